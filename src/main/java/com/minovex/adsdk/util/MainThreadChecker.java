/*
 * Reports whether the caller runs on the main Looper's thread; a thread with no Looper gets null
 * from myLooper and so false.
 */
package com.minovex.adsdk.util;

import android.os.Looper;

public class MainThreadChecker {
    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
