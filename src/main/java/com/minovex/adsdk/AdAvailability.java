package com.minovex.adsdk;

import android.content.Context;

import com.minovex.adsdk.common.AdConfigPrefs;

/**
 * Whether ads can be had at all: they need a network connection.
 */
public class AdAvailability {
    public static boolean isAvailableFor(Context context) {
        return context != null && AdConfigPrefs.isNetworkAvailable(context);
    }
}
