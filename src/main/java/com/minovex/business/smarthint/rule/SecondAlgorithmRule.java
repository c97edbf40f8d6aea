/*
 * Detects a row or column whose clues exactly fill it: the clue run counts plus one gap between
 * each pair of neighbouring clues equal the line length. On a match, apply records each clue's
 * span as a line hint and the empty cells inside those spans as cell hints. It succeeds only if
 * some span still has empty cells and the board's answer check passes.
 */
package com.minovex.business.smarthint.rule;

import com.minovex.business.game.GameBoard;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.smarthint.bean.SmartHintResult;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.LineClue;

import java.util.ArrayList;
import java.util.List;

public class SecondAlgorithmRule implements SmartHintRule {
    private SmartHintResult result;

    public SecondAlgorithmRule() {
        result = new SmartHintResult();
        result.setAlgorithmType(SmartHintAlgorithmType.SECOND_ALGORITHM);
        result.setFillable(true);
    }

    @Override
    public boolean apply(GameBoard gameBoard, boolean isRow, int rowOrCol) {
        result = new SmartHintResult();
        result.setAlgorithmType(SmartHintAlgorithmType.SECOND_ALGORITHM);
        result.setFillable(true);
        List<GuideArea> resultLines = new ArrayList<>();
        GameData gameData = gameBoard.getGameData();
        List<List<LineClue>> allHeadClues;
        int runCount = 0;
        if (isRow) {
            allHeadClues = gameData.getRowHeadData();
            runCount = gameBoard.getColCount();
        } else {
            allHeadClues = gameData.getColHeadData();
            // runCount holds the line length, not a count of runs.
            runCount = gameBoard.getRowCount();
        }

        List<LineClue> headClues = allHeadClues.get(rowOrCol);
        if (headClues == null) {
            return false;
        }
        // 提示信息 + 空白格索引
        int headValueNum = headClues.size() - 1;
        // headValueNum starts at one less than the clue count to cover the gaps. For example,
        // clues 3, 1 and 4 give 2 + 3 + 1 + 4 = 10, which matches only a 10-cell line. An empty
        // clue list gives -1, so it fails for any line length of zero or more.
        for (LineClue headClue : headClues) {
            headValueNum += headClue.getRunCount();
        }

        if (headValueNum != runCount) {
            return false;
        }

        int actualRunCount = 0;
        List<GuideArea> lineHints = new ArrayList<>();
        List<Integer> headIndices = new ArrayList<>();
        for (LineClue headClue : headClues) {
            List<Integer> runs = headClue.getRuns();
            if (runs.size() == 0) {
                continue;
            }
            GuideArea resultLine;
            if (isRow) {
                resultLine = new GuideArea(rowOrCol, runs.get(0), rowOrCol, runs.get(runs.size() - 1));
            } else {
                resultLine = new GuideArea(runs.get(0), rowOrCol, runs.get(runs.size() - 1), rowOrCol);
            }
            lineHints.add(resultLine);
            List<GuideArea> emptyRanges = gameBoard.getEmptyRanges(isRow, resultLine);
            // Every clue with runs is listed in headIndices and the line hints, but only clues
            // with empty cells add to filledCount and the cell hints.
            headIndices.add(headClues.indexOf(headClue));
            if (emptyRanges == null || emptyRanges.size() == 0) {
                continue;
            }
            actualRunCount += headClue.getRunCount();
            resultLines.addAll(emptyRanges);

        }

        if (resultLines.size() == 0) {
            return false;
        }
        result.setHeadIndices(headIndices);
        result.setCellHints(resultLines);
        result.setFilledCount(actualRunCount);
        result.setLineHints(lineHints);
        // The answer check runs on the empty sub-ranges gathered as cell hints.
        return gameBoard.checkRangeAnswer(isRow, resultLines, 2);
    }

    @Override
    public SmartHintResult getResult() {
        return result;
    }

    @Override
    public SmartHintAlgorithmType getType() {
        return SmartHintAlgorithmType.SECOND_ALGORITHM;
    }
}
