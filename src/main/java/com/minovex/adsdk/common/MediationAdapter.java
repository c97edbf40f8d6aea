/*
 * Base for per-network adapters; tracks every ad unit in maps keyed by its id. Load entry points
 * register a holder in loadingAds and a callback in loadCallbacks, then call a format-specific
 * loader. Subclasses report back through notifyAdLoaded, notifyDefaultAdLoaded or
 * notifyLoadFailed, which move the holder into cachedAds or cachedDefaultAds or discard it. Show
 * entry points remove the cached entry and pass it to a show hook; banners also go into shownAds
 * so they can be destroyed when replaced, cleared or when their activity is destroyed. initialize
 * registers this adapter with ActivityTracker so it hears about destroyed activities.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 中介适配方式
 */
public abstract class MediationAdapter extends Adapter implements ActivityDestroyListener {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "ADSDK_Adapter.Mediation";

    public WeakReference<Activity> activityRef;
    public Map<String, Adapter.Loader> loaders;

    public Map<String, AdHolder> loadingAds = new HashMap<>();

    public Map<String, TimedCacheEntry> cachedAds = new HashMap<>(); // loaded but not showed
    /**
     * Per ad unit, entries keyed first as "DEFAULT_n" and renamed to a caller's key when
     * loadNativeView first uses them.
     */
    public Map<String, HashMap<String, TimedCacheEntry>> cachedDefaultAds = new HashMap<>(); // loaded but not showed
    /**
     * Shared by all ad units, so every "DEFAULT_" key this adapter creates differs from the
     * others.
     */
    private int defaultIndex = 0;
    public Map<String, Adapter.ShowCallback> showCallbacks = new HashMap<>(); // show and listen
    public Map<String, Adapter.AdCallback> loadCallbacks = new HashMap<>(); // loading and listen
    /**
     * Keyed by the context of the view an ad was put in; onActivityDestroyed removes an entry only
     * when that context is the Activity itself.
     */
    public Map<Context, Set<String>> activityAdKeys = new HashMap<>();
    public Map<String, TimedCacheEntry> shownAds = new HashMap<>(); // showing and listen show, clicked, close

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        refreshActivityRef(activity);
    }

    private void recordActivityAd(Context activity, String adUnitId) {
        // Creates the set on first use for a context; repeated ids collapse in the set.
        Set<String> keys = activityAdKeys.get(activity);
        if (keys == null) {
            keys = new HashSet<>();
        }
        keys.add(adUnitId);
        activityAdKeys.put(activity, keys);
    }

    @Override
    public void loadBanner(final String placementId, final ShowCallback callback) {
        super.loadBanner(placementId, callback);
        // Registered before the cache check so notifyShowFailed below can reach this callback.
        if (callback != null) {
            showCallbacks.put(placementId, callback);
        }

        // Removing the entry means each cached ad is shown at most once.
        TimedCacheEntry cache = cachedAds.remove(placementId);
        if (cache == null) {
            notifyShowFailed(placementId, AdError2.factory.create("NoCacheAdToShow"));
            return;
        }
        showCachedAd(placementId, cache);
    }

    @Override
    public void showBanner(final String adUnitId, final ViewGroup parent, final ShowCallback callback) {
        super.showBanner(adUnitId, parent, callback);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }

        TimedCacheEntry cache = cachedAds.remove(adUnitId);
        if (cache == null) {
            notifyShowFailed(adUnitId, AdError2.factory.create("NoCacheAdToShow"));
            return;
        }
        // The previous ad for the unit comes out of shownAds before the new one is shown, and is
        // destroyed only once the main thread is idle, after the new ad has been placed.
        TimedCacheEntry lastAd = shownAds.remove(adUnitId);
        showAdInGroup(adUnitId, cache, parent);
        shownAds.put(adUnitId, cache);

        if (parent != null) {
            recordActivityAd(parent.getContext(), adUnitId);
        }

        destroyAdWhenIdle(lastAd);
    }

    protected abstract void showAdInGroup(String adUnitId, TimedCacheEntry cache, ViewGroup parent);

    @Override
    public void loadNativeView(final String adUnitId, final View view, final ShowCallback callback, String key) {
        super.loadNativeView(adUnitId, view, callback, key);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }
        HashMap<String, TimedCacheEntry> defaultCachedAds = cachedDefaultAds.get(adUnitId);
        if (defaultCachedAds == null) {
            notifyShowFailed(adUnitId, AdError2.factory.create("NoCacheAdToShow"));
            return;
        }
        // 按key取缓存；没有时取一个 DEFAULT_ 缓存并改存到该key下
        TimedCacheEntry cache = null;
        // With no entry under key, the first "DEFAULT_" entry in HashMap iteration order is moved
        // to key; later calls with the same key reuse that entry, since it stays in the map.
        // Example: {DEFAULT_0, DEFAULT_3} and key "feed" becomes {DEFAULT_3, feed} or {DEFAULT_0,
        // feed}.
        if (!defaultCachedAds.keySet().contains(key)) {
            for (String cacheKey : defaultCachedAds.keySet()) {
                if (cacheKey.startsWith("DEFAULT_")) {
                    cache = defaultCachedAds.get(cacheKey);
                    defaultCachedAds.remove(cacheKey);
                    defaultCachedAds.put(key, cache);
                    // Stopping right after changing the map keeps the loop from iterating a
                    // modified HashMap, which would throw ConcurrentModificationException.
                    break;
                }
            }
        } else {
            cache = defaultCachedAds.get(key);
        }
        if (cache == null) {
            notifyShowFailed(adUnitId, AdError2.factory.create("NoCacheAdToShow"));
            return;
        }
        showAdInView(adUnitId, cache, view, key);

        if (view != null) {
            recordActivityAd(view.getContext(), adUnitId);
        }
    }

    @Override
    public void preloadInterstitial(final String adUnitId, final ShowCallback callback) {
        super.preloadInterstitial(adUnitId, callback);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }
        TimedCacheEntry cache = cachedAds.remove(adUnitId);
        if (cache == null) {
            notifyShowFailed(adUnitId, AdError2.factory.create("NoCacheAdToShow"));
            return;
        }
        showInterstitialAd(adUnitId, cache);
    }

    protected void showAdInView(String adUnitId, TimedCacheEntry cache, View parent, String key) {

    }

    protected void showCachedAd(String adUnitId, TimedCacheEntry cache) {

    }

    private void destroyAdWhenIdle(final TimedCacheEntry cache) {
        if (cache == null) {
            return;
        }

        // Posted to the main handler so that Looper.myQueue() below is the main thread's queue.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        try {
                            Logger.debug(TAG, "Idle doDestroy");
                            destroyAd(cache);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false removes the idle handler after one run, so each ad is
                        // destroyed once; the catch keeps a failing destroy from escaping into the
                        // main loop.
                        return false;
                    }
                });
            }
        });
    }



    @Override
    public void preloadBannerAt(final String adUnitId, final ViewGroup parent, final int index, final ShowCallback callback) {
        super.preloadBannerAt(adUnitId, parent, index, callback);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }

        TimedCacheEntry cache = cachedAds.remove(adUnitId);
        if (cache == null) {
            notifyShowFailed(adUnitId, AdError2.factory.create("NoCacheAdToShow"));
            return;
        }
        TimedCacheEntry lastAd = shownAds.remove(adUnitId);
        showAdInGroupAt(adUnitId, cache, parent, index);
        shownAds.put(adUnitId, cache);

        if (parent != null) {
            recordActivityAd(parent.getContext(), adUnitId);
        }

        destroyAdWhenIdle(lastAd);
    }

    protected abstract void showAdInGroupAt(String adUnitId, TimedCacheEntry cache, ViewGroup parent, int index);

    @Override
    public void preloadBanner(final String adUnitId, final ViewGroup parent, final ShowCallback callback) {
        super.preloadBanner(adUnitId, parent, callback);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }

        TimedCacheEntry cache = cachedAds.remove(adUnitId);
        if (cache == null) {
            notifyShowFailed(adUnitId, AdError2.factory.create("NoCacheAdToShow"));
            return;
        }
        // The default showNativeAd reports failure, so this path shows nothing unless a subclass
        // overrides it; the entry is not added to shownAds.
        showNativeAd(adUnitId, cache, parent);
    }

    protected abstract void showAdInLayout(String adUnitId, TimedCacheEntry cache, ViewGroup parent);

    protected void showNativeAd(String adUnitId, TimedCacheEntry cache, ViewGroup parent) {
        notifyShowFailed(adUnitId, AdError2.FAILED);
    }

    @Override
    public void preloadNative(final String adUnitId, final ShowCallback callback) {
        super.preloadNative(adUnitId, callback);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }
        TimedCacheEntry cache = cachedAds.remove(adUnitId);
        if (cache == null) {
            notifyShowFailed(adUnitId, AdError2.factory.create("NoCacheAdToShow"));
            return;
        }
        // The cached entry is handed to showRewardedAd.
        showRewardedAd(adUnitId, cache);
    }

    @Override
    public void preloadNativeInto(final String adUnitId, final ViewGroup parent, final ShowCallback callback) {
        super.preloadNativeInto(adUnitId, parent, callback);
        if (callback != null) {
            showCallbacks.put(adUnitId, callback);
        }
        TimedCacheEntry cache = cachedAds.remove(adUnitId);
        if (cache == null) {
            notifyShowFailed(adUnitId, AdError2.factory.create("NoCacheAdToShow"));
            return;
        }

        // Recorded before showing; the entry is not kept in shownAds, so onActivityDestroyed only
        // drops its show callback.
        if (parent != null) {
            recordActivityAd(parent.getContext(), adUnitId);
        }
        showAdInLayout(adUnitId, cache, parent);
    }

    protected abstract void showInterstitialAd(String adUnitId, TimedCacheEntry cache);

    protected abstract void showRewardedAd(String adUnitId, TimedCacheEntry cache);

    protected boolean refreshActivityRef(Activity activity) {
        // Keeps the reference when it already points at this activity and that activity is not
        // finishing; a null activity leaves the reference unchanged. Returns true only when the
        // reference was replaced.
        if (activityRef != null && activityRef.get() == activity
                && !activityRef.get().isFinishing()) {
            return false;
        }

        if (activity != null) {
            activityRef = new WeakReference<>(activity);
            Logger.warn(TAG, "checkAndInitWeakRefActivity() " + activity);
            return true;
        }

        return false;
    }

    public void destroyLoadingAd(AdHolder holder) {
        Logger.debug(TAG, "destroyLoadingAd");
    }

    protected void cancelLoadingAd(String adUnitId) {
        // The holder is taken out of loadingAds at once, but its destroy runs later on the main
        // thread.
        AdHolder remove = loadingAds.remove(adUnitId);
        if (remove != null) {
            destroyLoadingAdAsync(remove);
        }
    }

    private void destroyLoadingAdAsync(final AdHolder holder) {
        if (holder == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                destroyLoadingAd(holder);
            }
        });
    }

    public abstract void destroyAd(TimedCacheEntry ad);

    protected void addDefaultAd(String adUnitId, Object ad) {
        // The holder may be null if the load was cancelled or never registered; the entry is
        // stored anyway.
        AdHolder remove = loadingAds.remove(adUnitId);
        TimedCacheEntry timedCacheEntry = new TimedCacheEntry(remove, ad);
        // Each new entry takes the shared index, so two units loading in turn get DEFAULT_0 and
        // DEFAULT_1 rather than both DEFAULT_0.
        if (!cachedDefaultAds.containsKey(adUnitId)) {
            HashMap<String, TimedCacheEntry> defaultAdUnitId = new HashMap<>();
            defaultAdUnitId.put("DEFAULT_" + defaultIndex, timedCacheEntry);
            cachedDefaultAds.put(adUnitId, defaultAdUnitId);
            defaultIndex += 1;
        } else {
            HashMap<String, TimedCacheEntry> defaultCachedAds = cachedDefaultAds.get(adUnitId);
            defaultCachedAds.put("DEFAULT_" + defaultIndex, timedCacheEntry);
            defaultIndex += 1;
        }
    }

    protected void addCachedAd(String adUnitId, Object ad) {

        AdHolder remove = loadingAds.remove(adUnitId);
        // Replaces any earlier cached entry for the unit.
        TimedCacheEntry timedCacheEntry = new TimedCacheEntry(remove, ad);
        cachedAds.put(adUnitId, timedCacheEntry);
    }

    @Override
    public boolean shouldLoad(String adUnitId, AdCallback callback) {
        // Refuses while a load is in flight, or while a cached ad exists and the unit is
        // supported; keyed ads in cachedDefaultAds are not checked.
        if (loadingAds.containsKey(adUnitId)) {
            return false;
        }

        if (cachedAds.containsKey(adUnitId) && isAdUnitSupported(adUnitId)) {
            return false;
        }

        return true;
    }

    /**
     * Destroys everything held for the unit at once: the in-flight load, the cached ad and all
     * keyed ads. clear then handles the shown ad.
     */
    @Override
    public void destroy(String adUnitId) {
        super.destroy(adUnitId);

        AdHolder loadingAd = loadingAds.remove(adUnitId);
        if (loadingAd != null) {
            // Unlike the posted destroys used elsewhere, these destroys run on the calling thread.
            destroyLoadingAd(loadingAd);
        }
        TimedCacheEntry cache = cachedAds.remove(adUnitId);
        if (cache != null) {
            destroyAd(cache);
        }
        HashMap<String, TimedCacheEntry> defaultCachedAds = cachedDefaultAds.remove(adUnitId);
        if (defaultCachedAds != null) {
            for(String key: defaultCachedAds.keySet()) {
                TimedCacheEntry defaultAd = defaultCachedAds.get(key);
                if (defaultAd != null) {
                    destroyAd(defaultAd);
                }
            }
        }

        clear(adUnitId);
    }

    @Override
    public void clear(String adUnitId) {
        super.clear(adUnitId);
        // The shown ad may still be on screen, so its destroy waits for main-thread idle.
        TimedCacheEntry lastAd = shownAds.remove(adUnitId);
        destroyAdWhenIdle(lastAd);
    }

    public void failOfferwallLoad(String adUnitId, AdHolder holder, ScreenSize screenSize, AdCallback callback) {
        // Reports failure right away; notifyLoadFailed also cancels the holder the caller just
        // registered.
        notifyLoadFailed(adUnitId, AdError2.FAILED);
    }

    public abstract void loadBannerAd(String adUnitId, AdHolder holder, final BannerSize size, AdCallback callback);

    public void onLoadAppOpenAd(String adUnitId, AdHolder holder, AdCallback callback) {

    }

    public void onLoadNativeAd(String adUnitId, AdHolder holder, AdCallback callback) {
    }

    public abstract void loadSplashAd(String adUnitId, AdHolder holder, final ScreenSize size, Adapter.AdCallback callback);

    public abstract void loadInterstitialAd(String adUnitId, AdHolder adHolder, AdCallback callback);

    public abstract void loadNativeAd(String adUnitId, AdHolder holder, AdCallback callback);

    public abstract void loadRewardedAd(String adUnitId, AdHolder adHolder, AdCallback callback);

    public Activity getCurrentActivity() {
        // Prefers the tracker's top activity and falls back to the weak reference, which may
        // already be cleared.
        Activity act = ActivityTracker.getInstance().getTopActivity();
        if (act == null && activityRef != null && activityRef.get() != null) {
            act = activityRef.get();
        }

        return act;
    }

    public Context getAppContext() {
        return ActivityTracker.getInstance().getApplication();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }

        // Every unit shown in this activity loses its show callback, and its shown ad is destroyed
        // when the main thread is idle.
        Set<String> keys = activityAdKeys.remove(activity);
        if (keys != null) {
            for (String key : keys) {
                Logger.debug(TAG, "onActivityDestroyed destory : " + key);
                showCallbacks.remove(key);
                TimedCacheEntry cache = shownAds.remove(key);
                destroyAdWhenIdle(cache);
            }
        }

        if (activityRef != null && activityRef.get() != null && activity == activityRef.get()) {
            activityRef = null;
        }
    }


    @Override
    public void initialize(Application application, String placementId, LoadCallback callback, Map<String, Object> config) {
        super.initialize(application, placementId, callback, config);

        // Without this registration onActivityDestroyed is never called, and shown ads of
        // destroyed activities stay in shownAds.
        ActivityTracker.getInstance().setApplication(application);
        ActivityTracker.getInstance().addListener(this);
    }

    @Override
    public void loadSplash(String placementId, Activity activity, AdCallback callback) {
        super.loadSplash(placementId, activity, callback);

        // update activity instance
        refreshActivityRef(activity);
        // Callback and holder are registered before the loader runs, so a loader that reports
        // synchronously through notifyAdLoaded or notifyLoadFailed finds them. This path uses an
        // APPOPEN holder and onLoadAppOpenAd, which by default does nothing, so no callback fires
        // unless a subclass overrides it.
        loadCallbacks.put(placementId, callback);
        AdHolder adHolder = new AdHolder(placementId, AdType.APPOPEN);
        loadingAds.put(placementId, adHolder);
        Logger.debug(TAG, "loadInterstitialAd adUnitId : " + placementId + "  platform :" + getAdapterName());
        onLoadAppOpenAd(placementId, adHolder, callback);
    }

    @Override
    public void loadBanner(String placementId, Activity activity, BannerSize size, AdCallback callback) {
        super.loadBanner(placementId, activity, size, callback);

        // update activity instance
        refreshActivityRef(activity);
        loadCallbacks.put(placementId, callback);
        AdHolder adHolder = new AdHolder(placementId, AdType.BANNER);
        loadingAds.put(placementId, adHolder);
        Logger.debug(TAG, "loadBannerAd adUnitId : " + placementId + "  platform :" + getAdapterName());
        loadBannerAd(placementId, adHolder, size, callback);
    }

    @Override
    public void loadAppOpenAd(String placementId, Activity activity, AdCallback callback) {
        super.loadAppOpenAd(placementId, activity, callback);

        // update activity instance
        refreshActivityRef(activity);
        // This path registers a NATIVE holder and calls onLoadNativeAd, which by default does
        // nothing.
        loadCallbacks.put(placementId, callback);
        AdHolder adHolder = new AdHolder(placementId, AdType.NATIVE);
        loadingAds.put(placementId, adHolder);
        Logger.debug(TAG, "loadNativeAd adUnitId : " + placementId + "  platform :" + getAdapterName());
        onLoadNativeAd(placementId, adHolder, callback);
    }

    @Override
    public void loadRewardedInterstitial(String placementId, Activity activity, AdCallback callback) {
        super.loadRewardedInterstitial(placementId, activity, callback);

        // update activity instance
        refreshActivityRef(activity);
        loadCallbacks.put(placementId, callback);
        AdHolder adHolder = new AdHolder(placementId, AdType.INTERSTITIAL);
        loadingAds.put(placementId, adHolder);
        Logger.debug(TAG, "loadInterstitialAd adUnitId : " + placementId + "  platform :" + getAdapterName());
        loadInterstitialAd(placementId, adHolder, callback);
    }

    @Override
    public void loadBannerAd(String placementId, Activity activity, AdCallback callback) {
        super.loadBannerAd(placementId, activity, callback);

        // update activity instance
        refreshActivityRef(activity);
        // This path registers a NATIVE holder and calls the abstract loadNativeAd.
        loadCallbacks.put(placementId, callback);
        AdHolder adHolder = new AdHolder(placementId, AdType.NATIVE);
        loadingAds.put(placementId, adHolder);
        Logger.debug(TAG, "loadNativeAd adUnitId : " + placementId + "  platform :" + getAdapterName());
        loadNativeAd(placementId, adHolder, callback);
    }

    @Override
    public void loadPreBidBanner(String placementId, Activity activity, ScreenSize size, Adapter.AdCallback callback) {
        super.loadPreBidBanner(placementId, activity, size, callback);

        // update activity instance
        refreshActivityRef(activity);
        loadCallbacks.put(placementId, callback);
        // This path registers an OFFERWALL holder and calls failOfferwallLoad.
        AdHolder adHolder = new AdHolder(placementId, AdType.OFFERWALL);
        loadingAds.put(placementId, adHolder);
        Logger.debug(TAG, "loadOfferwallAd adUnitId : " + placementId + "  platform :" + getAdapterName());
        failOfferwallLoad(placementId, adHolder, size, callback);
    }

    @Override
    public void loadPreBidInterstitial(String placementId, Activity activity, AdCallback callback) {
        super.loadPreBidInterstitial(placementId, activity, callback);

        // update activity instance
        refreshActivityRef(activity);
        loadCallbacks.put(placementId, callback);
        // This path registers a REWARDED holder and calls loadRewardedAd.
        AdHolder adHolder = new AdHolder(placementId, AdType.REWARDED);
        loadingAds.put(placementId, adHolder);
        Logger.debug(TAG, "loadRewardedVideoAd adUnitId : " + placementId + "  platform :" + getAdapterName());
        loadRewardedAd(placementId, adHolder, callback);
    }

    @Override
    public void loadPreBidNative(String placementId, Activity activity, ScreenSize size, Adapter.AdCallback callback) {
        super.loadPreBidNative(placementId, activity, size, callback);

        // update activity instance
        refreshActivityRef(activity);
        loadCallbacks.put(placementId, callback);
        // This path registers a SPLASH holder and calls loadSplashAd.
        AdHolder adHolder = new AdHolder(placementId, AdType.SPLASH);
        loadingAds.put(placementId, adHolder);
        Logger.debug(TAG, "loadSplashAd adUnitId : " + placementId + "  platform :" + getAdapterName());
        loadSplashAd(placementId, adHolder, size, callback);
    }

    /**
     * 通知
     */
    public void notifyAdClicked(String adUnitId) {
        // Click, completion and reward notices leave the callback registered, since more events
        // may follow for the same show.
        if (showCallbacks.containsKey(adUnitId)) {
            showCallbacks.get(adUnitId).onClicked(adUnitId);
        }
    }

    public void notifyAdCompleted(String adUnitId) {
        if (showCallbacks.containsKey(adUnitId)) {
            showCallbacks.get(adUnitId).onRewardCompleted(adUnitId);
        }
    }

    public void notifyAdClosed(String adUnitId) {
        if (showCallbacks.containsKey(adUnitId)) {
            // Removed on dismissal, so later events for the unit reach no callback until a new
            // show registers one.
            showCallbacks.remove(adUnitId).onDismissed(adUnitId);
        }
    }

    public void notifyAdLoaded(String adUnitId, Object ad) {
        // Cached before onSuccess so the callback can show the ad at once; the load callback is
        // one-shot.
        addCachedAd(adUnitId, ad);
        if (loadCallbacks.containsKey(adUnitId)) {
            loadCallbacks.remove(adUnitId).onSuccess(adUnitId);
        }
    }

    public void notifyDefaultAdLoaded(String adUnitId, Object ad) {
        // Same as notifyAdLoaded, but the ad goes into the keyed store that loadNativeView reads.
        addDefaultAd(adUnitId, ad);
        if (loadCallbacks.containsKey(adUnitId)) {
            loadCallbacks.remove(adUnitId).onSuccess(adUnitId);
        }
    }


    public void notifyAdRewarded(String adUnitId) {
        if (showCallbacks.containsKey(adUnitId)) {
            // Reports a reward through onShown.
            showCallbacks.get(adUnitId).onShown(adUnitId);
        }
    }

    public void notifyLoadFailed(String adUnitId, AdError2 error) {
        // The holder is discarded before the callback runs, so shouldLoad allows a retry from
        // inside onError.
        cancelLoadingAd(adUnitId);

        if (loadCallbacks.containsKey(adUnitId)) {
            loadCallbacks.remove(adUnitId).onError(adUnitId, error);
        }
    }

    public void notifyShowFailed(String adUnitId, AdError2 error) {
        if (showCallbacks.containsKey(adUnitId)) {
            // One-shot: the callback is removed before onError runs.
            showCallbacks.remove(adUnitId).onError(adUnitId, error);
        }
    }

    @Override
    public void release() {
        super.release();
        // Callbacks are dropped first, so the destroys below notify no listener.
        showCallbacks.clear();
        loadCallbacks.clear();

        if (loaders != null) {
            loaders.clear();
        }

        // Loading holders are destroyed through main-thread posts, cached and shown ads on
        // main-thread idle; the maps are emptied at once.
        for (AdHolder loadingAd : loadingAds.values()) {
            destroyLoadingAdAsync(loadingAd);
        }
        loadingAds.clear();

        for (TimedCacheEntry ad : cachedAds.values()) {
            destroyAdWhenIdle(ad);
        }
        cachedAds.clear();

        for (HashMap<String, TimedCacheEntry> defaultAdUnitId: cachedDefaultAds.values()) {
            if (defaultAdUnitId != null) {
                for(String key: defaultAdUnitId.keySet()) {
                    TimedCacheEntry defaultAd = defaultAdUnitId.get(key);
                    if (defaultAd != null) {
                        destroyAdWhenIdle(defaultAd);
                    }
                }
            }
        }
        cachedDefaultAds.clear();

        for (TimedCacheEntry ad : shownAds.values()) {
            destroyAdWhenIdle(ad);
        }
        shownAds.clear();

        // Stops activity-destroy notifications for this adapter.
        ActivityTracker.getInstance().removeListener(this);
    }
}
