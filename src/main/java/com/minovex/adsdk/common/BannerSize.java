package com.minovex.adsdk.common;

/**
 * Banner heights a placement can ask for (50, 90 and 250 dp); HEIGHT_SMALL is the default.
 */
public enum BannerSize {
    HEIGHT_SMALL,
    HEIGHT_MEDIUM,
    HEIGHT_LARGE;

    public static BannerSize getDefault() {
        return HEIGHT_SMALL;
    }
}
