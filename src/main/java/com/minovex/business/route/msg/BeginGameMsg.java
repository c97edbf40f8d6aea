/*
 * Immutable-looking message describing how a game should start: the caller fills a Builder through
 * chained setters, then build() wraps that builder in a BeginGameMsg whose getters read straight
 * from it. The message keeps a reference to the builder rather than copying its fields, so the
 * builder and every message built from it share one state. Fields that are never set keep Java
 * defaults: 0 for the ids, false for the flags and null for the date, strings and game enums.
 */
package com.minovex.business.route.msg;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;

import java.io.Serializable;

import org.joda.time.DateTime;

public class BeginGameMsg implements MainMsg {
    /**
     * Shared with the Builder, not copied, so a setter called on the builder after build() changes
     * what this message's getters return.
     */
    Builder build;

    private BeginGameMsg(Builder builder) {
        build = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getActiveId() {
        return build.activeId;
    }

    public int getActiveSubclassId() {
        return build.activeSubclassId;
    }

    public DateTime getDate() {
        return build.date;
    }

    public String getFrom() {
        return build.from;
    }

    public GameMode getGameMode() {
        return build.gameMode;
    }

    public String getGameQuestion() {
        return build.gameQuestion;
    }

    public GameSize getGameSize() {
        return build.gameSize;
    }

    public GameType getGameType() {
        return build.gameType;
    }

    public int getQuestionId() {
        return build.questionId;
    }

    public boolean isLevel() {
        return build.isLevel;
    }

    public boolean isReply() {
        return build.isReply;
    }

    public boolean isRestart() {
        return build.isRestart;
    }

    public boolean isResume() {
        return build.isResume;
    }

    /**
     * Plain mutable holder; every setter assigns one field and returns this, so calls can be
     * chained in any order before build().
     */
    public static class Builder implements Serializable {
        int activeId;
        int activeSubclassId;
        DateTime date;
        String from;
        GameMode gameMode;
        String gameQuestion;
        GameSize gameSize;
        GameType gameType;
        boolean isLevel;
        boolean isReply;
        boolean isRestart;
        boolean isResume;
        int questionId;

        /**
         * Each call makes a new message, but all of them read the same builder fields, so two
         * messages built from one builder always report identical values.
         */
        public BeginGameMsg build() {
            return new BeginGameMsg(this);
        }

        public Builder setActiveId(int activeId) {
            this.activeId = activeId;
            return this;
        }

        public Builder setActiveSubclassId(int activeSubclassId) {
            this.activeSubclassId = activeSubclassId;
            return this;
        }

        public Builder setDate(DateTime dateTime) {
            date = dateTime;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setGameMode(GameMode gameMode) {
            this.gameMode = gameMode;
            return this;
        }

        public Builder setGameQuestion(String gameQuestion) {
            this.gameQuestion = gameQuestion;
            return this;
        }

        public Builder setGameSize(GameSize gameSize) {
            this.gameSize = gameSize;
            return this;
        }

        public Builder setGameType(GameType gameType) {
            this.gameType = gameType;
            return this;
        }

        public Builder setIsReply(boolean isReply) {
            this.isReply = isReply;
            return this;
        }

        /**
         * Sets isLevel, which isLevel() on the message returns.
         */
        public Builder setLevel(boolean isLevel) {
            this.isLevel = isLevel;
            return this;
        }

        public Builder setQuestionId(int questionId) {
            this.questionId = questionId;
            return this;
        }

        public Builder setRestart(boolean isRestart) {
            this.isRestart = isRestart;
            return this;
        }

        public Builder setResume(boolean isResume) {
            this.isResume = isResume;
            return this;
        }
    }
}
