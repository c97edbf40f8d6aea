/*
 * Warms up the system WebView provider early by fetching it reflectively from
 * android.webkit.WebViewFactory and calling its startYourEngines(true).
 */
package com.minovex.adsdk;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.minovex.adsdk.reflect.ReflectUtil;

public class WebViewInitializer {

    public static void start(Application context) {
        startChromiumEngine(context);
    }


    private static void startChromiumEngine(Context context) {
        // Every Throwable from the hidden-API reflection, such as a missing class or method, is
        // swallowed, so start never throws to the caller.
        try {
            long startTime = SystemClock.uptimeMillis();
            Class<?> clazz = Class.forName("android.webkit.WebViewFactory");
            Object sProviderInstance = ReflectUtil.invokeStatic(clazz, "getProvider");
            ReflectUtil.invokeMethod(sProviderInstance,
                    "startYourEngines",
                    new Class[]{boolean.class},
                    new Object[]{true});
            long cost = SystemClock.uptimeMillis() - startTime;
            String msg = "Start chromium engine complete: " + cost + " ms";
        } catch (Throwable ignored) {

        }

    }
}
