/*
 * A nonogram board view used for sharing a puzzle. On each draw it paints the base view first and
 * then every cell held in cellDrawGrid. Filling a cell also switches every row and column clue
 * renderer to compact mode. animateHint has an empty body, so the callback passed to it is never
 * invoked.
 */
package com.minovex.business.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.minovex.business.game.view.BaseNonogramView;
import com.minovex.business.game.view.ClueRenderer;
import com.minovex.business.game.view.GameBoardView;

public class ShareQuestionView extends BaseNonogramView implements GameBoardView {

    public ShareQuestionView(Context context, @Nullable AttributeSet attrs) {
        // Delegates with a default style attribute of 0.
        this(context, attrs, 0);
    }

    public void drawCells(Canvas canvas) {
        cellDrawGrid.forEach((i, j) -> {
            cellDrawGrid.get(i, j).drawCell(canvas);
        });
    }

    @Override
    public void setCellFilled(int row, int col) {
        super.setCellFilled(row, col);
        // Compact mode is reapplied to all clue renderers on every fill, after the base class has
        // handled the cell.
        for (ClueRenderer colHeadDrawable : colHeadDrawables) {
            colHeadDrawable.setCompact(true);
        }
        for (ClueRenderer clueRenderer : rowHeadDrawables) {
            clueRenderer.setCompact(true);
        }
    }

    @Override
    public void animateHint(int startRow, int startCol, AnimationCallback callback) {
        // nothing
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base drawing runs first, so the cells are painted over it.
        super.onDraw(canvas);
        drawCells(canvas);
    }

    public ShareQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
