package com.minovex.business.route.msg;

/**
 * Tells the game screen to restart the game it holds; from names the screen that asked.
 */
public class RestartGameMsg implements MainMsg {

    private final String from;

    public RestartGameMsg(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
