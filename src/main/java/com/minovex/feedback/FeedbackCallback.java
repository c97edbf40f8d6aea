package com.minovex.feedback;

/**
 * Result of a feedback submission, called on the main thread.
 */
public interface FeedbackCallback {
    void onSubmitSucceeded();

    void onSubmitFailed();
}
