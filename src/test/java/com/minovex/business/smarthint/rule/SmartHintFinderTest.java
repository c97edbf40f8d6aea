/*
 * Checks which rule SmartHintFinder reports first on 5x5 boards built from question strings. Each
 * string is five 5-character rows joined together. The result gives the algorithm type, whether
 * the hint is for a row, and the index of the line.
 */
package com.minovex.business.smarthint.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.business.game.GameBoard;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.smarthint.bean.SmartHintResult;
import com.minovex.data.bean.GameData;
import com.minovex.repository.GameRepository;

import org.junit.Test;

public class SmartHintFinderTest {

    private static GameData game(String question) {
        QuestionBean bean = new QuestionBean();
        bean.setWidth(5);
        bean.setHeight(5);
        bean.setQuestion(question);
        bean.setGameMode(GameMode.EASY);
        return GameRepository.toGameData(GameType.NORMAL, bean);
    }

    @Test
    public void aFullLineIsFoundFirst() {
        SmartHintResult result = new SmartHintFinder(new GameBoard(game(
                "xxxxx" + "ooooo" + "xxxxx" + "oxxxx" + "xxxxx"))).findHint();
        assertEquals(SmartHintAlgorithmType.FIRST_ALGORITHM, result.getAlgorithmType());
        assertTrue(result.isRowHint());
        assertEquals(1, result.getIndex());
    }

    @Test
    public void runsThatFillTheLineExactlyComeBeforeLooserRules() {
        // row 0 is 2 2 with one gap between: every cell of it is fixed
        SmartHintResult result = new SmartHintFinder(new GameBoard(game(
                "ooxoo" + "xxxxx" + "xxxxx" + "xxxxx" + "xxxxx"))).findHint();
        // the empty rows and columns have no clue at all and must not stop the search
        assertEquals(SmartHintAlgorithmType.SECOND_ALGORITHM, result.getAlgorithmType());
        assertTrue(result.isRowHint());
        // Runs of 2 and 2 with one gap take 2+1+2 = 5 cells, the full width, so row 0 is reported
        // at index 0.
        assertEquals(0, result.getIndex());
    }
}
