/*
 * Describes how a game is to be started: its type plus the fields that type needs. The constructor
 * is private, so instances come only from the static factories. fromMessage turns a begin-game
 * message into one of these by picking a factory from the message's type and mode, and callers
 * read the result through the getters. Fields a factory does not set stay null or zero.
 */
package com.minovex.data.bean;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.route.msg.BeginGameMsg;

public class GameInfo {


    private GameType type;
    /**
     * Set only by ofBeginner; every other factory leaves it null. It has no getter, so it appears
     * only in toString.
     */
    private GameMode mode;
    /**
     * Set only for DC games, as the date text passed to ofDc.
     */
    private String   dcDate;
    private int      activeId;
    private int      activeSubclassId;
    private String   from;
    /**
     * Set only by ofChallenge.
     */
    private GameSize size;

    private GameInfo() {
    }

    public static GameInfo ofActive(int activeId, int activeSubclassId, String from) {
        GameInfo params = new GameInfo();
        params.activeId = activeId;
        params.activeSubclassId = activeSubclassId;
        params.type = GameType.ACTIVE;
        params.from = from;
        return params;
    }

    public static GameInfo ofChallenge(String from, GameSize size) {
        GameInfo params = new GameInfo();
        params.type = GameType.CHALLENGE;
        params.size = size;
        params.from = from;
        return params;
    }

    public static GameInfo ofDc(String date, String from) {
        GameInfo params = new GameInfo();
        params.dcDate = date;
        params.type = GameType.DC;
        params.from = from;
        return params;
    }

    public static GameInfo ofBeginner(String from) {
        GameInfo params = new GameInfo();
        params.type = GameType.NORMAL;
        params.mode = GameMode.BEGINNER;
        params.from = from;
        return params;
    }

    public static GameInfo ofNormal(String from) {
        GameInfo params = new GameInfo();
        params.type = GameType.NORMAL;
        params.from = from;
        return params;
    }

    /**
     * The checks run in order: DC, active, beginner, challenge. Anything else, including a normal
     * type with a non-beginner mode, falls through to ofNormal, so the message's mode is kept only
     * for beginner games.
     */
    public static GameInfo fromMessage(BeginGameMsg msg) {
        if (msg.getGameType() == GameType.DC) {
            // The DC date becomes month/day/year text, so any time of day in the message is
            // dropped.
            return ofDc(msg.getDate().toString("MM/dd/yyyy"), msg.getFrom());
        }

        if (msg.getGameType() == GameType.ACTIVE) {
            return ofActive(msg.getActiveId(), msg.getActiveSubclassId(), msg.getFrom());
        }

        // A beginner game needs both the normal type and the beginner mode; a normal game in
        // another mode is handled by the final ofNormal.
        if (msg.getGameType() == GameType.NORMAL && msg.getGameMode() == GameMode.BEGINNER) {
            return ofBeginner(msg.getFrom());
        }

        if (msg.getGameType() == GameType.CHALLENGE) {
            return ofChallenge(msg.getFrom(), msg.getGameSize());
        }

        return ofNormal(msg.getFrom());
    }

    public int getActiveId() {
        return activeId;
    }

    public int getActiveSubclassId() {
        return activeSubclassId;
    }

    public String getDcDate() {
        return dcDate;
    }

    public String getFrom() {
        return from;
    }

    public GameType getType() {
        return type;
    }

    public GameSize getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "GameResumeMsg{" +
                "gameType=" + type +
                "gameMode=" + mode +
                ", dcDate='" + dcDate + '\'' +
                ", activeId=" + activeId +
                ", activeShardId=" + activeSubclassId +
                ", from=" + from +
                ", size=" + size +
                '}';
    }

}
