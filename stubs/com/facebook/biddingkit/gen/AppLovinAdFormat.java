package com.facebook.biddingkit.gen;

/**
 * Stand-in for Facebook Bidding Kit's AppLovin ad formats (not served here).
 */
public enum AppLovinAdFormat {
    BANNER, INTERSTITIAL, REWARDED_VIDEO
}
