/*
 * Detects a line with exactly one incomplete clue where the editable cells outside the completed
 * clues' runs, counting those whose filled value is not 1, number exactly that clue's run count,
 * and at least one of them is still 0. apply does this check for one row or column. On success it
 * records the clue's span as a line hint and the empty cells inside it as cell hints, in a fresh
 * SmartHintResult that getResult returns.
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

public class FirstAlgorithmRule implements SmartHintRule {
    private SmartHintResult result;

    public FirstAlgorithmRule() {
        result = new SmartHintResult();
        result.setAlgorithmType(SmartHintAlgorithmType.FIRST_ALGORITHM);
        result.setFillable(true);
    }

    @Override
    public boolean apply(GameBoard gameBoard, boolean isRow, int index) {
        // A new result on each call keeps results already handed to SmartHintFinder from being
        // changed by later calls.
        result = new SmartHintResult();
        result.setAlgorithmType(SmartHintAlgorithmType.FIRST_ALGORITHM);
        result.setFillable(true);
        List<GuideArea> list = new ArrayList<>();

        GameData gameData = gameBoard.getGameData();
        List<LineClue> incompleteHeadData = new ArrayList<>();
        List<List<LineClue>> allHeadClues;
        int blankCount = 0;
        if (isRow) {
            allHeadClues = gameData.getRowHeadData();
            // blankCount holds the line length: the column count for a row and the row count for a
            // column.
            blankCount = gameBoard.getColCount();
        } else {
            allHeadClues = gameData.getColHeadData();
            blankCount = gameBoard.getRowCount();
        }
        List<LineClue> headClues = allHeadClues.get(index);
        if (headClues == null) {
            return false;
        }
        int count = 0;
        int actualRunCount = 0;
        List<Integer> completedRun = new ArrayList<>();
        for (LineClue headClue : headClues) {
            if (headClue.isIncomplete()) {
                // A second incomplete clue ends the check, so at most one clue is carried forward.
                if (count == 1) {
                    return false;
                }
                List<Integer> headIndices = new ArrayList<>();
                actualRunCount = headClue.getRunCount();
                incompleteHeadData.add(headClue);
                headIndices.add(headClues.indexOf(headClue));
                result.setHeadIndices(headIndices);
                result.setFilledCount(headClue.getRunCount());
                count++;
            } else {
                completedRun.addAll(headClue.getRuns());
            }
        }
        // 查看哪些行未填充的数量就是剩余未填充数量
        int actualBlankCount = 0;
        int assumeFillCount = 0;
        // Only positions not covered by a completed clue's runs are counted. For example, take a
        // 10-cell row with a completed clue at positions 0 and 1 and an incomplete clue of run
        // count 3. It matches when exactly 3 editable cells among positions 2 to 9 have a filled
        // value other than 1 and at least one of those is 0.
        for (int i = 0; i < blankCount; i++) {
            boolean isFilled = false;
            for (int place : completedRun) {
                if (i == place) {
                    isFilled = true;
                    break;
                }
            }
            if (!isFilled) {
                CellData cellData;
                if (isRow) {
                    cellData = gameBoard.getCell(index, i);
                } else {
                    cellData = gameBoard.getCell(i, index);
                }

                if (cellData != null) {
                    if (cellData.getFilledNum() == 0 && cellData.isCanEdit()) {
                        actualBlankCount++;
                    }
                    if (cellData.getFilledNum() != 1 && cellData.isCanEdit()) {
                        assumeFillCount++;
                    }
                }
            }
        }

        // With no incomplete clue, actualRunCount stays 0. Every cell counted in actualBlankCount
        // is also counted in assumeFillCount, so the two conditions cannot both hold.
        boolean isMatch = actualRunCount == assumeFillCount && actualBlankCount != 0;
        if (!isMatch) {
            return false;
        }
        for (LineClue headClue : incompleteHeadData) {
            List<Integer> runs = headClue.getRuns();
            if (runs.size() == 0) {
                continue;
            }
            GuideArea guideArea;
            if (isRow) {
                // The span runs from the clue's first run position to its last.
                guideArea = new GuideArea(index, runs.get(0), index, runs.get(runs.size() - 1));
            } else {
                guideArea = new GuideArea(runs.get(0), index, runs.get(runs.size() - 1), index);
            }
            list.add(guideArea);
        }
        List<GuideArea> hintArea = new ArrayList<>();
        for (GuideArea guideArea : list) {
            List<GuideArea> emptyRanges = gameBoard.getEmptyRanges(isRow, guideArea);
            if (emptyRanges != null) {
                hintArea.addAll(emptyRanges);
            }
        }
        result.setCellHints(hintArea);
        result.setLineHints(list);
        // The answer check runs on the line-hint spans, not on the empty sub-ranges stored as cell
        // hints.
        return gameBoard.checkRangeAnswer(isRow, list, 2);
    }

    @Override
    public SmartHintResult getResult() {
        return result;
    }

    @Override
    public SmartHintAlgorithmType getType() {
        return SmartHintAlgorithmType.FIRST_ALGORITHM;
    }
}
