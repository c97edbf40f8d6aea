/*
 * Reads and writes the SDK's settings in the private "minovex_adconfig" prefs file, and reads two
 * other prefs files for an attribution media source and a first-open time. initInstallTime stores
 * the install time once, and getInstallDays later reads it. A first launch is judged by the
 * absence of the stored config version, so initInstallTime must run before setAdConfigVersion
 * first saves a version. Writes go through apply, except putStringSync, which commits before
 * returning.
 */
package com.minovex.adsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.json.JSONObject;

public class AdConfigPrefs {
    /**
     * Returns null when the key is missing or empty, the stored value is not valid JSON, or its
     * "media_source" field is absent or empty; otherwise returns that field.
     */
    public static String getAppsFlyerMediaSource(Context context) {
        SharedPreferences prefs = openPrefs(context, "appsflyer-data");
        if (prefs == null) {
            return null;
        }
        final String key = "attributionId";
        if (!prefs.contains(key)) {
            return null;
        }
        String attributionIdStr = prefs.getString(key, "");
        if (TextUtils.isEmpty(attributionIdStr)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(attributionIdStr);
            String mediaSource = data.optString("media_source");
            if (TextUtils.isEmpty(mediaSource)) {
                return null;
            }
            return mediaSource;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "" until setAdConfigName has stored a name.
     */
    public static String getAdConfigName(Context context) {
        return getAdConfigPrefs(context).getString("minovex_adconfig_name", "");
    }

    /**
     * Defaults to "0" when no version has been stored yet.
     */
    public static String getAdConfigVersion(Context context) {
        return getAdConfigPrefs(context).getString("minovex_adconfig_version", "0");
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getAdConfigPrefs(context).edit();
    }

    /**
     * 获取 Google Analytics 记录的首次打开时间
     */
    private static long getFirstOpenTime(Context context) {
        // Returns -1 when the prefs file has no "first_open_time" entry.
        SharedPreferences prefs = openPrefs(context, "com.google.android.gms.measurement.prefs");
        if (prefs == null) {
            return -1;
        }
        final String key = "first_open_time";
        if (!prefs.contains(key)) {
            return -1;
        }
        return prefs.getLong(key, -1);
    }

    /**
     * 安装后经过的天数，第一天为1；没有安装时间时返回-1
     */
    public static int getInstallDays(Context context) {
        SharedPreferences prefs = getAdConfigPrefs(context);
        final String key = "minovex_install_time_ms";
        if (!prefs.contains(key)) {
            return -1;
        }
        long installTime = prefs.getLong(key, 0);

        long time = System.currentTimeMillis() - installTime;
        // A device clock set earlier than the stored install time yields -1 rather than a negative
        // day count.
        if (time < 0) {
            return -1;
        }
        // Whole elapsed days plus one: for an install 36 hours ago, 129600000 / 86400000 = 1, so
        // this returns 2.
        return (int) (time / (24 * 60 * 60 * 1000) + 1);

    }

    /**
     * Returns 0 for a key that was never stored.
     */
    public static long getLongValue(Context context, String key) {
        return getAdConfigPrefs(context).getLong(key, 0L);
    }

    private static SharedPreferences getAdConfigPrefs(Context context) {
        return openPrefs(context, "minovex_adconfig");
    }

    private static SharedPreferences openPrefs(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return getAdConfigPrefs(context).getString(key, def);
    }

    /**
     * 记录安装时间：首次启动时用当前时间，否则尝试用首次打开时间
     */
    public static void initInstallTime(Context context) {
        // Once stored, the install time is never overwritten by later calls.
        if (getAdConfigPrefs(context).contains("minovex_install_time_ms")) {
            return;
        }
        // A saved config version means an earlier run happened, so now is too late; the time comes
        // from the recorded first-open time instead.
        if (!isFirstLaunch(context)) {
            // 尝试在 Google Analytics 取首次打开的时间
            long time = getFirstOpenTime(context);
            // With no positive first-open time nothing is stored, so the next call tries again.
            if (time > 0) {
                getAdConfigPrefs(context).edit().putLong("minovex_install_time_ms", time).apply();
            }
            return;
        }
        getAdConfigPrefs(context).edit().putLong("minovex_install_time_ms", System.currentTimeMillis()).apply();
    }

    /**
     * Returns false when the connectivity service is unavailable or reports no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * True until setAdConfigVersion stores any value, including an empty string.
     */
    public static boolean isFirstLaunch(Context context) {
        return !getAdConfigPrefs(context).contains("minovex_adconfig_version");
    }

    public static void setAdConfigName(Context context, String name) {
        getAdConfigPrefs(context).edit().putString("minovex_adconfig_name", name).apply();
    }

    public static void setAdConfigVersion(Context context, String version) {
        getAdConfigPrefs(context).edit().putString("minovex_adconfig_version", version).apply();
    }

    public static void putLong(Context c, String key, long value) {
        getEditor(c).putLong(key, value).apply();
    }

    public static void putStringSync(Context c, String key, String value) {
        // commit writes to disk before returning, unlike the apply used by the other setters.
        getEditor(c).putString(key, value).commit();
    }
}
