package com.cantalou.dexoptfix;

import android.content.Context;

/**
 * Stand-in for DexOptFix (not served here): there is no dex to optimise on the JVM, so fix does
 * nothing.
 */
public class DexOptFix {
    public static void fix(Context context) {
    }
}
