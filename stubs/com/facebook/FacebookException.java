package com.facebook;

/**
 * Stand-in for the Facebook core SDK's exception (not served here).
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
