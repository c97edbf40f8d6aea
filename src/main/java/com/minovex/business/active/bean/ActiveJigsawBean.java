/*
 * Describes one jigsaw piece of an event: the question behind it, play progress, a finished flag,
 * its position index, a state code, whether it is currently chosen, and the ids of its question
 * and event. The nested EnterActiveType enum names the ways a player can arrive at the event
 * screen: after clearing a game, by backing out of a game, or from the entry point.
 */
package com.minovex.business.active.bean;

import java.io.Serializable;

public class ActiveJigsawBean {

    private ActiveQuestionBean question;
    private float progress;
    private boolean finished;
    private int index;
    /**
     * 0 while the piece is open, 4 once its puzzle is done.
     */
    private int state;
    /**
     * Selection flag for the piece; it is a plain field, so nothing here keeps only one piece
     * chosen at a time.
     */
    private boolean choose;
    private int questionId;
    private int activeId;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setEnterType(int enterActiveType) {

    }

    public void setExitType(int enterActiveType) {

    }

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
