package com.facebook.share;

/**
 * Stand-in for the Facebook share SDK's Sharer (not served here): only its result type, which the
 * stand-in never produces since no share can succeed.
 */
public interface Sharer {
    final class Result {
    }
}
