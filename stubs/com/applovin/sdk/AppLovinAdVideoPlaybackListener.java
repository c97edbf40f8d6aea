package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's AppLovinAdVideoPlaybackListener (not served here).
 */
public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
