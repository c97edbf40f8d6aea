/*
 * Helpers reach AdHelper's private static fields by reflection, so they depend on the field names
 * application, adapters and adapterInitState. RecordingAdapter stores each call as a labelled
 * string and keeps each callback under its ad unit id. A test can then fire load and show results
 * later, in any order. awaitPlacement and idleMain drive the Robolectric main looper, where
 * AdHelper finishes its work.
 */
package com.minovex.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Test plumbing for the ad layer: a network adapter that records the calls it gets and lets the
 * test answer them, and access to AdHelper's adapter registry and application.
 */
final class AdTestSupport {
    /**
     * A holder of static helpers; no instances are made.
     */
    private AdTestSupport() {
    }

    static class RecordingAdapter extends Adapter {
        /**
         * Call labels in arrival order, such as waterfall-rewarded:hint_facebook_rewarded; tests
         * match them whole or by prefix.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * One load callback per unit id; a later load of the same unit replaces the earlier one,
         * so tests answer the newest request.
         */
        final Map<String, AdCallback> loads = new HashMap<>();
        /**
         * The params passed to bidding loads, kept so tests can inspect the bidders.
         */
        final Map<String, JSONObject> biddingParams = new HashMap<>();
        final Map<String, ShowCallback> shows = new HashMap<>();

        @Override
        public String getAdapterName() {
            return "recording";
        }

        @Override
        public boolean isAdUnitSupported(String adUnitId) {
            // Accepts every unit id, so the layer never drops a unit because of this adapter.
            return true;
        }

        @Override
        public void loadPreBidInterstitial(String adUnitId, Activity activity, AdCallback callback) {
            calls.add("waterfall-rewarded:" + adUnitId);
            loads.put(adUnitId, callback);
        }

        @Override
        public void loadRewardedInterstitial(String adUnitId, Activity activity, AdCallback callback) {
            calls.add("waterfall-interstitial:" + adUnitId);
            loads.put(adUnitId, callback);
        }

        @Override
        public void loadRewardedAd(String adUnitId, Activity activity, AdCallback adCallback, JSONObject params) {
            calls.add("bidding-rewarded:" + adUnitId);
            loads.put(adUnitId, adCallback);
            biddingParams.put(adUnitId, params);
        }

        @Override
        public void preloadNative(String adUnitId, ShowCallback callback) {
            calls.add("show-rewarded:" + adUnitId);
            shows.put(adUnitId, callback);
        }

        @Override
        public void showRewarded(String adUnitId, ShowCallback callback) {
            calls.add("show-bid-rewarded:" + adUnitId);
            shows.put(adUnitId, callback);
        }

        @Override
        public void preloadInterstitial(String adUnitId, ShowCallback callback) {
            calls.add("show-interstitial:" + adUnitId);
            shows.put(adUnitId, callback);
        }

        @Override
        public void showBanner(String adUnitId, ViewGroup container, ShowCallback callback) {
            calls.add("show-banner:" + adUnitId);
            shows.put(adUnitId, callback);
        }
    }

    static void setApplication(Application application) throws Exception {
        // The target passed to set is null because application is a static field.
        Field field = AdHelper.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(null, application);
    }

    /**
     * Makes adapter the initialised adapter of the platform.
     */
    @SuppressWarnings("unchecked")
    static void registerAdapter(Platform platform, Adapter adapter) throws Exception {
        // Puts the adapter in the platform map, replacing any adapter already there, and marks it
        // initialised in the state map so no init step is needed for it.
        Field adapters = AdHelper.class.getDeclaredField("adapters");
        adapters.setAccessible(true);
        ((Map<Platform, Adapter>) adapters.get(null)).put(platform, adapter);
        Field states = AdHelper.class.getDeclaredField("adapterInitState");
        states.setAccessible(true);
        ((Map<Adapter, Boolean>) states.get(null)).put(adapter, true);
    }

    /**
     * Runs the main looper until AdHelper has set up the placement (init parses on its own
     * thread and finishes on the main thread).
     */
    static void awaitPlacement(String placementId) throws InterruptedException {
        // Up to 500 rounds, each an idle followed by a 10 ms sleep, before failing with an
        // AssertionError.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (AdHelper.getInstance().getPlacement(placementId) != null) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("placement never set up: " + placementId);
    }

    static void idleMain() {
        // Runs the tasks due on the main looper now; tasks posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
