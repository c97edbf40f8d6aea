/*
 * Carries one puzzle question: its game mode, the question data string and its id. It implements
 * ActiveQuestionProvider by returning itself, so a bare question can be passed wherever a provider
 * is expected, and it is Serializable so it can travel through Java serialization.
 */
package com.minovex.business.active.bean;

import java.io.Serializable;

public class ActiveQuestionBean implements Serializable, ActiveQuestionProvider {
    private String gameMode;
    private String gameQuestion;
    private int id;

    public static int DEFAULT_NUMBER = -1;

    public String getGameMode() {
        return gameMode;
    }

    public String getGameQuestion() {
        return gameQuestion;
    }

    public int getId() {
        return id;
    }

    public void setGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameQuestion(String gameQuestion) {
        this.gameQuestion = gameQuestion;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public ActiveQuestionBean getActiveQuestionBean() {
        return this;
    }
}
