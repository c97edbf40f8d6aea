/*
 * Process-wide switches held in volatile statics, so a value set on one thread is seen by the
 * getters on any other. Every switch starts as true.
 */
package com.minovex.adsdk.common;

public class SwitchFlags {

    private static volatile boolean trackingEnabled = true;
    private static volatile boolean loggingEnabled = true;
    private static volatile boolean release = true;


    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * False in debug builds: config errors then throw instead of being logged.
     */
    public static boolean isRelease() {
        return release;
    }

    /**
     * Passing false selects the debug behaviour described on isRelease.
     */
    public static void setRelease(boolean isRelease) {
        release = isRelease;
    }

    public static void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }
}
