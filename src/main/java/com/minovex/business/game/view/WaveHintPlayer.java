/*
 * Plays a hint that spreads outward from one cell. On a background thread, step i collects the
 * cells i away along the row (if horizontal) and the column (if vertical); step 0 takes the start
 * cell alone. It posts to the UI thread a 300 ms ARGB animation for each collected cell, from
 * getFillColor to getHintColor, and HintEndListener then clears the overlay. The thread waits
 * between steps, so the wave advances about one cell per delay.
 */
package com.minovex.business.game.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.minovex.data.bean.Grid;

import java.util.ArrayList;
import java.util.List;

/**
 * 从指定格子沿行、列向外逐步播放提示动画
 */
public class WaveHintPlayer implements HintPlayer {

    private final int rows, cols;

    public WaveHintPlayer(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    private void addCell(Grid<CellRenderer> grid, List<CellRenderer> list, int row, int col) {
        CellRenderer cellRenderer = grid.get(row, col);
        if (cellRenderer != null) {
            list.add(cellRenderer);
        }
    }

    /**
     * An interrupt is only logged, so the wave keeps going.
     */
    private void sleep(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting to the view runs the animators on the UI thread, as ValueAnimator requires. The
     * caller passes only non-empty lists, so cells.get(0) exists.
     */
    private void playWave(List<CellRenderer> cells) {
        cells.get(0).getView().post(() -> {
            for (CellRenderer cell : cells) {
                ValueAnimator animator = ValueAnimator.ofInt(cell.getFillColor(), cell.getHintColor());
                animator.setDuration(300);
                animator.setEvaluator(new ArgbEvaluator());

                animator.addUpdateListener(animation -> {
                    cell.setBackgroundColor((Integer) animation.getAnimatedValue());
                    cell.getView().invalidate();
                });
                animator.addListener(new HintEndListener(this, cell));

                animator.start();
            }
        });
    }

    @Override
    public void play(Grid<CellRenderer> grid, final int row, final int col, final boolean horizontal, final boolean vertical) {
        new Thread() {
            @Override
            public void run() {
                long unit = 250;
                long totalDuration = unit;
                // The 250 ms budget is split by the line length, using integer division. Example:
                // a horizontal hint on a 10-column board waits 25 ms per step. Columns win when
                // both directions are set.
                long delayDuration = horizontal ? totalDuration / cols : totalDuration / rows;
                // Runs rows*cols steps whatever the grid size. A step where the grid yields no
                // cell plays nothing and does not wait, so only the steps that find cells set the
                // pace.
                for(int i = 0 ; i < rows * cols; i++) {
                    List<CellRenderer> items = new ArrayList<>(2);
                    if(i == 0) {
                        addCell(grid, items, row ,col);
                    }
                    if (horizontal && i > 0) {
                        addCell(grid, items,row, col + i);
                        addCell(grid, items,row, col - i);
                    }
                    if (vertical && i > 0) {
                        addCell(grid, items,row + i, col);
                        addCell(grid, items,row - i, col);
                    }

                    if (items.size() > 0) {
                        playWave(items);
                        WaveHintPlayer.this.sleep(delayDuration);
                    }
                }
            }
        }.start();
    }
}
