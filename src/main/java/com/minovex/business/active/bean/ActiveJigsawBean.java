package com.minovex.business.active.bean;

import java.io.Serializable;

/**
 * One jigsaw piece of an event: its question, progress and finished flag. The index is stored as
 * given and is never checked against its list position.
 */
public class ActiveJigsawBean {

    private ActiveQuestionBean question;
    private float progress;
    private boolean finished;
    private int index;

    public float getProgress() {
        return progress;
    }

    public ActiveQuestionBean getQuestion() {
        return question;
    }

    public int getIndex() {
        return index;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setQuestion(ActiveQuestionBean question) {
        this.question = question;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnterType(int enterActiveType) {

    }

    public void setExitType(int enterActiveType) {

    }

    /**
     * Where the player entered the event screen from.
     */
    public enum EnterActiveType implements Serializable {
        /**
         * 游戏通关
         */
        FROM_FINISH_GAME,
        /**
         * 返回
         */
        FROM_BACK_GAME,
        /**
         * 从入口进入
         */
        FROM_ENTER,
    }
}
