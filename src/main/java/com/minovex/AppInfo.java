/*
 * Fixed build-time values read through static getters: channel, app id, version code and name,
 * feature switches and analytics settings. The version code and name feed AppConfig.init's install
 * and upgrade records. The two token getters return the constants built in StringTokens.
 */
package com.minovex;

public class AppInfo {
    public static String getPrimaryToken() {
        // Reading this field triggers StringTokens class initialization the first time, which
        // builds both tokens.
        return StringTokens.primaryToken;
    }

    public static String getSecondaryToken() {
        return StringTokens.secondaryToken;
    }

    public static String getChannel() {
        return "google";
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static String getAppId() {
        return "com.beatles.puzzle.nonogram";
    }

    public static int getBuildCode() {
        // Stored as the install version code on first run and compared by
        // AppConfig.isUpgradeBelow.
        return 48;
    }

    public static String getVersionName() {
        // Compared with the stored current version in AppConfig.init to detect a version change.
        return "1.5.0";
    }

    public static String getWhiteListPath() {
        return "config/analyze_white_list.json";
    }

    public static boolean isLogEnabled() {
        return false;
    }

    public static boolean isStrictMode() {
        return false;
    }

    public static boolean isAnalyticsEnabled() {
        return true;
    }

    public static String getAnalyticsKey() {
        return "YOUR_ANALYTICS_APP_KEY";
    }

    public static boolean isBetaBuild() {
        return false;
    }

    /**
     * Whether the new-user quiz guide shows its skip link.
     */
    public static boolean isSkipEnabled() {
        return true;
    }
}
