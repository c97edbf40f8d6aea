package com.minovex.common.utils;

import android.graphics.Color;

public class ColorUtils {

    // Returns the color with its alpha channel replaced by the given alpha
    public static int withAlpha(int color, int alpha) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Only the low 8 bits of alpha survive the shift, e.g. 0x80 yields 0x80RRGGBB.
        return alpha << 24 | r << 16 | g << 8 | b;
    }



}
