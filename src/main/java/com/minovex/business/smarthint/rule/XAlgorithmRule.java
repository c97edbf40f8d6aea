/*
 * Finds the cells of one row or column that must be X. trySolve walks every placement of the clue
 * runs that fits the filled cells, and each complete placement turns its run cells into
 * QUESTION_MARK in hintSteps. Cells still LOW_X afterwards lie outside every run. apply needs at
 * least one O in the line; it turns the LOW_X stretches into board areas with collectGuideRanges
 * and asks the board to check them against value 1. Working state lives in fields that each apply
 * call rebuilds.
 */
package com.minovex.business.smarthint.rule;

import com.minovex.business.game.GameBoard;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.smarthint.bean.SmartHintResult;
import com.minovex.business.smarthint.bean.SmartHintStep;
import com.minovex.business.smarthint.bean.SmartHintStepType;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.LineClue;

import java.util.ArrayList;
import java.util.List;

public class XAlgorithmRule implements SmartHintRule {

    /**
     * Created in the constructor, so getResult is non-null before the first apply; each apply
     * replaces it.
     */
    private SmartHintResult result;

    private boolean isRow;
    private int lineSize;
    private int lineIndex;
    private GameBoard game;
    private List<LineClue> clues;
    private List<Integer> filledStates;
    private List<SmartHintStep> hintSteps;
    /**
     * The current placement: QUESTION_MARK for run cells and LOW_X for separators and skipped
     * cells; cells after the last run are not rewritten and may keep values from earlier branches.
     */
    private List<SmartHintStep> workSteps;

    public XAlgorithmRule() {
        result = new SmartHintResult();
        result.setAlgorithmType(SmartHintAlgorithmType.X_ALGORITHM);
        result.setFillable(true);
    }

    /**
     * Copies this placement's run cells into hintSteps for indices below upper, clamped to
     * lineSize; cells at or past upper were not written on this path, so they are left out.
     */
    private void clearQuestionMarks(int upper) {
        int limit = upper;
        if (upper > lineSize) {
            limit = lineSize;
        }
        for (int index = 0; index < limit; index++) {
            if (workSteps.get(index).getStepType() == SmartHintStepType.QUESTION_MARK) {
                hintSteps.get(index).setStepType(SmartHintStepType.QUESTION_MARK);
            }
        }
    }

    // Backtracking placement of the clue runs from the given cell onwards
    private boolean trySolve(int start, int clueIndex) {
        // All runs are placed, so fail if an O lies from start - 1 on, otherwise record the runs.
        // When the last run ends at the line end, start - 1 is lineSize and the clamp keeps the
        // scan in range.
        if (clueIndex >= clues.size()) {
            for (int k = start - 1; k < lineSize; k++) {
                if (filledStates.get(k) == 2) {
                    return false;
                }
            }
            clearQuestionMarks(start - 1);
            return true;
        }
        int runCount = clues.get(clueIndex).getRunCount();
        int runEnd = start + runCount;
        if (runEnd > lineSize) {
            return false;
        }
        if (canPlaceBlock(start, runEnd - 1)) {
            for (int k = start; k < runEnd; k++) {
                workSteps.get(k).setStepType(SmartHintStepType.QUESTION_MARK);
            }
            if (runEnd < lineSize) {
                workSteps.get(runEnd).setStepType(SmartHintStepType.LOW_X);
            }
            // Example, length 5, clue [2], O at 1: placements 0-1 and 1-2 turn cells 0 to 2 into
            // QUESTION_MARK. The O at 1 then stops later starts, so cells 3 and 4 stay LOW_X.
            boolean solved = trySolve(runEnd + 1, clueIndex + 1);
            // An O at start must be the first cell of this run, so later starts are not tried.
            if (filledStates.get(start) == 2) {
                return solved;
            }
            workSteps.get(start).setStepType(SmartHintStepType.LOW_X);
            // Both results are computed before the OR, so every placement adds its run cells.
            boolean advance = trySolve(start + 1, clueIndex);
            return solved || advance;
        }
        if (filledStates.get(start) == 2) {
            return false;
        }
        workSteps.get(start).setStepType(SmartHintStepType.LOW_X);
        return trySolve(start + 1, clueIndex);
    }

    private List<GuideArea> collectGuideRanges() {
        List<GuideArea> ranges = new ArrayList<>();
        GuideArea guideArea;
        List<GuideArea> ret;
        int runStart = -1;
        for (int index = 0; index < lineSize; index++) {
            SmartHintStepType stepType = hintSteps.get(index).getStepType();
            if (stepType == SmartHintStepType.LOW_X) {
                if (runStart == -1) {
                    runStart = index;
                }
                continue;
            }
            if (runStart != -1) {
                guideArea = isRow ? new GuideArea(lineIndex, runStart,
                        lineIndex, index - 1)
                        : new GuideArea(runStart, lineIndex,
                        index - 1, lineIndex);
                ret = game.getEmptyRanges(isRow, guideArea);
                if (ret != null && ret.size() != 0) {
                    ranges.addAll(ret);
                }
                runStart = -1;
            }
        }
        if (runStart != -1) {
            guideArea = isRow ? new GuideArea(lineIndex, runStart,
                    lineIndex, lineSize - 1)
                    : new GuideArea(runStart, lineIndex,
                    lineSize - 1, lineIndex);
            ret = game.getEmptyRanges(isRow, guideArea);
            if (ret != null && ret.size() != 0) {
                ranges.addAll(ret);
            }
        }
        return ranges;
    }

    /**
     * A run fits on from..to if none of those cells holds 1 and the following cell, when there is
     * one, does not hold 2.
     */
    private boolean canPlaceBlock(int from, int to) {
        for (int index = from; index <= to; index++) {
            if (filledStates.get(index) == 1) {
                return false;
            }
        }
        return to >= lineSize - 1 || filledStates.get(to + 1) != 2;
    }

    @Override
    public boolean apply(GameBoard game, boolean isRow, int lineIndex) {
        result = new SmartHintResult();
        result.setAlgorithmType(SmartHintAlgorithmType.X_ALGORITHM);
        result.setFillable(true);
        this.game = game;
        this.isRow = isRow;
        this.lineIndex = lineIndex;
        filledStates = new ArrayList<>();
        hintSteps = new ArrayList<>();
        workSteps = new ArrayList<>();
        GameData gameData = game.getGameData();
        List<List<LineClue>> headDataList;
        if (isRow) {
            headDataList = gameData.getRowHeadData();
            lineSize = game.getColCount();
        } else {
            headDataList = gameData.getColHeadData();
            lineSize = game.getRowCount();
        }
        clues = headDataList.get(lineIndex);
        if (clues == null) {
            return false;
        }
        // The rule goes on only if at least one cell of the line holds 2.
        boolean hasO = false;
        for (int index = 0; index < lineSize; ++index) {
            CellData cell = game.getCellByDirection(isRow, lineIndex, index);
            if (cell == null) {
                return false;
            }
            int filledNum;
            if (cell.isCanEdit()) {
                filledNum = cell.getFilledNum();
            } else {
                filledNum = cell.getAnswerNum();
            }
            if (filledNum == 2) {
                hasO = true;
            }
            filledStates.add(filledNum);
            // Every cell starts as LOW_X, filled or not; only run coverage in trySolve changes its
            // hint type.
            SmartHintStep step = new SmartHintStep(SmartHintStepType.LOW_X, false, index);
            hintSteps.add(step);
            SmartHintStep workStep = new SmartHintStep(SmartHintStepType.LOW_X, false, index);
            workSteps.add(workStep);
        }
        if (!hasO) {
            return false;
        }
        boolean solved = trySolve(0, 0);
        if (!solved) {
            return false;
        }
        boolean hasResult = false;
        // Cells still LOW_X lie outside every run, including cells that already hold 1, which
        // canPlaceBlock keeps out of runs; all of them are marked completed before the types are
        // restored below.
        for (int index = 0; index < lineSize; index++) {
            SmartHintStep step = hintSteps.get(index);
            if (step.getStepType() == SmartHintStepType.LOW_X) {
                step.setCompleted(true);
                hasResult = true;
            }
        }
        if (!hasResult) {
            return false;
        }
        for (int i = 0; i < lineSize; i++) {
            if (filledStates.get(i) == 2) {
                hintSteps.get(i).setStepType(SmartHintStepType.NORMAL_O);
            } if (filledStates.get(i) == 1) {
                hintSteps.get(i).setStepType(SmartHintStepType.NORMAL_X);
            }
        }
        result.setPrimaryCells(hintSteps);
        // Only LOW_X stretches are gathered, so cells just restored to NORMAL_X belong to no area.
        List<GuideArea> guideAreas = collectGuideRanges();
        if (guideAreas.size() == 0) {
            return false;
        }
        result.setCellHints(guideAreas);
        result.setLineHints(guideAreas);
        // 1 is the value that canPlaceBlock treats as X.
        int needType = 1;
        return game.checkRangeAnswer(isRow, guideAreas, needType);
    }

    @Override
    public SmartHintResult getResult() {
        return result;
    }

    @Override
    public SmartHintAlgorithmType getType() {
        return SmartHintAlgorithmType.X_ALGORITHM;
    }

}
