/*
 * Resolves the debug, online, release and update-interval settings, letting values stored under
 * test keys in AdConfigPrefs override the defaults passed in. Each resolve method first copies the
 * default into its static field, so that field holds the caller's default rather than the resolved
 * value.
 */
package com.minovex.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdConfigPrefs;

/**
 * 测试/调试相关的配置
 */
public class TestSettings {
    public static volatile boolean releaseEnabled = false;
    public static volatile boolean debugEnabled = false;
    public static volatile boolean onlineEnabled = false;

    public static volatile int updateIntervalMinutes;

    public static int resolveUpdateInterval(Context context, int defaultInterval) {
        // Any non-empty stored value shortens the interval to 1 minute; e.g. a default of 30 with
        // the key set returns 1.
        updateIntervalMinutes = defaultInterval;
        if (context == null) {
            return defaultInterval;
        }
        String interval = AdConfigPrefs.getString(context, "test_adConfig_update_time_interval_key", "");
        if (!TextUtils.isEmpty(interval)) {
            return 1;
        }
        return defaultInterval;
    }

    public static boolean resolveDebugEnabled(Context context, boolean defaultValue) {
        debugEnabled = defaultValue;
        if (context == null) {
            return defaultValue;
        }
        String debug = AdConfigPrefs.getString(context, "test_debug_key", "");
        // An empty value means no override; otherwise only "1" enables, so "0" or "true" both give
        // false.
        if (TextUtils.isEmpty(debug)) {
            return defaultValue;
        }
        return TextUtils.equals("1", debug);
    }

    public static boolean isAdLogToTxtEnabled(Context context) {
        String isAdLogTxtEnabled = AdConfigPrefs.getString(context, "test_ad_log_to_txt_key", "");
        // Any non-empty stored value turns this on.
        return !TextUtils.isEmpty(isAdLogTxtEnabled);
    }

    /**
     * 如果有本地配置，优先使用本地配置
     */
    public static boolean resolveOnlineEnabled(Context context, boolean defaultValue) {
        onlineEnabled = defaultValue;
        if (context == null) {
            return defaultValue;
        }
        // Same rule as debug: only "1" enables.
        String online = AdConfigPrefs.getString(context, "test_online_key", "");
        if (TextUtils.isEmpty(online)) {
            return defaultValue;
        }
        return TextUtils.equals("1", online);
    }

    /**
     * 如果有本地配置，优先使用本地配置
     */
    public static boolean resolveReleaseEnabled(Context context, boolean defaultValue) {
        releaseEnabled = defaultValue;
        if (context == null) {
            return defaultValue;
        }
        String release = AdConfigPrefs.getString(context, "test_release_key", "");
        if (TextUtils.isEmpty(release)) {
            return defaultValue;
        }
        return TextUtils.equals("1", release);
    }
}
