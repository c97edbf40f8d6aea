package com.minovex.common.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface the board's clue numbers and guide texts are drawn with, made once at start.
 */
public class FontUtils {

    private static Typeface typeface;

    private FontUtils() {
    }

    public static void init(Context context) {
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    }

    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        return typeface;
    }
}
