package com.minovex.adsdk;

import com.beatles.puzzle.nonogram.R;

/**
 * The layouts of the ad layer's debug screens.
 */
public final class LayoutRes {
    public static final int activity_ad_debug = R.layout.activity_ad_debug;
    public static final int activity_ad_log = R.layout.activity_ad_log;
}
