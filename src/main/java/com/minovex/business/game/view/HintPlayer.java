/*
 * Plays a hint animation over a grid of cell renderers, starting at one cell.
 */
package com.minovex.business.game.view;

import com.minovex.data.bean.Grid;

public interface HintPlayer {
    void play(Grid<CellRenderer> mCells, int row, int col, boolean horizontal, boolean vertical);
}
