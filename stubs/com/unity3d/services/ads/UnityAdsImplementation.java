package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity Ads SDK's listener registry (not served here): the stand-in UnityAds
 * reports show events to the listeners added here.
 */
public class UnityAdsImplementation {
    private static final List<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void dispatchStart(String placementId) {
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsStart(placementId);
        }
    }

    public static void dispatchFinish(String placementId, UnityAds.FinishState state) {
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsFinish(placementId, state);
        }
    }

    public static void dispatchError(UnityAds.UnityAdsError error, String message) {
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsError(error, message);
        }
    }
}
