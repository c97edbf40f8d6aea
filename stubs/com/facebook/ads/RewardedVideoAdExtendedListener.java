package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's RewardedVideoAdExtendedListener (not served here).
 */
public interface RewardedVideoAdExtendedListener extends RewardedVideoAdListener {
    void onRewardedVideoActivityDestroyed();
}
