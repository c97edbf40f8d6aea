package com.minovex.common.utils;

import com.minovex.App;
import com.minovex.antiaddiction.AntiAddictionManager;

/**
 * Whether the anti-addiction rules restrict the player now.
 */
public class RestrictionUtil {

    private RestrictionUtil() {
    }

    public static boolean isRestricted() {
        return App.getInstance() != null
                && AntiAddictionManager.getInstance().isRestricted(App.getInstance());
    }
}
