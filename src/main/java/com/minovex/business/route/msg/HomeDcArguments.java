/*
 * HomeArguments subtype holding a date, win flags and two result beans for the DC return path.
 * Setters return this so values can be chained while building the object before it is passed to
 * HomeBackMsg.setArguments. Unset flags read false and unset objects read null.
 */
package com.minovex.business.route.msg;

import com.minovex.business.game.bean.GameResultNonogramViewBean;
import com.minovex.business.game.question.bean.QuestionBean;

import org.joda.time.DateTime;

public class HomeDcArguments extends HomeArguments {
    private DateTime dateTime;
    private boolean isFirstWin;
    private boolean isWin;
    private GameResultNonogramViewBean winIconLocationBean;
    private QuestionBean winQuestionBean;

    public DateTime getDateTime() {
        return dateTime;
    }

    public GameResultNonogramViewBean getWinIconLocationBean() {
        return winIconLocationBean;
    }

    public QuestionBean getWinQuestionBean() {
        return winQuestionBean;
    }

    public boolean isFirstWin() {
        return isFirstWin;
    }

    public boolean isWin() {
        return isWin;
    }

    public HomeDcArguments setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public HomeDcArguments setFirstWin(boolean firstWin) {
        isFirstWin = firstWin;
        return this;
    }

    public HomeDcArguments setWin(boolean win) {
        isWin = win;
        return this;
    }

    /**
     * Stores the given bean as is; getWinIconLocationBean returns that same reference.
     */
    public HomeDcArguments setWinIconLocationBean(GameResultNonogramViewBean gameResultLocationBean) {
        winIconLocationBean = gameResultLocationBean;
        return this;
    }

    public HomeDcArguments setWinQuestionBean(QuestionBean questionBean) {
        winQuestionBean = questionBean;
        return this;
    }
}
