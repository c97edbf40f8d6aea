package com.facebook.biddingkit.gen;

/**
 * Stand-in for Facebook Bidding Kit's Audience Network ad formats (not served here).
 */
public enum FacebookAdBidFormat {
    BANNER_HEIGHT_50, INTERSTITIAL, NATIVE, REWARDED_VIDEO
}
