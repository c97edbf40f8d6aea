package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' MobileAds (AdMob, not served here): keeps the global request
 * configuration.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = RequestConfiguration.empty();

    public static synchronized RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static synchronized void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
