/*
 * Draws evenly spaced grid lines across the view as a background. The cell size and line width
 * come from dimension resources, and a styled boolean picks the edges from which the lines are
 * counted. The line color is taken from ThemeManager when the view is attached and again on each
 * theme change. The view stays registered as a listener only between attach and detach.
 */
package com.minovex.business.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.SettingStyles;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeListener;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class HomePageGridView extends View implements ThemeListener {
    private int cellSize;
    private Paint linePaint;
    private boolean drawFromEnd;

    public HomePageGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        cellSize = WindowUtil.dimenToPx(getContext(), R.dimen.dp_54);

        linePaint = new Paint();
        linePaint.setStrokeWidth(WindowUtil.dimenToPx(getContext(), R.dimen.dp_1));
        TypedArray array = context.obtainStyledAttributes(attrs, SettingStyles.HomePageGridView);
        // Index 0 is the first attribute in SettingStyles.HomePageGridView, and it defaults to
        // false when not set in the layout.
        drawFromEnd = array.getBoolean(0, false);
        array.recycle();
    }

    @Override
    public void onThemeChanged(SudokuTheme theme) {
        int lineColor = ThemeManager.getInstance().getColor(R.attr.homeGridLineColor);
        linePaint.setColor(lineColor);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor no listener is registered and the paint keeps its default color.
        if (isInEditMode()) {
            return;
        }

        ThemeManager.getInstance().addListener(this);
        int lineColor = ThemeManager.getInstance().getColor(R.attr.homeGridLineColor);
        linePaint.setColor(lineColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }

        // Removing the listener here pairs with the registration in onAttachedToWindow, so a
        // detached view no longer receives theme changes.
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // With width 200 and cellSize 54, drawFromEnd puts vertical lines at x = 146, 92 and 38,
        // counted from the right edge, and horizontal lines from the top. The other branch puts
        // vertical lines at 54, 108 and 162 and counts horizontal lines from the bottom. Neither
        // branch draws a line on the edges themselves.
        if (drawFromEnd) {
            for (int i = width - cellSize; i > 0; i -= cellSize) {
                canvas.drawLine(i, 0, i, height, linePaint);
            }
            for (int i = cellSize; i < height; i += cellSize) {
                canvas.drawLine(0, i, width, i, linePaint);

            }


        } else {

            for (int i = cellSize; i < width; i += cellSize) {
                canvas.drawLine(i, 0, i, height, linePaint);
            }
            for (int i = height - cellSize; i > 0; i -= cellSize) {
                canvas.drawLine(0, i, width, i, linePaint);
            }
        }
    }
}
