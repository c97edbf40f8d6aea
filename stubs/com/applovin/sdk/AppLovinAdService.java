package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin SDK's ad service (not served here). There is no bidding service, so
 * there is no bid token (null); an ad asked for by token loads with no creative.
 */
public class AppLovinAdService {
    public String getBidToken() {
        return null;
    }

    public void loadNextAdForAdToken(String adToken, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(new AppLovinAd() {
        }));
    }
}
