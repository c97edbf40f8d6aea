/*
 * Gates every debug log call on one switch. Output goes to android.util.Log only while the runtime
 * flag or the app's log setting is on, and calls without a tag use the fixed default tag.
 */
package base.util.log;

import android.util.Log;

import com.minovex.AppInfo;

/**
 * The app's one debug-log facade: silent unless {@link AppInfo#isLogEnabled()} or
 * {@link #setDebugEnabled(boolean)} turned it on, then handed on to android.util.Log.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Nonogram";
    /**
     * Volatile, so a change made on one thread is seen by log calls on other threads; it starts
     * false.
     */
    private static volatile boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isEnabled() {
        return debugEnabled || AppInfo.isLogEnabled();
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        if (isEnabled()) Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        if (isEnabled()) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isEnabled()) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isEnabled()) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (isEnabled()) Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        if (isEnabled()) Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object... args) {
        if (!isEnabled()) return;
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            // Arguments are joined by single spaces, so debug(tag, "a", 1, null) logs "a 1 null".
            // A space is added only after text already written, so a leading empty argument adds
            // none.
            if (sb.length() > 0) sb.append(' ');
            sb.append(arg);
        }
        Log.d(tag, sb.toString());
    }

    public static void error(String msg) {
        if (isEnabled()) Log.e(DEFAULT_TAG, String.valueOf(msg));
    }
}
