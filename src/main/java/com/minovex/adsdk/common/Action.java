package com.minovex.adsdk.common;

/**
 * generic action
 */
public interface Action {
    /**
     * Runs a task that takes no arguments and returns no result.
     */
    void run();
}
