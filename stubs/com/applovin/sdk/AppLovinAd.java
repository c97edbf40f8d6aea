package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's AppLovinAd (not served here).
 */
public interface AppLovinAd {
}
