package com.minovex.business.game.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The game screen's top bar: holds the back, title, subscribe, theme, guide and settings views
 * that MainActivity looks up through its binding.
 */
public class SudokuMainToolbar extends ConstraintLayout {

    public SudokuMainToolbar(Context context) {
        super(context);
    }

    public SudokuMainToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SudokuMainToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
