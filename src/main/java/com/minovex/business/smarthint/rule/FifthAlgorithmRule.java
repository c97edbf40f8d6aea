/*
 * Finds cells that must be filled in one row or column when its largest incomplete clue is longer
 * than the line's slack. apply packs the other unresolved clues toward the ends of their movable
 * range and then tries every start of the largest clue in the gap left between them. It keeps each
 * start that agrees with the board. Cells covered by every kept start become the hint, and the
 * per-cell step lists are stored as step groups. solution is rebuilt on each apply call, and
 * getResult returns it.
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

public class FifthAlgorithmRule implements SmartHintRule {

    //结果
    private SmartHintResult solution;

    /**
     * Starts with an empty result tagged with this rule's type and marked fillable, so getResult
     * has something to return before apply runs.
     */
    public FifthAlgorithmRule() {
        solution = new SmartHintResult();
        solution.setAlgorithmType(SmartHintAlgorithmType.FIFTH_ALGORITHM);
        solution.setFillable(true);
    }

    @Override
    public SmartHintAlgorithmType getType() {
        return SmartHintAlgorithmType.FIFTH_ALGORITHM;
    }


    /**
     * 找到长度大于总长度差值的未完成提示中的最大值
     */
    private LineClue findLargestClue(int difLen, List<LineClue> lineClues) {
        // Skips clues whose run count is at or below difLen and clues that are not incomplete. The
        // strict comparison keeps the first of equal maxima, and the result is null when no clue
        // qualifies. Example: with difLen 2 and incomplete runs 3, 1 and 3, the first 3 is
        // returned.
        LineClue targetClue = null;
        for (LineClue clue : lineClues) {
            if (clue.getRunCount() <= difLen || !clue.isIncomplete()) {
                continue;
            }
            if (targetClue == null || targetClue.getRunCount() < clue.getRunCount()) {
                targetClue = clue;
            }
        }

        return targetClue;
    }

    /**
     * 指定范围之前或者之后能否使用一个提示长度的空间来填充
     *
     * @param isFront 是否之前
     */
    private boolean canFillRange(GameBoard board, boolean isRow, int pos, boolean isFront, int moveEnd, int target) {

        // Rejects the run from moveEnd to target when any cell is null or has filled value 1; here
        // getFilledNum is read even for cells that are not editable.
        for (int i = moveEnd; i <= target; i++) {
            CellData cellData = board.getCellByDirection(isRow, pos, i);
            if (cellData == null) {
                return false;
            }
            int filledNum = cellData.getFilledNum();

            if (filledNum == 1) {
                return false;
            }
        }

        CellData cellData;
        // The neighbour just before the run (isFront) or just after it must exist and must not
        // hold 2, otherwise the run would touch another filled cell; a null neighbour also
        // rejects.
        if (isFront) {
            cellData = board.getCellByDirection(isRow, pos, moveEnd - 1);
        } else {
            cellData = board.getCellByDirection(isRow, pos, target + 1);
        }
        if (cellData == null) {
            return false;
        }
        // Non-editable cells are judged by their answer value instead of their current fill.
        int filledNum = cellData.isCanEdit() ? cellData.getFilledNum() : cellData.getAnswerNum();
        return filledNum != 2;
    }

    @Override
    public boolean apply(GameBoard board, boolean isRow, int pos) {
        // Reset on every call so that data from an earlier line does not carry over; this repeats
        // the constructor's setup.
        solution = new SmartHintResult();
        solution.setAlgorithmType(SmartHintAlgorithmType.FIFTH_ALGORITHM);
        solution.setFillable(true);

        GameData gameData = board.getGameData();
        List<List<LineClue>> lists;

        int dimensionLength;
        if (isRow) {
            lists = gameData.getRowHeadData();
            dimensionLength = board.getColCount();
        } else {
            lists = gameData.getColHeadData();
            dimensionLength = board.getRowCount();
        }

        List<LineClue> lineClues = lists.get(pos);

        if (lineClues == null) {
            return false;
        }

        // Minimum length the clues need: every run plus one gap between neighbours. Example: runs
        // 3 and 4 give 3 + 4 + 1 = 8, so on a line of 8 there is no slack and the rule returns
        // false.
        int sum = lineClues.size() - 1;
        for (LineClue clue : lineClues) {
            sum += clue.getRunCount();
        }
        if (sum == dimensionLength) {
            return false;
        }

        //找到比实际空位置大的提示中的最大值，
        LineClue largestClue = findLargestClue(dimensionLength - sum, lineClues);
        // The slack passed in is dimensionLength - sum, so only a clue longer than the slack can
        // come back.
        if (largestClue == null) {
            return false;
        }
        //最大值的长度
        int largestRunCount = largestClue.getRunCount();
        //最大值的索引
        int moveIndex = 0;
        //保存未完成的提示，用来确定有多少额外的星可以放在
        //最大值的两边
        List<LineClue> invalidClues = new ArrayList<>();
        // moveIndex is read before the current clue is added, so it equals the number of invalid
        // clues ahead of the largest clue. If the largest clue is itself invalid, this is also its
        // index in invalidClues.
        for (LineClue clue : lineClues) {
            if (clue == largestClue) {
                moveIndex = invalidClues.size();
            }
            if (!clue.isValid()) {
                invalidClues.add(clue);
            }
        }

        //未完成提示不超过一个
        if (invalidClues.size() <= 1) {
            // With fewer than two invalid clues, no other unresolved clues are left to pack beside
            // the largest one.
            return false;
        }
        //找到最大可移动范围边界，方便计算确定填充。
        int moveStart = 0, moveEnd = dimensionLength - 1;
        // Walks valid clues from the front. moveStart becomes two past the last run cell of the
        // last leading valid clue, which skips its gap cell, and the first invalid clue stops the
        // walk.
        for (LineClue clue : lineClues) {
            if (clue.isValid()) {
                List<Integer> runs = clue.getRuns();
                moveStart = runs.get(runs.size() - 1) + 2;
            } else {
                break;
            }
        }
        // Mirror walk from the back: moveEnd sits two before the first run cell of the earliest
        // trailing valid clue. The loop stops at index 1, so clue 0 never sets moveEnd.
        for (int i = lineClues.size() - 1; i > 0; i--) {
            LineClue clue = lineClues.get(i);
            if (clue.isValid()) {
                moveEnd = clue.getRuns().get(0) - 2;
            } else {
                break;
            }
        }
        //移动范围两端已有已填充的格子，则可适当缩小移动范围。
        for (int i = moveStart; i <= moveEnd; i++) {
            CellData cellData = board.getCellByDirection(isRow, pos, i);
            if (cellData == null) {
                return false;
            }
            int filledNum = cellData.isCanEdit() ? cellData.getFilledNum() : cellData.getAnswerNum();
            // A leading cell with value 1 moves moveStart past it, and the first cell with any
            // other value ends the trim.
            if (filledNum == 1) {
                moveStart = i + 1;
            } else {
                break;
            }
        }
        for (int i = moveEnd; i >= moveStart; i--) {
            CellData cellData = board.getCellByDirection(isRow, pos, i);
            if (cellData == null) {
                return false;
            }
            int filledNum = cellData.isCanEdit() ? cellData.getFilledNum() : cellData.getAnswerNum();
            // Trailing cells with value 1 pull moveEnd in the same way from the other end.
            if (filledNum == 1) {
                moveEnd = i - 1;
            } else {
                break;
            }
        }

        // Measured before the right-hand packing lowers moveEnd, so it spans the whole trimmed
        // range.
        int unFinishedLen = moveEnd - moveStart + 1;

        List<SmartHintStep> leftSteps = new ArrayList<>();
        //粗略的找出左侧的可移动列表
        int p = moveStart;
        // Each open clue before the largest goes to the first start canFillRange accepts. A
        // rejected start adds one X step; a placed clue adds its O cells plus one X gap. So
        // leftSteps holds one step per cell from moveStart to p-1.
        for (int i = 0; i < moveIndex; i++) {
            LineClue clue = invalidClues.get(i);
            while (true) {
                // A clue that would run past the line end is left unplaced, and the outer loop
                // moves to the next clue from the same p.
                if (p + clue.getRunCount() > dimensionLength) {
                    break;
                }
                if (!canFillRange(board, isRow, pos, false, p, p + clue.getRunCount() - 1)) {
                    leftSteps.add(new SmartHintStep(SmartHintStepType.LOW_X, false, p));
                    p++;
                    continue;
                }
                for (int j = 0; j < clue.getRunCount(); j++) {
                    leftSteps.add(new SmartHintStep(SmartHintStepType.LOW_O, false, p));
                    p++;
                }
                leftSteps.add(new SmartHintStep(SmartHintStepType.LOW_X, false, p));
                p++;
                break;
            }

        }
        //粗略的找出右侧的可移动列表
        List<SmartHintStep> rightSteps = new ArrayList<>();
        // Mirror packing from moveEnd leftwards. rightSteps is in descending cell order.
        for (int i = invalidClues.size() - 1; i > moveIndex; i--) {
            LineClue clue = invalidClues.get(i);
            while (true) {
                // moveEnd drops by one for every step added here. After this loop it points at the
                // cell just left of the right-hand packing.
                if (moveEnd - clue.getRunCount() < 0) {
                    break;
                }
                if (!canFillRange(board, isRow, pos, true, moveEnd - clue.getRunCount() + 1, moveEnd)) {
                    rightSteps.add(new SmartHintStep(SmartHintStepType.LOW_X, false, moveEnd));
                    moveEnd--;
                    continue;
                }
                for (int j = 0; j < clue.getRunCount(); j++) {
                    rightSteps.add(new SmartHintStep(SmartHintStepType.LOW_O, false, moveEnd));
                    moveEnd--;
                }
                rightSteps.add(new SmartHintStep(SmartHintStepType.LOW_X, false, moveEnd));
                moveEnd--;
                break;
            }
        }

        //未标记区域的长度
        int leftLen = unFinishedLen - leftSteps.size() - rightSteps.size();
        //未标记的第一个
        int leftStart = p;
        //未标记的最后一个
        int leftEnd = p + leftLen - 1;
        //可移动的未标记的个数
        int resultLeftCount = leftLen - largestRunCount + 1;

        // leftLen works out to moveEnd - p + 1, so leftEnd lands on the lowered moveEnd.
        // resultLeftCount is the number of starts the largest clue has in that gap. Example:
        // leftLen 7 and a run of 5 give 3 starts, at offsets 0, 1 and 2.
        List<List<SmartHintStep>> fullSteps = new ArrayList<>();
        //假设中间的区域放入最大提示长度的星，并补上两边的步骤
        for (int moveStep = 0; moveStep < resultLeftCount; moveStep++) {
            // Each candidate starts from a copy of the left packing, so leftSteps itself is not
            // modified.
            List<SmartHintStep> smartHintSteps = new ArrayList<>(leftSteps);

            boolean isAllFill = true;
            //假设提示从leftStart右移moveStep格后的填充情况
            for (int i = leftStart; i <= leftEnd; i++) {
                CellData cellData = board.getCellByDirection(isRow, pos, i);
                if (cellData == null) {
                    return false;
                }
                int filledNum = cellData.isCanEdit() ? cellData.getFilledNum() : cellData.getAnswerNum();

                // Inside the assumed run a 1 rules this start out; outside it a 2 does. A broken
                // inner loop leaves a partial list, which is then dropped.
                if (i >= leftStart + moveStep && i <= leftStart + moveStep + largestRunCount - 1) {
                    if (filledNum == 1) {
                        isAllFill = false;
                        break;
                    }
                    smartHintSteps.add(new SmartHintStep(SmartHintStepType.LOW_O, false, i));
                } else {
                    if (filledNum == 2) {
                        isAllFill = false;
                        break;
                    }
                    smartHintSteps.add(new SmartHintStep(SmartHintStepType.LOW_X, false, i));
                }
            }
            if (!isAllFill) {
                continue;
            }
            // rightSteps was built in descending cell order. Appending it backwards keeps each
            // candidate in ascending order, with one step for each cell from moveStart onwards.
            for (int i = rightSteps.size() - 1; i >= 0; i--) {
                smartHintSteps.add(rightSteps.get(i));
            }

            //如果有否定项则不加入备选
            if (isAllFill) {
                fullSteps.add(smartHintSteps);
            }
        }
        //在leftStart~leftEnd内找出所有备选中都为星的格子
        //确定能确定的起点
        int wholeMoveStart = leftStart;
        int wholeMoveEnd = leftEnd;
        boolean isDetectWholeStart = false;
        //找到可以填充的范围
        for (int i = leftStart; i <= leftEnd; i++) {
            boolean canFill = true;

            for (List<SmartHintStep> hintSteps : fullSteps) {
                // Every kept candidate holds one step per cell from moveStart, so index i -
                // moveStart is the step for cell i. A cell counts only when all candidates have
                // LOW_O there. Its steps are then flagged completed, and the first and last such
                // cells bound the hint. Example: starts at offsets 0 to 2 of a run of 5 all cover
                // offsets 2 to 4.
                SmartHintStep step = hintSteps.get(i - moveStart);
                if (step.getStepType() != SmartHintStepType.LOW_O) {
                    canFill = false;
                    break;
                }
            }
            if (canFill) {
                for (List<SmartHintStep> hintSteps : fullSteps) {
                    hintSteps.get(i - moveStart).setCompleted(true);
                }
                if (!isDetectWholeStart) {
                    isDetectWholeStart = true;
                    wholeMoveStart = i;
                }
                wholeMoveEnd = i;
            }
        }

        GuideArea area;
        // pos and the cell bounds trade argument slots between the row and column cases.
        if (isRow) {
            area = new GuideArea(pos, wholeMoveStart, pos, wholeMoveEnd);
        } else {
            area = new GuideArea(wholeMoveStart, pos, wholeMoveEnd, pos);
        }
        List<GuideArea> areas = new ArrayList<>();
        areas.add(area);
        // The board narrows the area to empty ranges; if none come back, there is nothing to hint.
        List<GuideArea> ranges = board.getEmptyRanges(isRow, area);
        if (ranges == null || ranges.size() == 0) {
            return false;
        }
        solution.setCellHints(ranges);
        solution.setLineHints(areas);
        List<Integer> integers = new ArrayList<>();
        // Uses the largest clue's index in the full clue list, not its index in invalidClues.
        integers.add(lineClues.indexOf(largestClue));
        int filledCount = largestClue.getRunCount();
        solution.setHeadIndices(integers);
        solution.setStepGroups(fullSteps);
        solution.setFilledCount(filledCount);

        // The result is filled in before this check, so it keeps its data even when the answers in
        // the ranges are not all 2 and false is returned.
        return board.checkRangeAnswer(isRow, ranges, 2);
    }

    @Override
    public SmartHintResult getResult() {
        return solution;
    }
}
