package com.minovex.active.util;

import android.text.TextUtils;

import com.minovex.AppInfo;
import com.minovex.common.utils.DateUtils;

import org.joda.time.base.BaseDateTime;
import org.json.JSONObject;

/**
 * Reads the fields of one event entry of the server's event list.
 */
public class ActiveConfigUtils {

    /**
     * Reads a "yyyy-MM-ddTHH:mm:ss" time of the entry as epoch millis, or -1 when the field is
     * missing or does not parse.
     */
    public static long parseTime(String name, JSONObject data) {
        String[] parts = data.optString(name).split("T");
        if (parts.length < 2) {
            return -1;
        }
        try {
            BaseDateTime dateTime = DateUtils.parseDate(parts[0] + " " + parts[1], "yyyy-MM-dd HH:mm:ss");
            return dateTime == null ? -1 : dateTime.getMillis();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /**
     * True when the entry's minimum version is at most the app's version, compared number by
     * number ("1.4.9" and "1.5" pass on 1.5.0, "1.10" does not). An entry without a minimum
     * version suits every version; one that is not made of numbers suits none.
     */
    public static boolean isVersionSupported(String minVersion) {
        if (TextUtils.isEmpty(minVersion)) {
            return true;
        }
        String[] min = minVersion.trim().split("\\.");
        String[] current = AppInfo.getVersionName().split("\\.");
        try {
            for (int i = 0; i < Math.max(min.length, current.length); i++) {
                int minNum = i < min.length ? Integer.parseInt(min[i].trim()) : 0;
                int currentNum = i < current.length ? Integer.parseInt(current[i]) : 0;
                if (minNum != currentNum) {
                    return minNum < currentNum;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
