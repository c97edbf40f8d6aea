package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's AppLovinAdLoadListener (not served here).
 */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
