package com.facebook;

/**
 * Stand-in for the Facebook core SDK's result callback (not served here).
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
