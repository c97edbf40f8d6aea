package com.facebook;

/**
 * Stand-in for the Facebook core SDK's logging behaviours (not served here).
 */
public enum LoggingBehavior {
    APP_EVENTS
}
