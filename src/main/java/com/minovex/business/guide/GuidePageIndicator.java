/*
 * Horizontal row of equal dots, one drawn in a selected color and the rest in an unselected color.
 * Dot count, size, shape and starting colors come from layout attributes. While attached to a
 * window, it listens to the theme manager; on each change it takes both colors from the theme and
 * repaints, keeping the remembered selection.
 */
package com.minovex.business.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.SettingStyles;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeListener;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class GuidePageIndicator extends LinearLayout implements ThemeListener {
    private int count = 3;
    private int selectedColor;
    private int unselectedColor;
    /**
     * True draws each dot as an oval GradientDrawable; false fills the square view with a plain
     * color.
     */
    private final boolean shaped;
    private final int dotSize;

    /**
     * Kept so that a theme change repaints the same dot as selected.
     */
    private int selectedIndex;

    public GuidePageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Indices follow the SettingStyles.pageIndicator array. Missing attributes fall back to
        // the two fixed colors, a count of 3 and a size of dp_10.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SettingStyles.pageIndicator);
        selectedColor = typedArray.getColor(3,
                Color.parseColor("#B5D6EA"));
        unselectedColor = typedArray.getColor(4,
                Color.parseColor("#E1E7EE"));
        count = typedArray.getInteger(0, count);
        dotSize = (int) typedArray.getDimension(1,
                WindowUtil
                        .dimenToPx(getContext(), R.dimen.dp_10));
        //形状为圆形
        shaped = typedArray.getBoolean(2, false);
        typedArray.recycle();

        addDots();
    }

    /**
     * Each dot is dotSize square with half of dotSize as start and end margin, so neighbours sit
     * dotSize apart. A 10 px size gives 10 px dots with 10 px gaps. The first dot starts selected.
     */
    private void addDots() {
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());

            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMarginStart(dotSize / 2);
            params.setMarginEnd(dotSize / 2);


            if (shaped) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                if (i == 0) {
                    shape.setColor(selectedColor);
                } else {
                    shape.setColor(unselectedColor);
                }
                dot.setBackground(shape);
            } else {
                if (i == 0) {
                    dot.setBackgroundColor(selectedColor);
                } else {
                    dot.setBackgroundColor(unselectedColor);
                }
            }
            addView(dot, params);
        }
    }

    @Override
    public void onThemeChanged(SudokuTheme theme) {
        // Theme colors replace the attribute colors from here on, and setSelect repaints with
        // them.
        selectedColor = ThemeManager.getInstance().getColor(R.attr.guidePageIndicatorSelectColor);
        unselectedColor =
                ThemeManager.getInstance().getColor(R.attr.guidePageIndicatorUnSelectColor);

        setSelect(this.selectedIndex);
    }

    public int getLength() {
        return count;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a detached indicator receives no theme
        // updates.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
    }

    public void setCount(int count) {
        this.count = count;

        addDots();
    }

    public void setSelect(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Walks the actual children, not count. With index 1 of three dots, dot 1 gets the
        // selected color and dots 0 and 2 the unselected one. An index out of range leaves every
        // dot unselected.
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);

            if (shaped) {
                // The cast relies on addDots having set a GradientDrawable background whenever
                // shaped is true.
                GradientDrawable drawable = (GradientDrawable) child.getBackground();
                if (i == selectedIndex) {
                    drawable.setColor(selectedColor);
                } else {
                    drawable.setColor(unselectedColor);
                }
                child.setBackground(drawable);
            } else {
                if (i == selectedIndex) {
                    child.setBackgroundColor(selectedColor);
                } else {
                    child.setBackgroundColor(unselectedColor);
                }
            }
        }
    }
}
