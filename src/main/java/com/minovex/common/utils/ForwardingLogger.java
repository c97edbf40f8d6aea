/*
 * Passes each ad event callback through the base AdEventCallback first and then, when a delegate
 * was supplied, on to that delegate with the same arguments. The delegate is fixed at
 * construction. A null delegate makes the class behave like a plain base-class callback.
 */
package com.minovex.common.utils;

import com.minovex.adsdk.common.AdEventCallback;
import com.minovex.adsdk.common.util.AdError2;

/**
 * Forwards every callback to the wrapped callback, if any.
 */
public class ForwardingLogger extends AdEventCallback {

    /**
     * May be null. Every override checks it before forwarding.
     */
    private final AdEventCallback delegate;

    ForwardingLogger(AdEventCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdLoaded(String msg) {
        // The base implementation runs before the delegate sees the event, and this order is the
        // same in every override.
        super.onAdLoaded(msg);
        if (delegate != null) {
            delegate.onAdLoaded(msg);
        }
    }

    @Override
    public void onAdShown(String msg) {
        super.onAdShown(msg);
        if (delegate != null) {
            delegate.onAdShown(msg);
        }
    }

    @Override
    public void onAdClicked(String msg) {
        super.onAdClicked(msg);
        if (delegate != null) {
            delegate.onAdClicked(msg);
        }
    }

    @Override
    public void onAdClosed(String msg) {
        super.onAdClosed(msg);
        if (delegate != null) {
            delegate.onAdClosed(msg);
        }
    }

    @Override
    public void onAdRewarded(String msg) {
        super.onAdRewarded(msg);
        if (delegate != null) {
            delegate.onAdRewarded(msg);
        }
    }

    @Override
    public void onAdError(String msg, AdError2 adError) {
        super.onAdError(msg, adError);
        if (delegate != null) {
            delegate.onAdError(msg, adError);
        }
    }

    @Override
    public void onAdTriggered(String msg) {
        super.onAdTriggered(msg);
        if (delegate != null) {
            delegate.onAdTriggered(msg);
        }
    }
}
