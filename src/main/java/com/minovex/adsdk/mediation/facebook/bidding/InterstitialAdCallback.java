/*
 * Seven callbacks: three take a JSON report, and the others report an error, a click, a finished
 * load and onRewardClosed.
 */
package com.minovex.adsdk.mediation.facebook.bidding;

import com.minovex.adsdk.common.util.AdError2;

import org.json.JSONObject;

public interface InterstitialAdCallback {
    void onReward(JSONObject json);

    void onBidLoaded(JSONObject json);

    void onWaterfallLoaded(JSONObject json);

    void onError(AdError2 adError);

    void onAdClicked();

    void onAdLoaded();

    void onRewardClosed();

}
