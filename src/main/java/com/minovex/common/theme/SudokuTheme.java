package com.minovex.common.theme;

import com.beatles.puzzle.nonogram.R;

/**
 * The app's colour themes, each with its style resource.
 */
public enum SudokuTheme {
    WHITE(R.style.AppTheme_White),
    BLACK(R.style.AppTheme_Black),
    GREEN(R.style.AppTheme_Green);

    private final int styleRes;

    SudokuTheme(int styleRes) {
        this.styleRes = styleRes;
    }

    public int getStyleRes() {
        return styleRes;
    }
}
