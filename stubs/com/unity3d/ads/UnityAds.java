package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.ads.UnityAdsImplementation;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK (not served here; there is no ad network on this host).
 * Initialising succeeds, a load reports loaded with no creative, and showing shows nothing but
 * reports start and a completed finish through the registered listeners.
 */
public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  boolean enablePerPlacementLoad, IUnityAdsInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            MAIN.post(listener::onInitializationComplete);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        MAIN.post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId);
                return;
            }
            synchronized (loaded) {
                loaded.add(placementId);
            }
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static boolean isReady(String placementId) {
        synchronized (loaded) {
            return loaded.contains(placementId);
        }
    }

    public static void show(Activity activity, String placementId) {
        boolean ready;
        synchronized (loaded) {
            ready = loaded.remove(placementId);
        }
        MAIN.post(() -> {
            if (!ready) {
                UnityAdsImplementation.dispatchError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
                return;
            }
            UnityAdsImplementation.dispatchStart(placementId);
            UnityAdsImplementation.dispatchFinish(placementId, FinishState.COMPLETED);
        });
    }
}
