package com.minovex.common.theme;

/**
 * Told by {@link ThemeManager} when the player switches the theme.
 */
public interface ThemeListener {

    void onThemeChanged(SudokuTheme theme);
}
