/*
 * Adds cache-driven show flows and registering load flows for bidding networks on top of
 * MediationAdapter's shared maps. Each show method registers the ShowCallback under the ad unit id
 * and takes a TimedCacheEntry from the inherited caches. If no entry is found, it reports
 * SHOW_FAILED with "NoCacheAdToShow"; otherwise it passes the entry to a subclass hook. Each load
 * method refreshes the activity reference and stores the AdCallback and a new AdHolder under the
 * unit id before calling the network-specific load hook. Interstitial, rewarded and banner entries
 * are removed when shown, while native entries stay keyed by placement.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdError2;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * 竞价的聚合基类
 */
public abstract class BidderMediationAdapter extends MediationAdapter {

    /**
     * cachedDefaultAds maps each ad unit to placement names and their entries. An exact placement
     * match is used first. Otherwise the first "DEFAULT_" entry in HashMap iteration order is
     * moved to this placement, so later shows with the same placement find it directly. Native
     * entries are not removed here.
     */
    @Override
    public void showNativeIn(String adUnitId, View containerView, ShowCallback callback, String placementName) {
        super.showNativeIn(adUnitId, containerView, callback, placementName);
        if (callback != null) {
            // A new callback replaces any earlier one for the unit. A null callback leaves the
            // earlier one in place.
            showCallbacks.put(adUnitId, callback);
        }
        TimedCacheEntry entry = null;
        HashMap<String, TimedCacheEntry> map = cachedDefaultAds.get(adUnitId);
        if (map == null) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("NoCacheAdToShow"));
            return;
        }

        if (map.containsKey(placementName)) {
            entry = map.get(placementName);
        } else {
            // 没有该 placement 的缓存时，取第一个默认缓存并改挂到该 placement 下
            Set<String> keyset = map.keySet();
            for (String key : keyset) {
                if (key.startsWith("DEFAULT_")) {
                    entry = map.get(key);
                    map.remove(key);
                    map.put(placementName, entry);
                    // Breaking right after modifying the map keeps the keySet loop from continuing
                    // over a structurally changed HashMap, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
        if (entry == null) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("NoCacheAdToShow"));
            return;
        }
        doShowNativeView(adUnitId, containerView, entry, placementName);
    }

    /**
     * Does nothing unless overridden, so a subclass without native display still resolves the
     * entry, but nothing is shown.
     */
    protected void doShowNativeView(String adUnitId, View containerView, TimedCacheEntry entry, String placementName) {

    }

    @Override
    public void showInterstitial(String adUnitId, ShowCallback callback) {
        super.showInterstitial(adUnitId, callback);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }
        // Removing the entry makes a cached ad single-use: a second show without a new load fails
        // with NoCacheAdToShow.
        TimedCacheEntry entry = cachedAds.remove(adUnitId);
        if (entry == null) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("NoCacheAdToShow"));
            return;
        }
        doShowInterstitial(adUnitId, entry);

    }

    @Override
    public void showRewarded(String adUnitId, ShowCallback callback) {
        super.showRewarded(adUnitId, callback);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }
        TimedCacheEntry entry = cachedAds.remove(adUnitId);
        if (entry == null) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("NoCacheAdToShow"));
            return;
        }
        doShowNative(adUnitId, entry);
    }

    @Override
    public void showBannerAt(String adUnitId, ViewGroup container, int index, ShowCallback callback) {
        super.showBannerAt(adUnitId, container, index, callback);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }
        // Banner entries share cachedAds with interstitial and rewarded entries and are removed on
        // show in the same way.
        TimedCacheEntry entry = cachedAds.remove(adUnitId);
        if (entry == null) {
            notifyShowFailed(adUnitId, AdError2.SHOW_FAILED.withMessage("NoCacheAdToShow"));
            return;
        }
        doShowBanner(adUnitId, container, index, entry);
    }

    @Override
    public void loadNativeAd(String adUnitId, Activity activity, AdCallback adCallback, JSONObject extraParamJson) {
        super.loadNativeAd(adUnitId, activity, adCallback, extraParamJson);
        // Unlike loadNativeAdWithBids, this path hands the holder to onNativeAdCreated, which does
        // nothing unless overridden.
        refreshActivityRef(activity);
        // Each put overwrites any entry for the same unit, so only the latest load's callback and
        // holder are kept.
        loadCallbacks.put(adUnitId, adCallback);
        AdHolder adHolder = new AdHolder(adUnitId, AdType.NATIVE);
        loadingAds.put(adUnitId, adHolder);
        onNativeAdCreated(adUnitId, adHolder, adCallback, extraParamJson);
    }

    @Override
    public void loadInterstitialAd(String adUnitId, Activity activity, AdCallback adCallback, JSONObject extraParamJson) {
        super.loadInterstitialAd(adUnitId, activity, adCallback, extraParamJson);

        refreshActivityRef(activity);
        loadCallbacks.put(adUnitId, adCallback);
        AdHolder adHolder = new AdHolder(adUnitId, AdType.INTERSTITIAL);
        loadingAds.put(adUnitId, adHolder);
        doLoadInterstitial(adUnitId, adHolder, adCallback, extraParamJson);
    }

    @Override
    public void loadNativeAdWithBids(String adUnitId, Activity activity, AdCallback adCallback, JSONObject extraParamJson) {
        super.loadInterstitialAd(adUnitId, activity, adCallback, extraParamJson);
        refreshActivityRef(activity);
        loadCallbacks.put(adUnitId, adCallback);
        AdHolder adHolder = new AdHolder(adUnitId, AdType.NATIVE);
        loadingAds.put(adUnitId, adHolder);
        doLoadNative(adUnitId, adHolder, adCallback, extraParamJson);
    }

    @Override
    public void loadRewardedAd(String adUnitId, Activity activity, AdCallback adCallback, JSONObject extraParamJson) {
        super.loadRewardedAd(adUnitId, activity, adCallback, extraParamJson);
        refreshActivityRef(activity);
        loadCallbacks.put(adUnitId, adCallback);
        AdHolder adHolder = new AdHolder(adUnitId, AdType.REWARDED);
        loadingAds.put(adUnitId, adHolder);
        doLoadRewarded(adUnitId, adHolder, adCallback, extraParamJson);
    }


    /**
     * Empty hook receiving the freshly registered native holder, its callback and the extra
     * parameters.
     */
    protected void onNativeAdCreated(String adUnitId, AdHolder adUnit, AdCallback adCallback, JSONObject extraParamJson) {

    }

    /**
     * 显示插屏广告
     */
    protected abstract void doShowInterstitial(String adUnitId, TimedCacheEntry entry);

    /**
     * Display hook that showRewarded calls with the entry it removed from cachedAds.
     */
    protected abstract void doShowNative(String adUnitId, TimedCacheEntry entry);

    /**
     * 加载插屏广告
     */
    protected abstract void doLoadInterstitial(String adUnitId, AdHolder adUnit, AdCallback callback, JSONObject extraParamJson);

    /**
     * 加载激励广告
     */
    protected abstract void doLoadRewarded(String adUnitId, AdHolder adUnit, AdCallback callback, JSONObject extraParamJson);

    /**
     * 加载Native广告
     */
    protected abstract void doLoadNative(String adUnitId, AdHolder adUnit, AdCallback callback, JSONObject extraParamJson);

    /**
     * 显示Banner广告
     */
    protected abstract void doShowBanner(String adUnitId, ViewGroup container, int index, TimedCacheEntry entry);
}
