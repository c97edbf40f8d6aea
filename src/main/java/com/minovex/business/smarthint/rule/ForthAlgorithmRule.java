/*
 * Finds cells that must be filled when a line has exactly one invalid clue and that clue is longer
 * than half the space it can move in. apply bounds the clue between its neighbouring clues and
 * trims cells of value 1 that match their answer. It then tries every start in what remains and
 * drops any start that would leave a 2 outside the run. Cells covered by every surviving start
 * become the hint, which is checked against the answers before returning.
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

public class ForthAlgorithmRule implements SmartHintRule {

    //结果
    private SmartHintResult solution;

    /**
     * Empty result tagged with this rule's type; apply replaces it on every call.
     */
    public ForthAlgorithmRule() {
        solution = new SmartHintResult();
        solution.setAlgorithmType(SmartHintAlgorithmType.FORTH_ALGORITHM);
        solution.setFillable(true);
    }

    @Override
    public SmartHintAlgorithmType getType() {
        return SmartHintAlgorithmType.FORTH_ALGORITHM;
    }

    @Override
    public boolean apply(GameBoard board, boolean isRow, int pos) {
        solution = new SmartHintResult();
        solution.setAlgorithmType(SmartHintAlgorithmType.FORTH_ALGORITHM);
        solution.setFillable(true);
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

        if (lineClues == null) {
            return false;
        }
        //找到唯一的未完成提示，多于一个则不处理
        int prevMax = 0;
        int sum = 0;
        int firstIndex = 0;
        // Counts invalid clues and remembers the length and index of the last one seen; a second
        // invalid clue ends the rule at once.
        for (int i = 0; i < lineClues.size(); i++) {
            LineClue clue = lineClues.get(i);
            if (!clue.isValid()) {
                sum++;
                if (sum > 1) {
                    return false;
                }
                prevMax = clue.getRunCount();
                firstIndex = i;
            }
        }

        //长度不小于总长度时不处理
        if (prevMax >= dimensionLength) {
            // A run at least as long as the line, or a line with no invalid clue, is rejected
            // before the overlap test.
            return false;
        }

        if (sum == 0) {
            return false;
        }

        //未完成提示的长度*2不大于总长度时不处理
        if (dimensionLength >= prevMax * 2) {
            return false;
        }
        //确定边界
        int boundStart = 0, boundEnd = dimensionLength - 1;
        // Bounds come from the neighbouring clues' run cells with one gap cell: the previous
        // clue's last cell + 2 and the next clue's first cell - 2.
        if (firstIndex > 0) {
            List<Integer> integers = lineClues.get(firstIndex - 1).getRuns();
            boundStart = integers.get(integers.size() - 1) + 2;
        }
        if (firstIndex < lineClues.size() - 1) {
            boundEnd = lineClues.get(firstIndex + 1).getRuns().get(0) - 2;
        }

        //确定可移动范围
        int moveStart = boundStart;
        // Scans up to the last start the run can have within the bounds. A 1 that matches its
        // answer pushes moveStart past it, other values are passed over, and the first 2 ends the
        // scan.
        for (int i = boundStart; i <= boundEnd - prevMax + 1; i++) {
            CellData cellData = board.getCellByDirection(isRow, pos, i);
            if (cellData == null) {
                return false;
            }
            int filledNum = cellData.isCanEdit() ? cellData.getFilledNum() : cellData.getAnswerNum();
            if (filledNum == 1 && filledNum == cellData.getAnswerNum()) {
                moveStart = i + 1;
                continue;
            }
            if (filledNum == 2) {
                break;
            }
        }
        int moveEnd = boundEnd;
        // Mirror scan from boundEnd, stopping where the run would no longer fit after moveStart.
        for (int i = boundEnd; i >= moveStart + prevMax - 1; i--) {
            CellData cellData = board.getCellByDirection(isRow, pos, i);
            if (cellData == null) {
                return false;
            }
            int filledNum = cellData.isCanEdit() ? cellData.getFilledNum() : cellData.getAnswerNum();
            if (filledNum == 1 && filledNum == cellData.getAnswerNum()) {
                moveEnd = i - 1;
                continue;
            }
            if (filledNum == 2) {
                break;
            }
        }
        int leftLength = moveEnd - moveStart + 1;

        // Repeats the overlap test on the trimmed range. Example: leftLength 8 and a run of 5 pass
        // and give 4 starts.
        if (leftLength >= prevMax * 2) {
            return false;
        }
        int resultLeftCount = leftLength - prevMax + 1;

        List<List<SmartHintStep>> fullSteps = new ArrayList<>();
        for (int moveStep = 0; moveStep < resultLeftCount; moveStep++) {
            List<SmartHintStep> smartHintSteps = new ArrayList<>();

            boolean isAllFill = true;
            //假设提示从moveStart右移moveStep格后的填充情况
            for (int i = moveStart; i <= moveEnd; i++) {
                CellData cellData = board.getCellByDirection(isRow, pos, i);
                if (cellData == null) {
                    return false;
                }
                int filledNum = cellData.isCanEdit() ? cellData.getFilledNum() : cellData.getAnswerNum();

                // Cells inside the window become LOW_O without a check for 1; only an outside cell
                // holding 2 discards this start.
                if (i >= moveStart + moveStep && i <= moveStart + moveStep + prevMax - 1) {
                    smartHintSteps.add(new SmartHintStep(SmartHintStepType.LOW_O, false, i));
                } else {
                    if (filledNum == 2) {
                        isAllFill = false;
                        break;
                    }
                    smartHintSteps.add(new SmartHintStep(SmartHintStepType.LOW_X, false, i));
                }
            }
            //如果有否定项则不加入备选
            if (isAllFill) {
                fullSteps.add(smartHintSteps);
            }
        }
        //要检测的范围在moveStart~moveEnd 已经知道的范围在boundStart~boundEnd之间
        //确定能确定的起点
        int wholeMoveStart = moveStart;
        boolean isDetectWholeStart = false;
        //找到可以填充的范围
        for (int i = 0; i < leftLength; i++) {
            boolean canFill = true;

            for (List<SmartHintStep> hintSteps : fullSteps) {
                SmartHintStep step = hintSteps.get(i);
                if (step.getStepType() != SmartHintStepType.LOW_O) {
                    canFill = false;
                    break;
                }
            }
            if (canFill) {
                for (List<SmartHintStep> hintSteps : fullSteps) {
                    hintSteps.get(i).setCompleted(true);
                }
                moveEnd = moveStart + i;
                if (!isDetectWholeStart) {
                    isDetectWholeStart = true;
                    wholeMoveStart = moveEnd;
                }
            }
        }

        GuideArea area;
        if (isRow) {
            area = new GuideArea(pos, wholeMoveStart, pos, moveEnd);
        } else {
            area = new GuideArea(wholeMoveStart, pos, moveEnd, pos);
        }
        List<GuideArea> areas = new ArrayList<>();
        areas.add(area);
        List<GuideArea> ranges = board.getEmptyRanges(isRow, area);
        if (ranges == null || ranges.size() == 0) {
            return false;
        }
        solution.setCellHints(ranges);
        solution.setLineHints(areas);
        List<Integer> integers = new ArrayList<>();
        // headIndices holds the invalid clue's index, and filledCount holds its run length.
        integers.add(firstIndex);
        int filledCount = lineClues.get(firstIndex).getRunCount();
        solution.setHeadIndices(integers);
        solution.setStepGroups(fullSteps);
        solution.setFilledCount(filledCount);
        // The result is stored before this check, so it is kept even when false is returned.
        return board.checkRangeAnswer(isRow, ranges, 2);
    }

    @Override
    public SmartHintResult getResult() {
        return solution;
    }
}
