/*
 * Static helpers for the Facebook ads adapter. They set up debug devices, map Facebook errors to
 * AdError2, destroy any of the adapter's ad objects, map BannerSize to Facebook sizes and start
 * the bidding kits. initializeBiddingKit copies flags from its parameter map into the shared
 * static fields. It starts the Facebook bidding kit when either flag is true and starts AppLovin
 * when the AppLovin flag is true; the AppLovin callback later sets applovinInitialized.
 * configureDebugSettings registers the UUID from getDeviceIdHash as the test device.
 */
package com.minovex.adsdk.mediation.facebook;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardedVideoAd;
import com.minovex.adsdk.common.ActivityTracker;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.SwitchFlags;
import com.minovex.adsdk.common.util.Logger;
import com.minovex.adsdk.mediation.facebook.bidding.FacebookBidderInterstitial;
import com.minovex.adsdk.mediation.facebook.bidding.FacebookBidderNative;
import com.minovex.adsdk.mediation.facebook.bidding.FacebookRewardedBidder;

import java.util.Map;
import java.util.UUID;

public class FacebookAdapterUtils {

    /**
     * hasApplovinBidder and hasFacebookBidder start as false. initializeBiddingKit overwrites
     * them from its parameter map. applovinInitialized stays null until the AppLovin init callback
     * sets it to true.
     */
    public static Boolean hasApplovinBidder = false;
    public static Boolean hasFacebookBidder = false;
    public static Boolean applovinInitialized;

    public static void configureDebugSettings() {
        // Debug setup runs only when the tracking flag reports false.
        if (!SwitchFlags.isTrackingEnabled()) {
            String hashedId = getDeviceIdHash(ActivityTracker.getInstance().getApplication());

            // The test device ID is the stored random UUID, so it changes whenever the app's
            // preferences are cleared.
            AdSettings.addTestDevice(hashedId);

            AdSettings.turnOnSDKDebugger(ActivityTracker.getInstance().getApplication());
        }
    }

    public static com.minovex.adsdk.common.util.AdError2 toAdError(AdError error) {
        if (error == null) {
            return com.minovex.adsdk.common.util.AdError2.UNKNOWN.withMessage("unknown");
        } else if (error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
            return com.minovex.adsdk.common.util.AdError2.NO_FILL;
        } else if (error.getErrorCode() == AdError.NETWORK_ERROR_CODE) {
            return com.minovex.adsdk.common.util.AdError2.NETWORK_ERROR;
        } else if (error.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
            return com.minovex.adsdk.common.util.AdError2.LOAD_TOO_FREQUENTLY;
        } else {
            // Unmatched codes keep only the number, so code 7 gives "facebook:errorCode=7" and
            // Facebook's message is dropped.
            return com.minovex.adsdk.common.util.AdError2.UNKNOWN.withMessage("facebook:errorCode=" + error.getErrorCode());
        }
    }

    public static void destroyAd(Object object) {
        // Unmatched types, including null, fall through with no effect, and FacebookRewardedBidder
        // is released through destroyAd rather than destroy.
        if (object instanceof RewardedVideoAd) {
            ((RewardedVideoAd) object).destroy();
        } else if (object instanceof InterstitialAd) {
            ((InterstitialAd) object).destroy();
        } else if (object instanceof NativeAd) {
            ((NativeAd) object).destroy();
        } else if (object instanceof AdView) {
            ((AdView) object).destroy();
        } else if (object instanceof FacebookBidderInterstitial) {
            ((FacebookBidderInterstitial) object).destroy();
        } else if (object instanceof FacebookRewardedBidder) {
            ((FacebookRewardedBidder) object).destroyAd();
        } else if (object instanceof FacebookBidderNative) {
            ((FacebookBidderNative) object).destroy();
        }

    }

    public static AdSize toFacebookAdSize(BannerSize size) {
        // BANNER_HEIGHT_50 is the result for any value not matched below, and a null size throws
        // NullPointerException at the switch.
        AdSize facebookSize = AdSize.BANNER_HEIGHT_50;

        switch (size) {
            case HEIGHT_SMALL:
                facebookSize = AdSize.BANNER_HEIGHT_50;
                break;
            case HEIGHT_MEDIUM:
                facebookSize = AdSize.BANNER_HEIGHT_90;
                break;
            case HEIGHT_LARGE:
                facebookSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
            default:
        }

        return facebookSize;
    }

    /**
     * Returns a random id persisted in preferences, created on first use.
     */
    public static String getDeviceIdHash(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("FBAdPrefs",
                Context.MODE_PRIVATE);
        String deviceIdHash = sharedPref.getString("deviceIdHash", null);

        // A null or an empty stored value both lead to a new UUID. apply writes it in the
        // background, and the value is returned straight away in either case.
        if (TextUtils.isEmpty(deviceIdHash)) {
            deviceIdHash = UUID.randomUUID().toString();
            sharedPref.edit().putString("deviceIdHash", deviceIdHash).apply();
        }

        return deviceIdHash;
    }

    public static void initializeBiddingKit(Application application, Map<String, Object> param) {
        try {
            // A missing map or a missing haveFacebookBidder key leaves all three static fields
            // unchanged.
            if (param == null || !param.containsKey("haveFacebookBidder")) {
                return;
            }
            // A non-Boolean value throws ClassCastException before its field is set. A null value
            // is stored and then throws NullPointerException when unboxed in a condition below;
            // the catch at the end handles both.
            hasFacebookBidder = (Boolean) param.get("haveFacebookBidder");
            hasApplovinBidder = (Boolean) param.get("haveApplovinBidder");
            if (hasFacebookBidder || hasApplovinBidder) {
                com.facebook.s.c.a_2.d(application);

                // Extra debug switches are turned on only when the tracking flag reports false.
                if (!SwitchFlags.isTrackingEnabled()) {
                    com.facebook.s.c.a_2.f(true);
                    AdSettings.setDebugBuild(true);
                }

                Logger.warn("ADSDK_Adapter.Facebook",
                            "initializeBiddingKit() init ____ BiddingKit ");
            }


            if (hasApplovinBidder) {
                // The listener runs later, so applovinInitialized is still null right after this
                // call returns; null means the callback has not run yet.
                AppLovinSdk.initializeSdk(application, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        Logger.warn("ADSDK_Adapter.Facebook", "Applovin sdk init success ");
                        applovinInitialized = true;
                    }
                });

                Logger.warn("ADSDK_Adapter.Facebook",
                            "initializeBiddingKit() init _____ applovin ____ bidding ");
            }

        } catch (Exception e) {
            // Every exception, including the cast and unboxing failures above, is only logged, so
            // a failed start leaves each field as far as it had been set.
            Logger.info("ADSDK_Adapter.Facebook",
                        "initializeBiddingKit() init facebook bidding exception = " + e.getMessage());
        }
    }
}
