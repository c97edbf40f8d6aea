/*
 * Serializable message asking to return to a home screen, carrying the source name, a target index
 * and a matching Action. Each factory pairs one SELECT_ constant's value with its Action, and
 * optional HomeArguments can be attached afterwards.
 */
package com.minovex.business.route.msg;

import java.io.Serializable;

public class HomeBackMsg implements Serializable {
    /**
     * The factories below pass these same numbers as literals: 1 with BACK_TO_NORMAL, 2 with
     * BACK_TO_DC, 3 with BACK_TO_CHALLENGE.
     */
    public static final int SELECT_CHALLENGE = 3;
    public static final int SELECT_DC = 2;
    public static final int SELECT_HOME = 1;
    public static final String SPLASH = "splash";
    private final Action action;
    /**
     * The only mutable field; stays null unless setArguments is called after construction.
     */
    private HomeArguments arguments;
    private final String from;
    private final int to;

    public enum Action {
        BACK_TO_NORMAL,
        BACK_TO_CHALLENGE,
        BACK_TO_DC
    }

    public HomeBackMsg(String from, int to, Action action) {
        this.from = from;
        this.to = to;
        this.action = action;
    }

    public static HomeBackMsg createBackChallengeMsg(String from) {
        return new HomeBackMsg(from, 3, Action.BACK_TO_CHALLENGE);
    }

    public static HomeBackMsg createBackDcMsg(String from) {
        return new HomeBackMsg(from, 2, Action.BACK_TO_DC);
    }

    public static HomeBackMsg createBackHomeMsg(String from) {
        return new HomeBackMsg(from, 1, Action.BACK_TO_NORMAL);
    }

    public Action getAction() {
        return action;
    }

    public HomeArguments getArguments() {
        return arguments;
    }

    public String getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public void setArguments(HomeArguments homeArguments) {
        arguments = homeArguments;
    }
}
