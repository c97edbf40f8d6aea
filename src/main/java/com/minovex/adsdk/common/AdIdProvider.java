package com.minovex.adsdk.common;

import android.content.Context;

/**
 * The device's advertising id, sent with config requests. It comes from Google Play services,
 * which this build does not have, so it is empty and the requests send "0".
 */
public class AdIdProvider {
    private static final AdIdProvider instance = new AdIdProvider();

    public static AdIdProvider getInstance() {
        return instance;
    }

    public String getAdId(Context context) {
        return "";
    }
}
