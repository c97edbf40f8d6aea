package com.minovex.data.bean;

import android.view.View;

import java.io.Serializable;

/**
 * A view's rectangle in its window (x, y, width, height), carried between screens so a view can
 * be animated from where it stood on the screen before.
 */
public class ViewTranslucentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int inWindowX;
    private final int inWindowY;
    private final int width;
    private final int height;

    public ViewTranslucentBean(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        this.inWindowX = location[0];
        this.inWindowY = location[1];
        this.width = view.getWidth();
        this.height = view.getHeight();
    }

    public ViewTranslucentBean(int inWindowX, int inWindowY, int width, int height) {
        this.inWindowX = inWindowX;
        this.inWindowY = inWindowY;
        this.width = width;
        this.height = height;
    }

    public int getInWindowX() {
        return inWindowX;
    }

    public int getInWindowY() {
        return inWindowY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
