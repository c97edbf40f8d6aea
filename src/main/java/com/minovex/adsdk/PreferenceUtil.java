/*
 * Reads an int from the app's default shared preferences and returns def when the key is absent.
 */
package com.minovex.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {
    public static int getInt(Context context, String key, int def){
        return getDefaultPrefs(context).getInt(key, def);
    }

    private static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
