/*
 * Hints at a line that begins or ends with a cell whose filled value is 2, using the clue at that
 * end to fix a span from the edge. apply checks the first cell first. It falls back to the last
 * cell when the first is not 2 or when its span has no empty cells left. On success it records the
 * span, its empty cells, the clue index and the run count in a fresh result, and returns the
 * board's answer check on those empty cells.
 */
package com.minovex.business.smarthint.rule;

import com.minovex.business.game.GameBoard;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.smarthint.bean.SmartHintResult;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.LineClue;

import java.util.ArrayList;
import java.util.List;

public class ThirdAlgorithmRule implements SmartHintRule {
    private SmartHintResult result;

    public ThirdAlgorithmRule() {
        result = new SmartHintResult();
        result.setAlgorithmType(SmartHintAlgorithmType.THIRD_ALGORITHM);
        result.setFillable(true);
    }

    @Override
    public boolean apply(GameBoard gameBoard, boolean isRow, int rowOrCol) {
        result = new SmartHintResult();
        result.setAlgorithmType(SmartHintAlgorithmType.THIRD_ALGORITHM);
        result.setFillable(true);
        List<GuideArea> resultLines = new ArrayList<>();
        GameData gameData = gameBoard.getGameData();
        List<List<LineClue>> headClue;
        // isolatePlace holds the line length.
        int isolatePlace = 0;

        if (isRow) {
            headClue = gameData.getRowHeadData();
            isolatePlace = gameBoard.getColCount();
        } else {
            headClue = gameData.getColHeadData();
            isolatePlace = gameBoard.getRowCount();
        }

        List<LineClue> headClues = headClue.get(rowOrCol);
        if (headClues == null) {
            return false;
        }
        // Positions 0 and length minus 1 of the line; a missing cell at either end stops the rule.
        CellData firstCellData = gameBoard.getCellByDirection(isRow, rowOrCol, 0);
        CellData lastCellData = gameBoard.getCellByDirection(isRow, rowOrCol, isolatePlace - 1);

        if (firstCellData == null || lastCellData == null) {
            return false;
        }

        boolean isFirstFilled = firstCellData.getFilledNum() == 2;
        List<Integer> headIndices = new ArrayList<>();
        if (isFirstFilled) {
            // The first clue's run count sets the span, from position 0 to that count minus 1.
            int firstFilledCount = headClues.get(0).getRunCount();

            GuideArea guideArea;
            if (isRow) {
                guideArea = new GuideArea(rowOrCol, 0, rowOrCol, firstFilledCount - 1);
            } else {
                guideArea = new GuideArea(0, rowOrCol, firstFilledCount - 1, rowOrCol);
            }
            List<GuideArea> lineHints = new ArrayList<>();
            lineHints.add(guideArea);
            List<GuideArea> emptyRanges = gameBoard.getEmptyRanges(isRow, guideArea);
            // Without empty cells at the start the end of the line is checked next
            if (emptyRanges != null && emptyRanges.size() != 0) {
                resultLines.addAll(emptyRanges);
                headIndices.add(0);
                int actualRunCount = headClues.get(0).getRunCount();
                result.setCellHints(resultLines);
                result.setFilledCount(actualRunCount);
                result.setLineHints(lineHints);
                result.setHeadIndices(headIndices);
                return gameBoard.checkRangeAnswer(isRow, resultLines, 2);
            }
        }

        // Reached when the first cell is not 2 or when the start span needed no hint.
        boolean isLastFilled = lastCellData.getFilledNum() == 2;
        if (isLastFilled) {
            int lastFilledCount = headClues.get(headClues.size() - 1).getRunCount();
            int actualRunCount = 0;
            GuideArea guideArea;
            if (isRow) {
                // The span ends at the last position; for example, an 8-cell line whose last clue
                // has run count 3 gives positions 5 to 7.
                guideArea = new GuideArea(rowOrCol, isolatePlace - lastFilledCount, rowOrCol, isolatePlace - 1);
            } else {
                guideArea = new GuideArea(isolatePlace - lastFilledCount, rowOrCol, isolatePlace - 1, rowOrCol);
            }
            List<GuideArea> lineHints = new ArrayList<>();
            lineHints.add(guideArea);
            List<GuideArea> emptyRanges = gameBoard.getEmptyRanges(isRow, guideArea);
            // Unlike the start case, an end span with no empty cells fails the rule outright.
            if (emptyRanges == null || emptyRanges.size() == 0) {
                return false;
            }
            resultLines.addAll(emptyRanges);
            headIndices.add(headClues.size() - 1);
            actualRunCount += headClues.get(headClues.size() - 1).getRunCount();
            result.setCellHints(resultLines);
            result.setLineHints(lineHints);
            result.setHeadIndices(headIndices);
            result.setFilledCount(actualRunCount);

            // resultLines is still empty when this branch starts, so only the end span's cells are
            // checked.
            return gameBoard.checkRangeAnswer(isRow, resultLines, 2);
        }
        // Neither end of the line produced a hint.
        return false;
    }

    @Override
    public SmartHintResult getResult() {
        return result;
    }

    @Override
    public SmartHintAlgorithmType getType() {
        return SmartHintAlgorithmType.THIRD_ALGORITHM;
    }
}
