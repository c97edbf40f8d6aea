/*
 * One step of a smart hint at a position along a line, with its step type and whether it is
 * completed.
 */
package com.minovex.business.smarthint.bean;

public class SmartHintStep {
    // 当前步骤是否完成
    private boolean completed;
    private SmartHintStepType stepType;
    /**
     * Fixed at construction; SmartHintResult reads it as the step's position along the hinted
     * line.
     */
    private final int index;

    public SmartHintStep(SmartHintStepType stepType, boolean completed, int index) {
        this.stepType = stepType;
        this.completed = completed;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public SmartHintStepType getStepType() {
        return stepType;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setStepType(SmartHintStepType stepType) {
        this.stepType = stepType;
    }
}
