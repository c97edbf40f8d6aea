/*
 * Finds the cells of one row or column that must be O. apply reads the line's clues and cell
 * values, then trySolve walks every placement of the clue runs that fits the filled cells. Each
 * complete placement turns its gap cells into QUESTION_MARK in hintSteps. Empty cells still LOW_O
 * afterwards lie inside a run in every placement and form the hint. collectGuideRanges turns them
 * into board areas, and apply records which clues touch those areas before asking the board to
 * check them against value 2. All working state lives in fields that apply rebuilds on each call,
 * so the helpers only make sense during apply.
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

public class OAlgorithmRule implements SmartHintRule {

    /**
     * Null until the first apply call; each call replaces it, and getResult returns the latest
     * one.
     */
    private SmartHintResult result;

    private boolean isRow;
    private int lineSize;
    private int lineIndex;
    private GameBoard game;
    private List<LineClue> clues;
    /**
     * Per-cell value read in apply: 0 is empty, 2 is shown as NORMAL_O, and any other non-zero
     * value is shown as NORMAL_X; canPlaceBlock refuses runs over a 1.
     */
    private List<Integer> filledStates;
    /**
     * The placement trySolve is building now: LOW_O for run cells and QUESTION_MARK for gaps;
     * filled cells keep their NORMAL types because setWorkStep skips them.
     */
    private List<SmartHintStep> workSteps;
    /**
     * Accumulates over all complete placements: a cell becomes QUESTION_MARK once any placement
     * leaves it as a gap, so only empty cells covered in every placement stay LOW_O.
     */
    private List<SmartHintStep> hintSteps;

    /**
     * Runs at each complete placement, when every cell of workSteps has been written along the
     * current path, so it copies exactly this placement's gaps into hintSteps.
     */
    private void resolveQuestionMarks() {
        for (int index = 0; index < lineSize; index++) {
            if (workSteps.get(index).getStepType() == SmartHintStepType.QUESTION_MARK) {
                markUnknownStep(index);
            }
        }
    }

    // Backtracking placement of the clue runs from the given cell onwards
    private boolean trySolve(int start, int clueIndex) {
        // All runs are placed, so the cells from start - 1 on are gaps, and an O among them rules
        // this placement out; start - 1 is the separator already written, or lineSize when the
        // last run ended at the line end, which leaves the loop empty.
        if (clueIndex >= clues.size()) {
            for (int k = start - 1; k < lineSize; k++) {
                if (filledStates.get(k) == 2) {
                    return false;
                }
                setWorkStep(k, SmartHintStepType.QUESTION_MARK);
            }
            resolveQuestionMarks();
            return true;
        }
        int runCount = clues.get(clueIndex).getRunCount();
        int runEnd = start + runCount;
        if (runEnd > lineSize) {
            return false;
        }
        // The cell before start needs no check here: it was either a separator or a skipped cell,
        // and skipping is refused for O cells below.
        if (canPlaceBlock(start, runEnd - 1)) {
            for (int k = start; k < runEnd; k++) {
                setWorkStep(k, SmartHintStepType.LOW_O);
            }
            if (runEnd < lineSize) {
                setWorkStep(runEnd, SmartHintStepType.QUESTION_MARK);
            }
            // Example, length 5, clue [4], all empty: start 0 gives O O O O ?, start 1 gives ? O O
            // O O, and start 2 fails since 2 + 4 > 5, so cells 0 and 4 turn QUESTION_MARK and
            // cells 1 to 3 stay LOW_O.
            boolean solved = trySolve(runEnd + 1, clueIndex + 1);
            // An O at start must be the first cell of this run, so later starts are not tried.
            if (filledStates.get(start) == 2) {
                return solved;
            }
            setWorkStep(start, SmartHintStepType.QUESTION_MARK);
            // Both results are computed before the OR, so every placement is visited and hintSteps
            // collects gaps from all of them.
            boolean advance = trySolve(start + 1, clueIndex);
            return solved || advance;
        }
        // The run cannot start here, and an O at start could then belong to no run.
        if (filledStates.get(start) == 2) {
            return false;
        }
        setWorkStep(start, SmartHintStepType.QUESTION_MARK);
        return trySolve(start + 1, clueIndex);
    }

    /**
     * Groups each maximal stretch of LOW_O or NORMAL_O cells into a GuideArea and keeps any
     * non-empty list the board's getEmptyRanges returns for it. For a row, lineIndex is the first
     * and third argument; for a column, it is the second and fourth.
     */
    private List<GuideArea> collectGuideRanges() {
        List<GuideArea> ranges = new ArrayList<>();
        GuideArea guideArea;
        List<GuideArea> ret;
        int runStart = -1;
        for (int index = 0; index < lineSize; index++) {
            SmartHintStepType stepType = hintSteps.get(index).getStepType();
            if (stepType == SmartHintStepType.LOW_O || stepType == SmartHintStepType.NORMAL_O) {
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
        // Closes a stretch that reaches the end of the line, which the loop never ends.
        if (runStart != -1) {
            guideArea = isRow ? new GuideArea(lineIndex, runStart, lineIndex, lineSize - 1)
                    : new GuideArea(runStart, lineIndex, lineSize - 1, lineIndex);
            ret = game.getEmptyRanges(isRow, guideArea);
            if (ret != null && ret.size() != 0) {
                ranges.addAll(ret);
            }
        }
        return ranges;
    }

    /**
     * A run fits on from..to if none of those cells holds 1 and the cell after to, when there is
     * one, does not hold 2, which would make the run too long.
     */
    private boolean canPlaceBlock(int from, int to) {
        for (int index = from; index <= to; index++) {
            if (filledStates.get(index) == 1) {
                return false;
            }
        }
        return to >= lineSize - 1 || filledStates.get(to + 1) != 2;
    }

    private void markUnknownStep(int index) {
        SmartHintStepType configured = workSteps.get(index).getStepType();
        if (configured != SmartHintStepType.NORMAL_O
                && configured != SmartHintStepType.NORMAL_X) {
            hintSteps.get(index).setStepType(SmartHintStepType.QUESTION_MARK);
        }
    }

    /**
     * Filled cells are never rewritten, so NORMAL_O and NORMAL_X survive every placement.
     */
    private void setWorkStep(int index, SmartHintStepType stepType) {
        SmartHintStepType configured = workSteps.get(index).getStepType();
        if (configured != SmartHintStepType.NORMAL_O
                && configured != SmartHintStepType.NORMAL_X) {
            workSteps.get(index).setStepType(stepType);
        }
    }

    @Override
    public boolean apply(GameBoard game, boolean isRow, int lineIndex) {
        result = new SmartHintResult();
        result.setAlgorithmType(SmartHintAlgorithmType.O_ALGORITHM);
        result.setFillable(true);
        this.game = game;
        this.isRow = isRow;
        this.lineIndex = lineIndex;
        filledStates = new ArrayList<>();
        hintSteps = new ArrayList<>();
        workSteps = new ArrayList<>();
        List<Integer> headIndices = new ArrayList<>();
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
        // A missing cell aborts the hint; locked cells contribute their answer value instead of
        // the player's value.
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
            SmartHintStepType stepType = SmartHintStepType.LOW_O;
            if (filledNum != 0) {
                stepType = filledNum == 2 ? SmartHintStepType.NORMAL_O : SmartHintStepType.NORMAL_X;
            }
            filledStates.add(filledNum);
            SmartHintStep step = new SmartHintStep(stepType, false, index);
            hintSteps.add(step);
            SmartHintStep workStep = new SmartHintStep(stepType, false, index);
            workSteps.add(workStep);
        }
        // False means no placement fits the clues and the filled cells.
        boolean solved = trySolve(0, 0);
        if (!solved) {
            return false;
        }
        boolean hasResult = false;
        // Cells still LOW_O are empty cells covered by a run in every placement; they are marked
        // completed, and a hint exists only if there is at least one.
        for (int index = 0; index < lineSize; index++) {
            SmartHintStep step = hintSteps.get(index);
            if (step.getStepType() == SmartHintStepType.LOW_O) {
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
        result.setSecondaryCells(hintSteps);
        List<GuideArea> guideAreas = collectGuideRanges();
        if (guideAreas.size() == 0) {
            return false;
        }
        // Each value from a clue's getRuns is tested as a position along this line, and a clue
        // index is added at most once.
        for (GuideArea area : guideAreas) {
            for (int i = 0; i < clues.size(); i++) {
                List<Integer> runs = clues.get(i).getRuns();
                for (Integer run : runs) {
                    if (isRow) {
                        if (area.contains(lineIndex, run)) {
                            if (!headIndices.contains(i)) {
                                headIndices.add(i);
                            }
                        }
                    } else {
                        if (area.contains(run, lineIndex)) {
                            if (!headIndices.contains(i)) {
                                headIndices.add(i);
                            }
                        }
                    }
                }
            }
        }
        result.setHeadIndices(headIndices);
        result.setCellHints(guideAreas);
        result.setLineHints(guideAreas);
        // 2 is the same value that marks an O cell in filledStates.
        int needType = 2;
        return game.checkRangeAnswer(isRow, guideAreas, needType);
    }

    @Override
    public SmartHintResult getResult() {
        return result;
    }

    @Override
    public SmartHintAlgorithmType getType() {
        return SmartHintAlgorithmType.O_ALGORITHM;
    }

}
