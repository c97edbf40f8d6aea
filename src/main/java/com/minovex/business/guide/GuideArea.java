/*
 * Immutable rectangle in integer coordinates whose containment test counts all four edges as
 * inside.
 */
package com.minovex.business.guide;

public class GuideArea {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public GuideArea(int left, int top, int right, int bottom) {

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Inclusive at both ends: with left 0 and right 10, x values 0 and 10 both pass. If left is
     * greater than right, no point passes.
     */
    public boolean contains(int x, int y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }
}
