/*
 * Represents one ad unit entry of a placement and carries its per-unit state: fail limits read
 * from the placement's group config, retry and fail counters, waterfall floor positions, a
 * configured price, and the loaded flag with the time of loading. getAdUnit builds an entry. load
 * picks an adapter method from the ad type and from whether the unit has bidders, and it wraps the
 * caller's callback to record success or failure. isValid ages out an old load, and show clears
 * the flag, so after a show the unit no longer counts as holding an ad.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.JsonCallback;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One waterfall entry: an ad unit of one network in one placement. It loads and shows through
 * its network's adapter and remembers whether it holds a loaded ad. A unit with bidders loads
 * through the adapter's bidding path, any other through the plain waterfall path.
 */
public class AdUnit extends AdStatistics {
    private static final String TAG = "ADSDK_AdUnit";

    private final AdType adType;
    private final String placementId;
    private final String adUnitId;
    private final Platform platform;
    private final int priority;
    /**
     * Stays -1, and the wait period stays 0, when no unit config matches in getAdUnit.
     */
    private int failCount = -1;
    private int failWaitPeriod;

    public double cpc;
    private double price;
    private String customGroupName = "";
    private boolean retryWhenNoFill = true;
    private int groupPriority = 1;
    private List<String> bidders = new ArrayList<>();

    private int haveFailCount;
    private long lastFailTime;
    private long facebookLoadTooFrequency = -1;
    private int retryCount;
    private int lastRetryErrorCode;
    private boolean feedNative;
    /**
     * Both floor positions start at 1 and change only through their setters.
     */
    private int totalWaterfallFloor = 1;
    private int currentWaterfallFloor = 1;

    /**
     * Volatile, so writes from the adapter callbacks are seen at once by isValid and show on any
     * thread.
     */
    private volatile boolean loaded;
    private long loadedTime;

    AdUnit(AdType adType, String placementId, String adUnitId, Platform platform, int priority) {
        this.adType = adType;
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.platform = platform;
        this.priority = priority;
    }

    /**
     * Null when the id is empty; the entry's fail limits come from the placement's config.
     */
    static AdUnit getAdUnit(AdType adType, String placementId, String adUnitId, Platform platform, int priority,
                            ConfigHelper config, ConfigHelper.GroupConfig groupConfig) {
        // An entry is made only for a non-empty id and a valid ad type; callers must handle a null
        // result.
        if (TextUtils.isEmpty(adUnitId) || adType == null || !adType.valid()) {
            return null;
        }
        AdUnit adUnit = new AdUnit(adType, placementId, adUnitId, platform, priority);
        if (groupConfig != null && groupConfig.adUnits != null) {
            for (ConfigHelper.AdUnitConfig unitConfig : groupConfig.adUnits) {
                // The first config with the same id and the same platform name wins; later
                // duplicates are ignored.
                if (adUnitId.equals(unitConfig.adUnitId) && platform.getName().equals(unitConfig.platform)) {
                    adUnit.failCount = unitConfig.failCount;
                    adUnit.failWaitPeriod = unitConfig.failWaitPeriod;
                    break;
                }
            }
        }
        return adUnit;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdUnitIdNoPlatform() {
        // Strips one leading "name:" prefix of the unit's own platform. With platform name "x",
        // "x:123" gives "123", while "y:123" or "123" come back unchanged.
        String prefix = platform.getName() + ":";
        return adUnitId.startsWith(prefix) ? adUnitId.substring(prefix.length()) : adUnitId;
    }

    public Platform getPlatform() {
        return platform;
    }

    public int getPriority() {
        return priority;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The price reported for the unit, else its configured price.
     */
    public double getEcpm() {
        // A reported price of 0 or below falls back to the configured one. For example, mEcpm 0
        // with price 2.5 gives 2.5, and mEcpm 1.8 gives 1.8.
        return mEcpm > 0 ? mEcpm : price;
    }

    public String getCustomGroupName() {
        return customGroupName;
    }

    public void setCustomGroupName(String customGroupName) {
        // Null is stored as an empty string, so the getter never returns null.
        this.customGroupName = customGroupName == null ? "" : customGroupName;
    }

    public boolean isRetryWhenNoFill() {
        return retryWhenNoFill;
    }

    public void setRetryWhenNoFill(boolean retryWhenNoFill) {
        this.retryWhenNoFill = retryWhenNoFill;
    }

    public int getGroupPriority() {
        return groupPriority;
    }

    public void setGroupPriority(int groupPriority) {
        this.groupPriority = groupPriority;
    }

    public void setBidders(List<String> bidders) {
        // Null becomes an empty list, so haveBidders and the contains checks never see null. A
        // non-null list is kept by reference, not copied.
        this.bidders = bidders == null ? new ArrayList<>() : bidders;
    }

    public boolean haveBidders() {
        return !bidders.isEmpty();
    }

    public boolean haveFbFacebookBidders() {
        // Both Platform.FACEBOOK checks also require the unit's own platform to be FACEBOOK; the
        // CHARTBOOST check looks only at the bidders.
        return platform == Platform.FACEBOOK && bidders.contains(Platform.FACEBOOK.getName());
    }

    public boolean haveFbApplovinBidders() {
        return platform == Platform.FACEBOOK && bidders.contains(Platform.APPLOVIN.getName());
    }

    public boolean haveChartboostBidders() {
        return bidders.contains(Platform.CHARTBOOST.getName());
    }

    public int getFailCount() {
        return failCount;
    }

    public int getFailWaitPeriod() {
        return failWaitPeriod;
    }

    public int getHaveFailCount() {
        return haveFailCount;
    }

    public void setHaveFailCount(int haveFailCount) {
        this.haveFailCount = haveFailCount;
    }

    public long getLastFailTime() {
        return lastFailTime;
    }

    public void setLastFailTime(long lastFailTime) {
        this.lastFailTime = lastFailTime;
    }

    public long getFacebookLoadTooFrequency() {
        return facebookLoadTooFrequency;
    }

    public void setFacebookLoadTooFrequency(long time) {
        this.facebookLoadTooFrequency = time;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount, int errorCode) {
        this.retryCount = retryCount;
        this.lastRetryErrorCode = errorCode;
    }

    public void resetRetryCount() {
        retryCount = 0;
        lastRetryErrorCode = 0;
    }

    public void setFeedNative(boolean feedNative) {
        this.feedNative = feedNative;
    }

    public int getTotalWaterfallFloor() {
        return totalWaterfallFloor;
    }

    public void setTotalWaterfallFloor(int totalWaterfallFloor) {
        this.totalWaterfallFloor = totalWaterfallFloor;
    }

    public int getCurrentWaterfallFloor() {
        return currentWaterfallFloor;
    }

    public void setCurrentWaterfallFloor(int currentWaterfallFloor) {
        this.currentWaterfallFloor = currentWaterfallFloor;
    }

    /**
     * Records the winning bid and returns the highest price among the placement's units, 0 when
     * there is none.
     */
    public double setWinBidderecpm(double ecpm, List<AdUnit> adUnits) {
        // The ecpm argument is only stored; the return value comes from the units alone. Prices
        // 1.2, 3.5 and 0.8 give 3.5, and a null or empty list gives 0. Only prices above 0 count,
        // since max starts at 0.
        mFacebookBiddingLtvEcpm = ecpm;
        double max = 0;
        if (adUnits != null) {
            for (AdUnit adUnit : adUnits) {
                if (adUnit != null && adUnit.getEcpm() > max) {
                    max = adUnit.getEcpm();
                }
            }
        }
        return max;
    }

    public Adapter getAdapter() {
        return AdHelper.getInstance().getAdapter(platform);
    }

    /**
     * A loaded ad that has not been shown and is younger than the config's cache duration
     * (minutes). An older one is freed in its adapter too, so the unit can load again.
     */
    public boolean isValid() {
        if (!loaded) {
            return false;
        }
        long age = System.currentTimeMillis() - loadedTime;
        // With a cache duration of 30, an ad loaded 31 minutes ago is 1,860,000 ms old, above the
        // 1,800,000 ms limit, so it is destroyed and false is returned. isValid therefore has a
        // side effect and is not a pure check.
        if (age > AdHelper.getInstance().getCacheDuration() * 60 * 1000L) {
            destroy();
            return false;
        }
        return true;
    }

    public void destroy() {
        // The flag is cleared before the adapter call, so the unit reads as empty even when no
        // adapter is found.
        loaded = false;
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.destroy(adUnitId);
        }
    }

    /**
     * The bidding request: the unit, its placement and its bidders.
     */
    JSONObject biddingParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("adunitid", adUnitId);
            json.put("placementid", placementId);
            // Any JSON failure is logged, and the object is returned with whatever fields were set
            // before the failure.
            json.put("bidders", new JSONArray(bidders));
        } catch (Exception e) {
            Logger.error(TAG, "bidding params", e);
        }
        return json;
    }

    void load(Activity activity, final Adapter.AdCallback callback, JsonCallback bidListener) {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            Logger.info(TAG, "no adapter for " + platform.getName());
            // The missing adapter is reported through postToMain, not by a direct call as show
            // does.
            AdHelper.postToMain(() -> callback.onError(adUnitId, AdError2.INIT_FAILED.withMessage("no adapter: " + platform.getName())));
            return;
        }
        // Wraps the caller's callback so the unit records the result first. Success sets the
        // loaded flag and its time, an error clears the flag, and only then is the caller told.
        Adapter.AdCallback unitCallback = new Adapter.AdCallback() {
            @Override
            public void onSuccess(String id) {
                loaded = true;
                loadedTime = System.currentTimeMillis();
                callback.onSuccess(id);
            }

            @Override
            public void onError(String id, AdError2 error) {
                loaded = false;
                callback.onError(id, error);
            }
        };
        // When the adapter declines, load returns without calling the caller's callback from here.
        if (!adapter.shouldLoad(adUnitId, unitCallback)) {
            Logger.info(TAG, "adapter refused load: " + adUnitId);
            return;
        }
        // Only rewarded, interstitial and native units use the bidding path, with the bidding
        // params and the state listener. Other types with bidders fall through to the plain switch
        // below, with the state listener already set.
        if (haveBidders()) {
            adapter.setStateListener(adUnitId, bidListener);
            switch (adType) {
                case REWARDED:
                    adapter.loadRewardedAd(adUnitId, activity, unitCallback, biddingParams());
                    return;
                case INTERSTITIAL:
                    adapter.loadInterstitialAd(adUnitId, activity, unitCallback, biddingParams());
                    return;
                case NATIVE:
                    adapter.loadNativeAdWithBids(adUnitId, activity, unitCallback, biddingParams());
                    return;
                default:
                    break;
            }
        }
        // The plain path chooses the adapter method by ad type. Banner, splash and offerwall loads
        // also look up the placement's banner size or strategy.
        switch (adType) {
            case REWARDED:
                adapter.loadPreBidInterstitial(adUnitId, activity, unitCallback);
                break;
            case INTERSTITIAL:
                adapter.loadRewardedInterstitial(adUnitId, activity, unitCallback);
                break;
            case BANNER:
                adapter.loadBanner(adUnitId, activity, AdHelper.getInstance().getBannerSize(placementId), unitCallback);
                break;
            case NATIVE:
                adapter.loadBannerAd(adUnitId, activity, unitCallback);
                break;
            case SPLASH:
                adapter.loadPreBidNative(adUnitId, activity, AdHelper.getInstance().getStrategy(placementId), unitCallback);
                break;
            case OFFERWALL:
                adapter.loadPreBidBanner(adUnitId, activity, AdHelper.getInstance().getStrategy(placementId), unitCallback);
                break;
            case APPOPEN:
                adapter.loadSplash(adUnitId, activity, unitCallback);
                break;
            default:
                // Types not listed here report UNSUPPORTED_AD_TYPE through postToMain.
                AdHelper.postToMain(() -> callback.onError(adUnitId, AdError2.UNSUPPORTED_AD_TYPE));
                break;
        }
    }

    /**
     * Shows the loaded ad; the ad is used up.
     */
    void show(ViewGroup container, Adapter.ShowCallback callback) {
        Adapter adapter = getAdapter();
        // The flag is cleared before anything else, so the ad counts as used even when no adapter
        // is found or showing fails.
        loaded = false;
        if (adapter == null) {
            // Unlike in load, this error is reported by a direct call, within show.
            callback.onError(adUnitId, AdError2.SHOW_FAILED.withMessage("no adapter: " + platform.getName()));
            return;
        }
        switch (adType) {
            case REWARDED:
                if (haveBidders()) {
                    adapter.showRewarded(adUnitId, callback);
                } else {
                    adapter.preloadNative(adUnitId, callback);
                }
                break;
            case INTERSTITIAL:
                if (haveBidders()) {
                    adapter.showInterstitial(adUnitId, callback);
                } else {
                    adapter.preloadInterstitial(adUnitId, callback);
                }
                break;
            case APPOPEN:
                adapter.preloadInterstitial(adUnitId, callback);
                break;
            case NATIVE:
                if (haveBidders()) {
                    adapter.showNativeIn(adUnitId, container, callback, placementId);
                } else {
                    adapter.preloadBanner(adUnitId, container, callback);
                }
                break;
            default:
                // Banner, and every other type not matched above, is shown through showBanner in
                // the given container.
                adapter.showBanner(adUnitId, container, callback);
                break;
        }
    }
}
