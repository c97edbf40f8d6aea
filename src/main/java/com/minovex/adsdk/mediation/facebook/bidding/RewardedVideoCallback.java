/*
 * The listener FacebookRewardedBidder drives: its JSON callbacks receive bid reports from
 * bidJsons, and the others relay load, error, click, display, close and completion events from
 * either network.
 */
package com.minovex.adsdk.mediation.facebook.bidding;

import com.minovex.adsdk.common.util.AdError2;

import org.json.JSONObject;

public interface RewardedVideoCallback {
    void onReward(JSONObject json);

    void onBidLoaded(JSONObject json);

    void onWaterfallLoaded(JSONObject json);

    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();

    void onError(AdError2 adError);

    void onAdClicked();

    void onAdLoaded();

    void onRewardClosed();

}
