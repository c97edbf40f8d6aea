/*
 * Pairs a value with its creation time. isExpired turns true once more than timeoutMs, one hour,
 * separates now from that time in either direction, because the difference is taken as absolute.
 */
package com.minovex.adsdk.common;

public class TimedCacheEntry {
    static long timeoutMs = 60 * 60 * 1000;
    Object value;
    long timestamp;

    public TimedCacheEntry(AdHolder holder, Object value) {
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }

    public Object getValue() {
        return value;
    }

    public boolean isExpired() {
        return Math.abs(System.currentTimeMillis() - timestamp) > timeoutMs;
    }

}
