/*
 * Nine callbacks: the seven of InterstitialAdCallback with the same signatures, plus onRewardStart
 * and onRewardCompleted, which take no arguments.
 */
package com.minovex.adsdk.mediation.facebook.bidding;

import com.minovex.adsdk.common.util.AdError2;

import org.json.JSONObject;

public interface RewardedAdCallback {
    void onReward(JSONObject json);

    void onBidLoaded(JSONObject json);

    void onWaterfallLoaded(JSONObject json);

    void onError(AdError2 adError);

    void onAdClicked();

    void onAdLoaded();

    void onRewardClosed();

    void onRewardStart();

    void onRewardCompleted();

}
