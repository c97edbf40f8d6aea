package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's AppLovinAdClickListener (not served here).
 */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
