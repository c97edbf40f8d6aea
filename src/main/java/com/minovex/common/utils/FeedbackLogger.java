package com.minovex.common.utils;

import android.util.Log;

/**
 * Writes a submitted feedback text to the log.
 */
public class FeedbackLogger {

    private static final String TAG = "Feedback";

    private FeedbackLogger() {
    }

    public static void logFeedback(String feedback) {
        Log.i(TAG, "feedback submitted: " + feedback);
    }
}
