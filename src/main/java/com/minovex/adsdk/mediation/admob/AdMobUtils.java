/*
 * Static helpers that connect AdMob to the SDK. They register the device as a test device when the
 * tracking flag is off, map AdMob load errors onto the shared AdError2 values, hash the Android
 * ID, and size an anchored adaptive banner to the screen width. getHashedAndroidId supplies the ID
 * that configureTestDevices adds to the request builder. Both configureTestDevices and
 * getAdaptiveBannerSize read state from the ActivityTracker singleton, so it must already hold an
 * application and a top activity when they run.
 */
package com.minovex.adsdk.mediation.admob;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.minovex.adsdk.common.ActivityTracker;
import com.minovex.adsdk.common.SwitchFlags;
import com.minovex.adsdk.common.util.AdError2;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

public class AdMobUtils {

    public static void configureTestDevices(AdRequest.Builder builder) {
        // Test setup runs only when the tracking flag reports false; otherwise neither the builder
        // nor the global request configuration is touched.
        if (!SwitchFlags.isTrackingEnabled()) {
            String mId = getHashedAndroidId(ActivityTracker.getInstance().getApplication());
            builder.addTestDevice(mId);

            // The global configuration is rebuilt from the current one so that its other settings
            // carry over; only its test device list is replaced, by these fixed IDs.
            final RequestConfiguration newConfiguration =MobileAds.getRequestConfiguration()
                    .toBuilder()
                    .setTestDeviceIds(Arrays.asList(
                                    "6B2488FF3744A06E2BA20D7A1250CBEF",
                                    "AAE4476FA43FE7CB279E0C45E5EC4AF3"
                                  ))
                    .build();
            MobileAds.setRequestConfiguration(newConfiguration);
        }
    }

    public static  AdError2 toAdError(LoadAdError loadAdError) {
        if (loadAdError == null) {
            return AdError2.UNKNOWN.withMessage("unknown");
        }
        int code = loadAdError.getCode();
        if (code == AdRequest.ERROR_CODE_NO_FILL) {
            return AdError2.NO_FILL;
        } else if (code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            return AdError2.NETWORK_ERROR;
        }
        // Other codes keep the number and AdMob's message in the text: for example, code 0 with
        // message "x" gives "Admob:errorCode=0 msg :x".
        return AdError2.UNKNOWN.withMessage("Admob:errorCode=" + code + " msg :" +loadAdError.getMessage());
    }
    public static String getHashedAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // A null or empty ID, or any failure while digesting, gives the empty string, which
        // configureTestDevices still passes to addTestDevice.
        if (!TextUtils.isEmpty(id)) {
            try { //MD5
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(id.getBytes());

                // Signum 1 reads the digest as unsigned, and %032X left-pads it with zeros to 32
                // uppercase hex digits, so a digest whose first byte is zero still gives the full
                // length.
                return String.format(Locale.US, "%032X",
                        new BigInteger(1, md5.digest()));
            } catch (Exception ignored) {}
        }

        return "";
    }

    public static AdSize getAdaptiveBannerSize() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();

        // Use the full screen width in dp as the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // This converts pixels to dp by truncating: 1080 px at density 2.75 gives 392.7, which
        // becomes 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
