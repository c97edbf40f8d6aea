/*
 * Offers an init entry point that accepts a context and does nothing.
 */
package com.minovex;

import android.content.Context;

public class NoOpInitializer {

    public static void init(Context app) {
        // do nothing
    }

}
