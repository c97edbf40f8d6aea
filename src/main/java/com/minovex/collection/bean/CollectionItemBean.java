/*
 * Holds one collected puzzle: its question plus the game type and mode it was played in.
 * PictureAdapter reads all three to build the replay request when the picture is tapped.
 */
package com.minovex.collection.bean;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.bean.QuestionBean;

public class CollectionItemBean {

    private GameType gameType;
    private GameMode gameMode;
    /**
     * Also drawn by the picture view and shown in the replay dialog.
     */
    private QuestionBean question;

    public GameMode getGameMode() {
        return gameMode;
    }

    public GameType getGameType() {
        return gameType;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }
}
