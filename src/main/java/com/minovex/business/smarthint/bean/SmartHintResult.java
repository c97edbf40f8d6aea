/*
 * Carries the outcome of one smart-hint rule for one row or column: the algorithm that matched,
 * the cell and line areas to highlight, which clues were involved and how many cells they cover.
 * The rules fill most fields. SmartHintFinder then sets the line direction and index and attaches
 * the collected cell pairs before it returns the result. getFirstGroupLine derives a single
 * highlight area from the first group of steps on that line.
 */
package com.minovex.business.smarthint.bean;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.minovex.business.guide.GuideArea;
import com.minovex.business.smarthint.rule.SmartHintAlgorithmType;

import java.util.ArrayList;
import java.util.List;

public class SmartHintResult {
    private SmartHintAlgorithmType algorithmType;

    private List<GuideArea> cellHints;
    // 当前触发智能提示的线
    private List<GuideArea> lineHints;
    /**
     * 当前线提示对应是否能够填充
     */
    private boolean fillable;
    /**
     * True when index names a row and false for a column; it decides where index and the step
     * indices go in a GuideArea.
     */
    private boolean rowHint;
    /**
     * 当前触发智能提示线的索引
     */
    private int index;

    /**
     * Number of cells the involved clues cover; SmartHintFinder prefers the larger value when two
     * results share an algorithm type.
     */
    private int filledCount;
    /**
     * Positions of the involved clues within the line's clue list.
     */
    private List<Integer> headIndices;
    private List<List<SmartHintStep>> stepGroups;

    private List<Pair<Integer, Integer>> cellPairs;

    private List<SmartHintStep> secondaryCells;
    private List<SmartHintStep> primaryCells;

    public SmartHintAlgorithmType getAlgorithmType() {
        return algorithmType;
    }

    public List<GuideArea> getCellHints() {
        return cellHints;
    }

    public List<GuideArea> getLineHints() {
        return lineHints;
    }

    public int getFilledCount() {
        return filledCount;
    }

    public List<Integer> getHeadIndices() {
        return headIndices;
    }

    public int getIndex() {
        return index;
    }

    public List<List<SmartHintStep>> getStepGroups() {
        return stepGroups;
    }

    /**
     * Returns an empty list unless there is a non-empty first step group whose first and last
     * steps are non-null. Otherwise it returns one area spanning those two steps' indices on the
     * hinted line. For example, a row hint with index 3 and steps at indices 2 through 5 gives new
     * GuideArea(3, 2, 3, 5), while a column hint with the same values gives new GuideArea(2, 3, 5,
     * 3).
     */
    @NonNull
    public List<GuideArea> getFirstGroupLine() {
        List<GuideArea> hints = new ArrayList<>();
        if (stepGroups == null || stepGroups.size() == 0) {
            return hints;
        }

        List<SmartHintStep> firstStepGroup = stepGroups.get(0);
        if (firstStepGroup == null || firstStepGroup.size() == 0) {
            return hints;
        }

        SmartHintStep firstStep = firstStepGroup.get(0);
        if (firstStep == null) {
            return hints;
        }

        SmartHintStep endStep = firstStepGroup.get(firstStepGroup.size() - 1);
        if (endStep == null) {
            return hints;
        }

        GuideArea guideArea = rowHint ? new GuideArea(index, firstStep.getIndex(), index, endStep.getIndex())
                : new GuideArea(firstStep.getIndex(), index, endStep.getIndex(), index);
        hints.add(guideArea);
        return hints;
    }

    public List<Pair<Integer, Integer>> getCellPairs() {
        return cellPairs;
    }

    public List<SmartHintStep> getSecondaryCells() {
        return secondaryCells;
    }

    public List<SmartHintStep> getPrimaryCells() {
        return primaryCells;
    }

    public boolean isFillable() {
        return fillable;
    }

    public boolean isRowHint() {
        return rowHint;
    }

    public void setAlgorithmType(SmartHintAlgorithmType algorithmType) {
        this.algorithmType = algorithmType;
    }

    public void setCellHints(List<GuideArea> hints) {
        this.cellHints = hints;
    }

    public void setLineHints(List<GuideArea> lineHints) {
        this.lineHints = lineHints;
    }

    public void setFillable(boolean fillable) {
        this.fillable = fillable;
    }

    public void setRowHint(boolean rowHint) {
        this.rowHint = rowHint;
    }

    public void setFilledCount(int filledCount) {
        this.filledCount = filledCount;
    }

    public void setHeadIndices(List<Integer> headIndices) {
        this.headIndices = headIndices;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStepGroups(List<List<SmartHintStep>> stepGroups) {
        this.stepGroups = stepGroups;
    }

    public void setCellPairs(List<Pair<Integer, Integer>> cellPairs) {
        this.cellPairs = cellPairs;
    }

    public void setSecondaryCells(List<SmartHintStep> secondaryCells) {
        this.secondaryCells = secondaryCells;
    }

    public void setPrimaryCells(List<SmartHintStep> primaryCells) {
        this.primaryCells = primaryCells;
    }
}
