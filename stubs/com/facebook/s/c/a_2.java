package com.facebook.s.c;

import android.content.Context;

/**
 * Stand-in for Facebook Bidding Kit's setup (obfuscated name kept as the code calls it; the kit
 * is not served here): d() initialises it, f() turns on its debug mode. Both are only remembered.
 */
public class a_2 {
    private static volatile boolean initialized;
    private static volatile boolean debug;

    public static void d(Context context) {
        initialized = true;
    }

    public static void f(boolean debugBuild) {
        debug = debugBuild;
    }
}
