/*
 * Runs a serial waterfall over a priority-sorted list of ad units, loading one unit at a time
 * until one succeeds or none are left. loadGroup starts at the top and picks a unit with
 * findNextOne. Each failure, including a timeout, comes back through onError(String, AdError2),
 * which may retry the same unit once and then moves to the next unit after the failed one.
 * Per-unit state is kept on the AdUnit objects: fail counts and cool-down, a Facebook throttle
 * timestamp and a retry count. onSuccess clears that state again. Ad network events are forwarded
 * to the feed listener, and JSON tracking events to the external listener.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.JsonCallback;
import com.minovex.adsdk.common.ActivityTracker;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class AdUnitGroup implements Adapter.AdCallback, AdsdkDirectory.ResultListener, JsonCallback {
    private String groupName;
    /**
     * Taken from the first unit added if not set, so every group has the ad type of its
     * earliest-added unit.
     */
    private AdType adType;
    /**
     * Kept in descending priority order by addAdUnit, and index 0 is always tried first.
     */
    private List<AdUnit> adUnits;
    private int priority;

    private AdsdkDirectory.ResultListener feedListener;

    /**
     * Overwritten on every loadGroup call. It receives the final success or error for the whole
     * group.
     */
    private Adapter.AdCallback listener;//外部回调

    /**
     * Static and bound to the main looper, so the timeout always fires on the main thread. Because
     * timeoutRunnable is per instance, removeCallbacks in cancelTimeout only clears this group's
     * timeout.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last known status per ad unit id: LOADING while a request is in flight, the error after a
     * failure, and removed on success.
     */
    private Map<String, AdError2> resultMap = new HashMap<>();
    /**
     * True only between the start of a load and the next cancelTimeout. While it is true,
     * rejectWhileLoading refuses new loads.
     */
    private boolean loading = false;
    /**
     * Static, so the 60 000 ms limit is shared by every group.
     */
    private static int timeoutMillis = 60 * 1000;

    private AdUnit currentAdUnit;

    /**
     * Request start time per ad unit id, overwritten on each load. It is used to compute fill and
     * error durations.
     */
    private Map<String, Long> loadStartTimes = new HashMap<>();
    /**
     * When true, the checks for an already valid unit, fail cool-down and Facebook skipping are
     * bypassed, so units always load.
     */
    private boolean feedNative;

    /**
     * Acts only if the load is still pending. It destroys the in-flight unit and reports
     * LOAD_TIMEOUT through onError, which triggers the once-only timeout retry.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                String adUnitId = "";
                if (currentAdUnit != null) {
                    adUnitId = currentAdUnit.getAdUnitId();
                    currentAdUnit.destroy();
                }
                Logger.info("", "timeout!!!: " + adUnitId);
                onError(adUnitId, AdError2.LOAD_TIMEOUT);//loading超时
            }
        }
    };
    private static String LOG_TAG = "ADSDK_AdGroup_serial_parallel";
    private JsonCallback externalListener;

    /**
     * Starts a single request. It runs cancelTimeout before the already-valid check, so a unit
     * that is already filled reports success and onCancelled without arming any timeout. The
     * loading flag and the delayed timeout are set before adUnit.load, so a synchronous callback
     * from load can still cancel them.
     */
    private void loadAdUnit(AdUnit adUnit, Activity activity) {
        if (rejectWhileLoading(adUnit)) return;

        cancelTimeout();

        if (adUnit.isValid() && !feedNative) {
            if (listener != null) {
                listener.onSuccess(adUnit.getAdUnitId());
            }
            onCancelled(adUnit.getAdUnitId());
            return;
        }
        resultMap.put(adUnit.getAdUnitId(), AdError2.LOADING);
        currentAdUnit = adUnit;
        loadStartTimes.put(adUnit.getAdUnitId(), System.currentTimeMillis());
        loading = true;
        mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
        if (adUnit.getAdapter() != null) {
            adUnit.getAdapter().setStateListener(adUnit.getAdUnitId(), this);
        }
        adUnit.load(activity, this, this);
        Logger.warn(LOG_TAG, "loadAdUnit() adUnit = " + adUnit.getAdUnitId() + "  platform = " + adUnit.getPlatform());

    }

    private void loadWithCurrentActivity(AdUnit adUnit) {
        loadAdUnit(adUnit, AdHelper.getInstance().getTopActivity());
    }

    /**
     * Returns true for real failures only. Timeout, not-loaded, loading and not-ready states are
     * not counted toward the fail cool-down.
     */
    private boolean isFailState(AdError2 error) {
        return AdError2.LOAD_TIMEOUT != error && AdError2.NOT_LOADED != error
                && AdError2.LOADING != error && AdError2.NOT_READY != error;
    }

    /**
     * A fail limit of -1 disables the cool-down. Example: limit 3, haveFailCount 3, failWaitPeriod
     * 600 s. A last fail 100 s ago gives overCount and limitTime, so the unit is skipped. At 700 s
     * the count is reset to 0 and false is returned, so the unit loads again.
     */
    private boolean shouldSkipForFailCount(AdUnit adUnit) {
        int failCount = adUnit.getHaveFailCount();
        int limitFailCount = adUnit.getFailCount();
        boolean overCount = (failCount >= limitFailCount && adUnit.getFailCount() != -1);
        boolean limitTime = ((System.currentTimeMillis() - adUnit.getLastFailTime()) / 1000) < (adUnit.getFailWaitPeriod());
        if (overCount && !limitTime) {
            adUnit.setHaveFailCount(0);//reset count
        }
        Logger.warn("", "notLoadForFailCount  overCount = " + overCount + "   limitTime = " + limitTime);
        return overCount && limitTime;
    }

    /**
     * A stored timestamp of -1 means no throttle. Otherwise a Facebook unit is skipped for 30
     * minutes, 1 800 000 ms, after a too-frequent error.
     */
    private boolean isFacebookTooFrequent(int position) {
        return isFacebookAt(position) && (adUnits.get(position).getFacebookLoadTooFrequency() != -1 && System.currentTimeMillis() - adUnits.get(position).getFacebookLoadTooFrequency() < 30 * 60 * 1000);
    }

    /**
     * Adds the time since the recorded start of this request, e.g. 2500 ms gives 2.5 passed
     * through the tracker's decimal format. Nothing is added if the id has no start time.
     */
    private void addCostSeconds(JSONObject data) {
        try {
            String adUnitId = data.optString("adunitid", "");
            if (loadStartTimes.containsKey(adUnitId)) {
                int time = (int) (System.currentTimeMillis() - loadStartTimes.get(adUnitId));
                data.put("cost_seconds", AdEventTracker.getDecimalFormat().format(time / 1000f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetFacebookFrequency(String adUnitId) {
        AdUnit adUnit = findAdUnit(adUnitId);
        if (adUnit != null && adUnit.getPlatform() == Platform.FACEBOOK) {
            adUnit.setFacebookLoadTooFrequency(-1);//reset cool-time
        }
    }

    /**
     * Clears both the fail count and the last fail time for every unit with this id.
     */
    private void resetFailCount(String adUnitId) {
        for (int i = 0; i < adUnits.size(); i++) {
            AdUnit adUnit = adUnits.get(i);
            if (TextUtils.equals(adUnitId, adUnit.getAdUnitId())) {
                adUnit.setHaveFailCount(0);
                adUnit.setLastFailTime(0);
            }
        }
    }

    private void resetRetryCount(String adUnitId) {
        AdUnit adUnit = findAdUnit(adUnitId);
        if (adUnit != null) {
            adUnit.resetRetryCount();
        }
    }

    /**
     * Clearing the flag here is what lets the next loadAdUnit pass rejectWhileLoading.
     */
    private void cancelTimeout() {
        loading = false;
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Retries the ad unit once if it has not been retried yet.
     *
     * @return true if a retry was started
     */
    private boolean retryOnError(AdUnit adUnit, AdError2 error) {
        // Without a top activity there is nowhere to reload from, so no retry is attempted and the
        // waterfall moves on.
        if (ActivityTracker.getInstance().getTopActivity() == null) {
            return false;
        }
        if (adUnit != null) {
            // A retry count of 0 means this unit has not been retried yet. After one retry, the
            // next failure resets the count and returns false, so a later cycle can retry again.
            if (adUnit.getRetryCount() == 0) {
                Logger.warn("", "retryLoadWhenError()  adunitid = " + adUnit.getAdUnitId());
                adUnit.setRetryCount(1, error.getCode());

                // Reports the failed attempt to the feed listener before the same unit is
                // reloaded.
                onFailed(adUnit.getAdUnitId());
                loadWithCurrentActivity(adUnit);
                return true;
            } else {
                resetRetryCount(adUnit.getAdUnitId());
            }
        }
        return false;
    }

    /**
     * Applies three skip checks in order, each advancing the position by at most one: fail
     * cool-down, Facebook throttle, and an already valid Facebook unit elsewhere. It returns null
     * when the position runs past the end. In feed native mode none of the checks apply.
     */
    private AdUnit findNextOne(int currentPosition) {
        AdUnit nextAdUnit = null;
        int position = currentPosition;
        // check next 1 -- fail count reach limit
        if (shouldSkipForFailCount(adUnits.get(position)) && !feedNative) {
            position++;
            if (position >= adUnits.size()) {
                Logger.warn("", "reverseFindNextOne error return ");
                return nextAdUnit;
            }
            findNextOne(position);
            Logger.warn("", "reverseFindNextOne  load nextOne ,  position = " + position);
        }
        if (position >= adUnits.size()) {
            return nextAdUnit;
        }
        // check next 2 -- facebook too frequency, cool-time is 30 minutes
        if (isFacebookTooFrequent(position) && !feedNative) {
            Logger.warn("", "facebook load too frequency , low 30 minutes , load next one");
            position++;

        }
        if (position >= adUnits.size()) {
            return nextAdUnit;
        }
        // check next 3 -- a valid facebook ad unit already exists
        if (hasValidFacebookAdUnit() && isFacebookAt(position) && !feedNative) {
            position++;
        }
        if (position >= adUnits.size()) {
            return nextAdUnit;
        }
        nextAdUnit = adUnits.get(position);
        return nextAdUnit;
    }

    /**
     * Compares the count of installed apps with the daily limit. The result is passed to the fill
     * tracker.
     */
    private boolean isWithinLimit() {
        return AdHelper.getInstance().countInstalledApps() <= AdHelper.getInstance().getDailyLimit();
    }

    private void recordFacebookLoad(String adUnitId, AdError2 error) {
        AdUnit adUnit = findAdUnit(adUnitId);
        // Only a LOAD_TOO_FREQUENTLY error on a Facebook unit starts the 30-minute throttle
        // checked by isFacebookTooFrequent.
        if (error == AdError2.LOAD_TOO_FREQUENTLY && adUnit != null && adUnit.getPlatform() == Platform.FACEBOOK) {
            adUnit.setFacebookLoadTooFrequency(System.currentTimeMillis());//record now
        }
    }

    /**
     * Only the first matching unit is counted. The third consecutive failure and every later one
     * restart the cool-down clock used by shouldSkipForFailCount.
     */
    private void recordFailure(String adUnitId) {
        for (int i = 0; i < adUnits.size(); i++) {
            AdUnit adUnit = adUnits.get(i);
            if (TextUtils.equals(adUnitId, adUnit.getAdUnitId())) {
                adUnit.setHaveFailCount(adUnit.getHaveFailCount() + 1);
                if (adUnit.getHaveFailCount() >= 3) {//start cool-time from the third fail
                    adUnit.setLastFailTime(System.currentTimeMillis());
                }
                break;
            }
        }
    }

    /**
     * Inserts the unit before the first one with a lower priority. Equal priorities keep their
     * insertion order, e.g. priorities 5, 3 followed by a new 3 give 5, 3, 3 with the new unit
     * last.
     */
    private void addAdUnit(AdUnit adUnit) {
        if (adUnit == null) {
            Logger.info("", "adUnit should not be null");
            return;
        }
        if (adType == null) {
            adType = adUnit.getAdType();
        }
        for (int i = 0; i < adUnits.size(); i++) {
            if (adUnit.getPriority() > adUnits.get(i).getPriority()) {
                adUnits.add(i, adUnit);
                return;
            }
        }
        adUnits.add(adUnit);
    }

    /**
     * @param adUnit     result of findNextOne()
     * @return true if a cached feed native ad was reported
     */
    private boolean tryUseFeedNativeCache(Adapter.AdCallback callback, boolean feedNative, AdUnit adUnit) {
        PlacementAdUnits placement = AdHelper.getInstance().getPlacement(adUnit.getPlacementId());
        if (placement != null && placement.isFeedValid(adUnit.getAdUnitId()) && feedNative) {
            Logger.warn("", "feed native valid , adunitid = " + adUnit.getAdUnitId());
            if (callback != null) {
                AdHelper.postToMain(() -> callback.onSuccess(adUnit.getAdUnitId()));
            }
            return true;
        }
        return false;
    }

    private AdUnit findAdUnit(String adUnitId) {
        if (adUnits != null) {
            for (AdUnit adUnit : adUnits) {
                if (TextUtils.equals(adUnitId, adUnit.getAdUnitId())) {
                    return adUnit;
                }
            }
        }
        return null;
    }

    /**
     * Any valid Facebook unit in the group causes other Facebook units to be skipped, so the group
     * keeps at most one filled Facebook ad from loading a second.
     */
    private boolean hasValidFacebookAdUnit() {
        for (AdUnit adUnit : adUnits
        ) {
            if (adUnit.getPlatform() == Platform.FACEBOOK && adUnit.isValid()) {
                Logger.warn("", "there is valid facebook adUnit");
                return true;
            }
        }
        return false;
    }

    /**
     * Bounds-checked, so findNextOne can pass a position one past the end.
     */
    private boolean isFacebookAt(int position) {
        return (position >= 0 && position < adUnits.size() && adUnits.get(position).getPlatform() == Platform.FACEBOOK);
    }

    /**
     * A second request while one is in flight is refused. The caller gets a LOADING error for the
     * rejected unit, and the running load is left as is.
     */
    private boolean rejectWhileLoading(AdUnit adUnit) {
        if (loading) {
            Logger.warn("", "loadAdUnit()  isLoading()..... enter_adUnit = " + adUnit.getAdUnitId() + "  isLoading_adUnit = " + currentAdUnit.getAdUnitId());
            if (listener != null) {
                listener.onError(adUnit.getAdUnitId(), AdError2.LOADING);
            }
            return true;
        }
        return false;
    }

    /**
     * Throws IllegalArgumentException for a null or empty list. An empty name is replaced by a
     * default. Units are copied into a new list in priority order.
     */
    public AdUnitGroup(String groupName, List<AdUnit> adUnits) throws IllegalArgumentException {
        if (adUnits == null || adUnits.isEmpty()) {
            throw new IllegalArgumentException("adUnits should not empty");
        }
        if (TextUtils.isEmpty(groupName)) {
            this.groupName = "ADSDK_default_empty_groupname";
        } else {
            this.groupName = groupName;
        }
        Logger.warn("", " constructor method  groupname = " + this.groupName);
        this.adUnits = new ArrayList<>();
        for (AdUnit adUnit : adUnits) {
            addAdUnit(adUnit);
        }
    }

    /**
     * Each call replaces the callbacks. Feed native mode is copied onto every unit, but it is
     * never switched back to false on the units. Success is reported without loading when the
     * chosen unit already has a cached feed ad or is already valid.
     */
    public void loadGroup(Activity activity, Adapter.AdCallback callback, AdsdkDirectory.ResultListener feedlistener, boolean feedNative) {
        this.listener = callback;
        this.feedListener = feedlistener;
        this.feedNative = feedNative;
        if (feedNative) {
            for (AdUnit adUnit : adUnits) {
                adUnit.setFeedNative(true);
            }
        }
        if (adUnits == null || adUnits.isEmpty()) {
            Logger.info("", "no adUnits to load!!!");
            if (callback != null) {
                callback.onError("", AdError2.NO_AD_UNITS);
            }
            return;
        }

        // The first unit only supplies the id for the LOADING error if a load is already running.
        if (rejectWhileLoading(adUnits.get(0))) return;

        AdUnit adUnit = findNextOne(0);
        if (adUnit == null) {
            if (listener != null) {
                // When every unit is skipped, the error carries the id of the lowest-priority
                // unit.
                listener.onError(adUnits.get(adUnits.size() - 1).getAdUnitId(), AdError2.NO_MORE_AD_UNITS.withMessage(""));
            }
            return;
        }

        if (tryUseFeedNativeCache(callback, feedNative, adUnit)) return;

        if (adUnit.isValid() && !feedNative) {
            Logger.warn("", "top priority adUnit valid");
            if (callback != null) {
                AdHelper.postToMain(() -> callback.onSuccess(adUnit.getAdUnitId()));
            }
            return;
        }
        loadWithCurrentActivity(adUnit);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExternalListener(JsonCallback jsonCallback) {
        this.externalListener = jsonCallback;
    }

    @Override
    public void onRequest(JSONObject data) {
        if (externalListener != null) {
            externalListener.onRequest(data);
        }
    }

    @Override
    public void onResponse(JSONObject data) {
        if (externalListener != null) {
            externalListener.onResponse(data);
        }
    }

    @Override
    public void onLoaded(String adunitid) {
        if (feedListener != null) {
            feedListener.onLoaded(adunitid);
        }
    }

    @Override
    public void onError(JSONObject jsonObject) {
        addCostSeconds(jsonObject);
        if (externalListener != null) {
            externalListener.onError(jsonObject);
        }
    }

    @Override
    public void onFailed(String adunitid) {
        if (feedListener != null) {
            feedListener.onFailed(adunitid);
        }
    }

    @Override
    public void onResponse(String adUnitId, AdError2 error) {
        if (feedListener != null) {
            feedListener.onResponse(adUnitId, error);
        }
    }

    /**
     * Entry point for every failure, including timeouts from timeoutRunnable. It records the
     * result, updates cool-down and throttle state, and may retry once. Otherwise it falls through
     * the list to the next candidate.
     */
    @Override
    public void onError(String adUnitId, AdError2 error) {
        cancelTimeout();
        if (adUnits == null || adUnits.isEmpty()) {
            Logger.info("", "should crash here, just protect");
            if (listener != null) {
                listener.onError(adUnitId, AdError2.INTERNAL_ERROR);
            }
            return;
        }
        if (resultMap == null) {
            resultMap = new HashMap<>();
        }
        resultMap.put(adUnitId, error);
        if (isFailState(error)) {
            recordFailure(adUnitId);
        }
        recordFacebookLoad(adUnitId, error);

        onResponse(adUnitId, error);
        AdUnit failedAdUnit = findAdUnit(adUnitId);//used for retry logic error checking
        // A NO_FILL error retries only for units configured to retry when there is no fill.
        if (error == AdError2.NO_FILL && failedAdUnit != null && failedAdUnit.isRetryWhenNoFill()) {
            if (retryOnError(failedAdUnit, error)) return;
        }
        if (error == AdError2.LOAD_TIMEOUT && !error.equals(AdError2.NETWORK_ERROR)) {//timeout, just retry for once
            if (retryOnError(failedAdUnit, error)) return;
        }

        // Walks from the top down to the failed unit. If an earlier unit, or the failed one
        // itself, is already valid, success is reported with that unit instead of loading further.
        for (int i = 0; i < adUnits.size(); i++) {
            AdUnit adUnit = adUnits.get(i);
            if (adUnit.isValid() && !feedNative) {
                if (listener != null) {
                    listener.onSuccess(adUnit.getAdUnitId());
                }
                Logger.warn("", "higher priority adUnit valid");
                return;
            }

            if (TextUtils.equals(adUnitId, adUnit.getAdUnitId())) {  // here start looking for next one
                // The failed unit was the lowest priority, so the waterfall ends.
                if (i == adUnits.size() - 1) {//last one
                    Logger.warn("", "onError()  last one  adUnit = " + adUnitId);
                    if (listener != null) {
                        listener.onError(adUnitId, AdError2.NO_MORE_AD_UNITS.withMessage(""));
                    }
                    return;
                }
                // The search restarts just below the failed unit, not at the top.
                AdUnit nextAdUnit = findNextOne(i + 1);
                if (nextAdUnit == null) {
                    if (listener != null) {
                        listener.onError(adUnits.get(adUnits.size() - 1).getAdUnitId(), AdError2.NO_MORE_AD_UNITS.withMessage(""));
                    }
                    return;
                }

                if (tryUseFeedNativeCache(listener, feedNative, nextAdUnit)) return;

                loadWithCurrentActivity(nextAdUnit);
                break;
            }
        }
    }

    /**
     * Clears the pending status and timeout, then reports success. It logs the fill with its
     * elapsed time and resets the fail, throttle and retry state so the unit starts clean next
     * time.
     */
    @Override
    public void onSuccess(String adUnitId) {
        Logger.warn("", "onSuccess: " + adUnitId);
        cancelTimeout();
        if (resultMap != null && resultMap.containsKey(adUnitId)) {
            resultMap.remove(adUnitId);
        }
        if (listener != null) {
            listener.onSuccess(adUnitId);
        }
        if (loadStartTimes.containsKey(adUnitId)) {
            // The value is in milliseconds despite its name, e.g. a start 1500 ms earlier gives
            // 1500.
            int costSeconds = (int) (System.currentTimeMillis() - loadStartTimes.get(adUnitId));//ms
            onProgress(adUnitId, costSeconds);
            AdEventTracker.getInstance().logFill(findAdUnit(adUnitId), costSeconds, isWithinLimit());
        }
        resetFailCount(adUnitId);//连续失败加载冷却机制
        resetFacebookFrequency(adUnitId);
        resetRetryCount(adUnitId);
    }

    @Override
    public void onCancelled(String adunitid) {
        if (feedListener != null) {
            feedListener.onCancelled(adunitid);
        }
    }

    public void onEmptyEvent(String adunitid) {

    }

    @Override
    public void onProgress(String adUnitId, long time) {
        if (feedListener != null) {
            feedListener.onProgress(adUnitId, time);
        }
    }

    /**
     * Only units that report bidders are destroyed. The others keep any loaded ad.
     */
    public void destroyBidders() {
        for (AdUnit adUnit : adUnits) {
            if (adUnit.haveBidders()) {
                adUnit.destroy();
            }
        }
    }

    public Map<String, AdError2> getResultMap() {
        return resultMap;
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Null entries are skipped. The result is true if any unit is currently valid.
     */
    boolean hasValidAdUnit() {
        if (adUnits == null || adUnits.size() == 0) {
            return false;
        }
        int size = adUnits.size();
        for (int index = 0; index < size; index++) {
            AdUnit adUnit = adUnits.get(index);
            if (adUnit != null && adUnit.isValid()) {
                return true;
            }
        }
        return false;
    }

    boolean isLoading() {
        return loading;
    }
}
