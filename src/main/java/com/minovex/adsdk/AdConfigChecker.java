/*
 * Validates ad configuration values by throwing IllegalArgumentException with the offending key in
 * the message, shared through one lazily created instance.
 */
package com.minovex.adsdk;

import android.text.TextUtils;

public class AdConfigChecker {
    private static volatile AdConfigChecker instance;

    public static AdConfigChecker getInstance() {
        if (instance == null) {
            synchronized (AdConfigChecker.class) {
                if (instance == null) {
                    instance = new AdConfigChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Zero counts as unset, so a required int can never legitimately be 0; negative values pass.
     */
    public void checkInt(String key, int value) {
        if (value == 0) {
            throw new IllegalArgumentException("CheckAdConfig  checkInt()  " + key + "  == empty");
        }
    }

    /**
     * Null and "" both fail through TextUtils.isEmpty, while a string of spaces passes.
     */
    public void checkString(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("CheckAdConfig  checkString()  " + key + "  == empty");
        }
    }

}
