/*
 * Checks the default rule checker on a 3x2 board built from a question string. Cells are stored
 * row by row, so (row, col) is index row*3+col. The checker is made from a 3-wide, 2-high spec and
 * bound to the game data before any check. Fills then write into the same data the checker reads,
 * so each assertion sees every fill made before it; a filled value of 2 is a fill and 1 is an X
 * mark.
 */
package com.minovex.business.game.nonogram.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.data.bean.GameData;
import com.minovex.repository.GameRepository;

import org.junit.Test;

public class DefaultRuleCheckerTest {

    /** 3x2 board: row 0 "oOx" (the middle cell is given), row 1 "xoo". */
    private static GameData board() {
        QuestionBean bean = new QuestionBean();
        bean.setWidth(3);
        bean.setHeight(2);
        bean.setQuestion("oOxxoo");
        bean.setGameMode(GameMode.EASY);
        return GameRepository.toGameData(GameType.NORMAL, bean);
    }

    private static RuleChecker checker(GameData data) {
        // The spec's width and height must match the board built above, or the line indices would
        // not line up.
        RuleChecker checker = RuleFactory.createChecker(RuleFactory.createSpec(3, 2));
        checker.setGameData(data);
        return checker;
    }

    private static void fill(GameData data, int row, int col, int value) {
        // The index depends on the width of 3: row 1, col 2 is index 5, the last 'o' of "xoo".
        data.getCellDataList().get(row * 3 + col).setFilledNum(value);
    }

    @Test
    public void aLineIsValidOnceEveryEditableAnswerCellIsFilled() {
        GameData data = board();
        RuleChecker checker = checker(data);
        // Row 0 starts invalid because its answer cell at column 0 is still empty.
        assertFalse(checker.isRowValid(0));
        fill(data, 0, 0, 2);
        // the given middle cell is never checked
        assertTrue(checker.isRowValid(0));
        // Column 2 has an x in row 0 and an o in row 1, so only the row-1 cell must be filled.
        assertFalse(checker.isColumnValid(2));
        fill(data, 1, 2, 2);
        assertTrue(checker.isColumnValid(2));
        // The whole board stays invalid while (1,1), the last answer cell, is empty.
        assertFalse(checker.isValid());
        fill(data, 1, 1, 2);
        assertTrue(checker.isValid());
    }

    @Test
    public void aFillOnAnEmptyAnswerBreaksTheBoardButNotTheLine() {
        GameData data = board();
        RuleChecker checker = checker(data);
        fill(data, 0, 0, 2);
        fill(data, 1, 1, 2);
        fill(data, 1, 2, 2);
        // (0,2) is an x answer; filling it leaves row 0 valid, because the row check looks only at
        // answer cells, but the whole-board check fails.
        fill(data, 0, 2, 2);
        assertTrue(checker.isRowValid(0));
        assertFalse(checker.isValid());
        // an X mark on an empty answer is fine
        fill(data, 0, 2, 1);
        assertTrue(checker.isValid());
    }
}
