package com.minovex.common.utils;

import android.content.Context;

/**
 * Screen size in pixels; hands on to {@link WindowUtil}.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return WindowUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return WindowUtil.getScreenHeight(context);
    }
}
