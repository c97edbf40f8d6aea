/*
 * Throws a RuntimeException when the app's manifest has no debuggable flag but isDebug is true or
 * isOnline is false; a debuggable app passes with any combination. isDebug is checked first, so
 * when both values are wrong, only the isDebug message is thrown.
 */
package com.minovex.adsdk.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class ReleaseChecker {
    public static void checkRelease(Application application, boolean isDebug, boolean isOnline) {
        if (!isDebuggable(application)) {
            return;
        }
        if (isDebug) {
            throw new RuntimeException("Apk is release\uff0cBut adConfigParameter.isDebug = true" +
                    "\uff0cthe correct isDebug must be false");
        } else if (!isOnline) {
            throw new RuntimeException("Apk is release" +
                    "\uff0cBut isOnline = false" + "\uff0cthe correct isOnline must be true");
        }
    }

    private static boolean isDebuggable(Application application) {
        boolean debuggable = false;
        try {
            ApplicationInfo appInfo = application.getApplicationInfo();
            // The result is true only when FLAG_DEBUGGABLE is clear, that is, for a non-debuggable
            // build, and checkRelease acts only in that case. If reading the info throws, the
            // result stays false and checkRelease does nothing.
            debuggable = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        } catch (Exception ex) {
            /*debuggable variable will remain false*/
        }
        return debuggable;
    }
}
