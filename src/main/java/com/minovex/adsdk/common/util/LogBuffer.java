/*
 * A process-wide, append-only text log kept in memory. append does nothing until setEnabled(true)
 * is called, and getLogContent returns everything collected so far, with each entry written as
 * tag, a full-width colon, the message and a newline.
 */
package com.minovex.adsdk.common.util;

public class LogBuffer {
    private static  volatile boolean enabled;
    private final static StringBuffer buffer = new StringBuffer();

    public static void append(String tag, String msg) {
        if (!enabled) {
            return;
        }

        buffer.append(tag).append("：").append(msg).append("\n");

    }

    public static String getLogContent() {
        return buffer.toString();
    }

    public static void setEnabled(boolean enabled) {
        LogBuffer.enabled = enabled;
    }
}
