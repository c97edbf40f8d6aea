/*
 * Logging front end with four levels. Each level appends its tag and message to LogBuffer before
 * checking SwitchFlags, so what lands in the buffer depends only on LogBuffer's own enabled flag,
 * not on the logging switch.
 */
package com.minovex.adsdk.common.util;

import com.minovex.adsdk.common.SwitchFlags;

public class Logger {
    public static void info(String tag, String msg) {
        LogBuffer.append(tag, msg);
        if (!SwitchFlags.isLoggingEnabled()) {
            return;
        }
    }

    public static void error(String tag, String msg, Throwable ex) {
        LogBuffer.append(tag, msg);
        if (!SwitchFlags.isLoggingEnabled()) {
            return;
        }
    }

    public static void warn(String tag, String msg) {
        LogBuffer.append(tag, msg);
        if (!SwitchFlags.isLoggingEnabled()) {
            return;
        }
    }

    public static void debug(String tag, String msg) {
        LogBuffer.append(tag, msg);
        if (!SwitchFlags.isLoggingEnabled()) {
            return;
        }
    }
}
