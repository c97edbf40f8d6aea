/*
 * Returns a per-install random group id that is generated once and stored in the private (mode 0)
 * minovex_adconfig preferences, so later calls return the same value. The SharedPreferences handle
 * is cached in a static field after the first call's context.
 */
package com.minovex.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Random;

public class AdGroupIdProvider {
    private static SharedPreferences sharedPreferences;

    /**
     * If reading or writing preferences throws, a fresh random id is returned without being
     * stored, so it can differ on every such call.
     */
    public static String getGroupId(Context context) {
        String custom = "";

        try {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences("minovex_adconfig", 0);
            }

            String configName = sharedPreferences.getString("adsdk_groupid", "");

            if (TextUtils.isEmpty(configName)) {
                custom = generateGroupId();
                sharedPreferences.edit().putString("adsdk_groupid", custom).apply();
            } else {
                custom = configName;
            }
            return custom;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return generateGroupId();
    }

    private static String generateGroupId() {
        // Ids are decimal strings in the range 0 to 999999999, without leading zeros.
        return String.valueOf(new Random().nextInt(1000000000));
    }
}
