package com.minovex.business.game.bean;

import java.io.Serializable;

/**
 * Where the won picture stood on the result screen (left, top, width, height in window pixels),
 * handed to the daily calendar for its fly-in.
 */
public class GameResultNonogramViewBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public GameResultNonogramViewBean(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
