/*
 * Finds cells that the first or last clue must fill when a 2 lies within that clue's length of the
 * line's edge. apply skips the leading and trailing cells of value 1 to get the bounds. It then
 * scans the first clue's length from boundStart, and a 2 after the first cell makes the cells from
 * that 2 to the clue's far end the hint. If the head yields nothing, the tail is scanned the same
 * way from boundEnd, and the first non-empty range is stored and checked against the answers.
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

public class SixthAlgorithmRule implements SmartHintRule {

    //结果
    private SmartHintResult solution;

    public SixthAlgorithmRule() {
        solution = new SmartHintResult();
        solution.setAlgorithmType(SmartHintAlgorithmType.SIXTH_ALGORITHM);
        solution.setFillable(true);
    }

    @Override
    public SmartHintAlgorithmType getType() {
        return SmartHintAlgorithmType.SIXTH_ALGORITHM;
    }

    @Override
    public boolean apply(GameBoard board, boolean isRow, int pos) {
        solution = new SmartHintResult();
        solution.setAlgorithmType(SmartHintAlgorithmType.SIXTH_ALGORITHM);
        solution.setFillable(true);

        List<GuideArea> clueCells = new ArrayList<>();
        int dimensionLength;
        GameData gameData = board.getGameData();
        List<List<LineClue>> lists;
        if (isRow) {
            lists = gameData.getRowHeadData();
            dimensionLength = board.getColCount();
        } else {
            lists = gameData.getColHeadData();
            dimensionLength = board.getRowCount();
        }
        List<LineClue> lineClues = lists.get(pos);
        List<Integer> integers = new ArrayList<>();

        if (lineClues == null || lineClues.isEmpty()) {
            return false;
        }
        int boundEnd = dimensionLength - 1;
        int boundStart = 0;
        // boundStart ends as the number of consecutive cells of value 1 at the start; non-editable
        // cells are judged by their answer.
        for (int i = 0; i < dimensionLength; i++) {
            CellData cellData = board.getCellByDirection(isRow, pos, i);
            if (cellData == null) {
                return false;
            }
            int filledNum = cellData.isCanEdit() ? cellData.getFilledNum() : cellData.getAnswerNum();
            if (filledNum != 1) {
                break;
            }
            boundStart = i + 1;
        }
        // Trailing cells of value 1 lower boundEnd. The loop stops at index 1, so cell 0 is never
        // examined here.
        for (int i = boundEnd; i > 0; i--) {
            CellData cellData = board.getCellByDirection(isRow, pos, i);
            if (cellData == null) {
                return false;
            }
            int filledNum = cellData.isCanEdit() ? cellData.getFilledNum() : cellData.getAnswerNum();
            if (filledNum != 1) {
                break;
            }
            boundEnd = i - 1;
        }

        //先遍历头部
        int firstClueCount = lineClues.get(0).getRunCount();
        int lastClueCount = lineClues.get(lineClues.size() - 1).getRunCount();
        // Reads getFilledNum directly, even for non-editable cells. A 2 in the very first cell
        // after the bound stops the head scan without a hint.
        for (int i = 0; i < firstClueCount; i++) {
            CellData cellData = board.getCellByDirection(isRow, pos, i + boundStart);
            if (cellData == null) {
                return false;
            }
            int filledNum = cellData.getFilledNum();
            if (filledNum == 2) {
                if (i == 0) {
                    break;
                }
                // The run starts no earlier than boundStart and contains this 2, so it covers at
                // least boundStart + i through boundStart + firstClueCount - 1. Example:
                // boundStart 2, a run of 4 and a 2 at offset 1 give cells 3 to 5.
                GuideArea area;
                if (isRow) {
                    area = new GuideArea(pos, boundStart + i, pos, boundStart + firstClueCount - 1);
                } else {
                    area = new GuideArea(boundStart + i, pos, boundStart + firstClueCount - 1, pos);
                }
                List<GuideArea> areas = new ArrayList<>();
                areas.add(area);
                List<GuideArea> ranges = board.getEmptyRanges(isRow, area);
                // If the board reports no empty range here, the scan goes on to later cells, which
                // give shorter areas.
                if (ranges != null && ranges.size() != 0) {
                    integers.add(0);
                    clueCells.addAll(ranges);
                    int filledCount = lineClues.get(0).getRunCount();
                    solution.setHeadIndices(integers);
                    solution.setCellHints(clueCells);
                    solution.setFilledCount(filledCount);
                    solution.setLineHints(areas);
                    return board.checkRangeAnswer(isRow, clueCells, 2);
                }
            }
        }
        //遍历尾部
        for (int i = 0; i < lastClueCount; i++) {
            CellData cellData = board.getCellByDirection(isRow, pos, boundEnd - i);
            if (cellData == null) {
                return false;
            }
            int filledNum = cellData.getFilledNum();
            if (filledNum == 2) {
                // Unlike the head scan, a 2 on boundEnd itself ends the rule with false instead of
                // moving on.
                if (i == 0) {
                    return false;
                }
                GuideArea area;
                // Mirror of the head case: the hint runs from the earliest cell the last run can
                // reach up to the 2 found at boundEnd - i.
                if (isRow) {
                    area = new GuideArea(pos, boundEnd - lastClueCount + 1, pos, boundEnd - i);
                } else {
                    area = new GuideArea(boundEnd - lastClueCount + 1, pos, boundEnd - i, pos);
                }
                List<GuideArea> areas = new ArrayList<>();
                areas.add(area);
                List<GuideArea> ranges = board.getEmptyRanges(isRow, area);
                if (ranges != null && ranges.size() != 0) {
                    integers.add(lineClues.size() - 1);
                    int filledCount = lineClues.get(lineClues.size() - 1).getRunCount();
                    solution.setLineHints(areas);
                    clueCells.addAll(ranges);
                    solution.setHeadIndices(integers);
                    solution.setFilledCount(filledCount);
                    solution.setCellHints(clueCells);
                    return board.checkRangeAnswer(isRow, clueCells, 2);
                }
            }
        }

        // Neither end produced a non-empty range.
        return false;
    }


    @Override
    public SmartHintResult getResult() {
        return solution;
    }
}
