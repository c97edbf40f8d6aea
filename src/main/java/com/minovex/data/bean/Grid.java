/*
 * A fixed-size two-dimensional table of values of any type, addressed as (x, y), where x picks the
 * row and y the column. get is bounds-checked, while getRow, getColumn and set index the array
 * directly. forEach walks every coordinate row by row.
 */
package com.minovex.data.bean;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Grid<T> {
    private final int rows;
    private final int columns;
    private final T[][] cells;

    public Grid(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        // Java cannot create a generic array, so an Object[][] is made and cast; every cell starts
        // null.
        cells = (T[][]) Array.newInstance(Object.class, rows, columns);
    }

    public T get(int x, int y) {
        // Coordinates outside the grid return null instead of throwing.
        if (x < 0 || y < 0) return null;
        if (x>=cells.length) return null;
        if (y>=cells[x].length) return null;
        return cells[x][y];
    }

    public int getColumns() {
        return columns;
    }

    public List<T> getColumn(int value) {

        final List<T> list = new ArrayList<>();

        for (int x = 0; x < rows; x++)
            list.add(cells[x][value]);
        return list;
    }

    public int getRows() {
        return rows;
    }

    public List<T> getRow(int value) {

        final List<T> list = new ArrayList<>();
        for (int y = 0; y < columns; y++)
            list.add(cells[value][y]);
        return list;
    }

    public void forEach(CellVisitor action) {

        for (int x = 0; x < rows; x += 1) {

            for (int y = 0; y < columns; y += 1) {

                // Only coordinates are passed; the visitor reads any values itself through get.
                action.visit(x, y);
            }
        }
    }

    public interface CellVisitor {

        void visit(int x, int y);
    }

    public void set(T value, int x, int y) {

        cells[x][y] = value;
    }
}
