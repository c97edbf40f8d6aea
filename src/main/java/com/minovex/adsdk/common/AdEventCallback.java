package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdError2;

/**
 * The events of one placement, each with the network's name (or the placement's). Every method
 * is a no-op, so a listener overrides only the ones it needs.
 */
public class AdEventCallback {

    /**
     * One ad unit of the placement has loaded.
     */
    public void onAdTriggered(String name) {
    }

    /**
     * The placement has an ad ready to show.
     */
    public void onAdLoaded(String name) {
    }

    public void onAdShown(String name) {
    }

    public void onAdClicked(String name) {
    }

    public void onAdClosed(String name) {
    }

    public void onAdRewarded(String name) {
    }

    public void onAdError(String name, AdError2 error) {
    }
}
