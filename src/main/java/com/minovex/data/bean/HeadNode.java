/*
 * Holds a grid position, a width and height, and a list of child nodes of the same type. col is
 * the only field with a setter.
 */
package com.minovex.data.bean;

import java.util.List;

public class HeadNode {
    private int col;
    private int row;
    private int width;
    private int height;
    private List<HeadNode> children;

    public int getHeight() {
        return height;
    }

    public int getRow() {
        return row;
    }

    public List<HeadNode> getChildren() {
        return children;
    }

    public int getWidth() {
        return width;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }
}
