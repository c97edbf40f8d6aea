package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook Audience Network's AdSettings (not served here): the settings are only
 * kept in memory.
 */
public class AdSettings {
    /**
     * Nothing reads these, so unlike Audience Network no test ads follow.
     */
    private static final List<String> testDevices = new ArrayList<>();
    private static boolean debugBuild;
    private static String[] dataProcessingOptions = new String[0];

    public static synchronized void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void turnOnSDKDebugger(Context context) {
        debugBuild = true;
    }

    public static void setDebugBuild(boolean isDebug) {
        debugBuild = isDebug;
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options == null ? new String[0] : options.clone();
    }
}
