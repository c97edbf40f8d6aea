/*
 * A header cell whose SudokuTextView fills it and shows one weekday name. init must run first,
 * since setWeek and applyTheme both use the label it creates.
 */
package com.minovex.business.dc.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.view.SudokuTextView;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class WeekLabel extends FrameLayout {


    private SudokuTextView label;
    private int textSize;

    public WeekLabel(@NonNull Context context) {
        super(context);
    }

    public void init() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textSize = WindowUtil.dimenToPx(getContext(), R.dimen.dp_12);
        label = new SudokuTextView(getContext());
        addView(label, params);
    }

    public void applyTheme() {
        int color = ThemeManager.getInstance().getColor(R.attr.commonTitleColor);
        label.setTextColor(color);
    }

    public void setWeek(String week) {
        label.setText(week);
    }

    /**
     * Only this overload sets up the paint with the 12dp size read in init; the String overload
     * changes the text alone.
     */
    public void setWeek(int stringRes) {
        String week = getResources().getString(stringRes);
        label.setupPaint(textSize, false, null);
        label.setText(week);
    }

}
