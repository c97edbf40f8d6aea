/*
 * Holds the ad units of one placement, keeps them ranked, and drives their loading, showing and
 * event reporting. The constructor ranks the units into adUnits by descending priority, indexes
 * them by id in adUnitMap, and splits them into AdUnitGroups by custom name, by platform, or into
 * one serial group. loadAds either hands the groups to an AdGroupManager for priority-ordered
 * loading or asks every group to load directly. Adapter callbacks then come back through the
 * AdCallback and ShowCallback methods, which log events, forward them to the listener and decide
 * when a load is announced. Bidding results arriving as JSON can re-rank adUnits by eCPM, which
 * changes which unit showValidAd picks first.
 */
package com.minovex.adsdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdEventCallback;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.JsonCallback;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PlacementAdUnits extends Adapter.ShowCallback implements Adapter.AdCallback, AdsdkDirectory.ResultListener, JsonCallback {

    private static String TAG = "ADSDK_PlacementAdUnits";

    protected String placementId = "";

    /**
     * Set once onAdLoaded has been delivered. startLoad clears it, so each load cycle announces
     * success at most once.
     */
    protected boolean loadNotified = false;
    protected boolean autoLoadEnabled = false;

    protected List<AdUnit> adUnits;
    protected Map<String, AdUnit> adUnitMap;
    protected List<AdUnitGroup> adGroups;
    /**
     * Millisecond time of the last show, or -1 before the first show. showUnit uses it to drop
     * shows that follow too closely.
     */
    long lastShowTime = -1;

    protected AdType adType;

    protected boolean groupByPlatform;
    protected boolean groupByCustomName;
    /**
     * Passed to AdGroupManager as its interval in seconds.
     */
    protected int requestMode;
    /**
     * True when the count of installed apps does not exceed the daily limit. It is forwarded with
     * readiness, fill error and reward events.
     */
    protected boolean bidFirst;

    protected AdLoadHandler.LoadCallback loadCallback;
    protected AdEventCallback adListener;
    protected AdMetrics placementPolicy;
    /**
     * Number of top-ranked units that an automatic load inspects for an existing valid ad. It
     * defaults to the configured unit count.
     */
    protected int loadUntilTopN;

    /**
     * Created lazily by startGroupLoad on the first load that passes canLoadNow, and reused
     * afterwards.
     */
    AdGroupManager waterfallLoader;

    public PlacementAdUnits(ConfigHelper.GroupConfig config, List<AdUnit> adUnits) {
        // A placement must have at least one unit. Without that, showing, loading and grouping
        // would have nothing to work on.
        if (adUnits == null || adUnits.isEmpty()) {
            throw new IllegalArgumentException("units should not be empty");
        }

        this.placementId = config.placementId;
        this.adType = AdType.fromStr(config.adType);
        this.groupByPlatform = config.groupByPlatform;
        this.groupByCustomName = config.groupByCustomName;
        this.requestMode = config.requestMode;
        this.bidFirst = AdHelper.getInstance().countInstalledApps() <= AdHelper.getInstance().getDailyLimit() ? true : false;
        this.adUnits = new ArrayList<>();
        adUnitMap = new HashMap<>();
        if (adGroups == null) {
            adGroups = new ArrayList<>();
        }
        // Custom-name grouping wins over platform grouping. With neither flag set, every unit goes
        // into one serial group.
        if (groupByCustomName) {
            buildCustomGroups(adUnits);
        } else if (groupByPlatform) {
            buildPlatformGroups(adUnits);
        } else {
            buildSerialGroup(adUnits);
        }
        // Defaults to the size of the configured list, so an automatic load checks every unit
        // unless setLoadUntilTopN lowers it.
        loadUntilTopN = adUnits.size();
    }

    private Map<String, AdError2> collectAdStatus() {
        // Merges the per-unit result maps of every group into one map keyed by ad unit id. A later
        // group's entry overwrites an earlier one for the same id.
        Map<String, AdError2> reports = new HashMap<>();
        if (adGroups == null) {
            return reports;
        }
        for (AdUnitGroup group : adGroups) {
            if (group.getResultMap() != null) {
                reports.putAll(group.getResultMap());
            }
        }
        return reports;
    }

    public void setAdListener(AdEventCallback listener) {
        this.adListener = listener;
    }

    public AdUnitInfo showAd(ViewGroup container) {
        // isGroupsEmpty already reports EMPTY_ADGROUPS to the listener, so this method simply
        // returns null.
        if (isGroupsEmpty()) return null;
        return showValidAd();
    }

    protected AdUnitInfo showValidAd() {
        // Walks the units in their current rank order and shows the first one that is valid and
        // whose platform is allowed at the placement's configured position.
        int n = adUnits.size();
        for (int i = 0; i < n; i++) {
            AdUnit adUnit = adUnits.get(i);
            String pos = AdHelper.getInstance().getPositions().get(adUnit.getPlacementId());
            adUnit.setTotalWaterfallFloor(n);
            if(adUnit.isValid() && PlatformFilter.getInstance().isPlatformAllowedFor(adUnit.getPlacementId(),pos,adUnit.getPlatform())) {
                // Floors count down from the top. With 5 units, index 0 is floor 5 and index 4 is
                // floor 1.
                adUnit.setCurrentWaterfallFloor(n - i);
                AdUnitInfo adUnitInfo = AdUnitInfo.fromAdUnit(adUnit);
                showUnit(adUnit);
                return adUnitInfo;
            }
        }
        Logger.info(TAG, "no valid ad to show");
        // Splash placements are not told that no ad was found. Every ad type still triggers a
        // fresh non-automatic load.
        if (adListener != null && getAdType() != AdType.SPLASH) {
            adListener.onAdError("", AdError2.NO_VALID_AD);
        }
        loadAds(false);
        return null;
    }

    protected AdUnit getValidAdUnit(boolean track, String position) {
        // Uses the same selection as showValidAd, but with a caller-supplied position and without
        // showing anything. It returns null when no unit qualifies.
        if (adUnits == null || adUnits.isEmpty()) {
            Logger.info(TAG, "adUnits null or empty in PlacementAdUnits");
            return null;
        }
        AdUnit validUnit = null;
        int n = adUnits.size();
        for (int i = 0; i < n; i++) {
            AdUnit adUnit = adUnits.get(i);
            adUnit.setTotalWaterfallFloor(n);
            if (adUnit.isValid() && PlatformFilter.getInstance().isPlatformAllowedFor(adUnit.getPlacementId(), position, adUnit.getPlatform())) {
                adUnit.setCurrentWaterfallFloor(n - i);
                validUnit = adUnit;
                break;
            }
        }
        // 横幅不上报检查结果
        if (AdType.BANNER != adType && track) {
            // The readiness event carries the status bundle and the chosen unit, which may be
            // null. Banners and untracked checks log nothing.
            Bundle bundle = new Bundle();
            fillStatusBundle(bundle);
            AdEventTracker.getInstance().logIsReady(placementId, track, position, validUnit, bundle, bidFirst);
        }
        return validUnit;
    }

    private void notifyShowToAdapter(String adunitId, AdType adType) {
        // The adapter receives the type of the shown ad only when some unit in this placement has
        // bidders.
        if (hasBidders()) {
            AdUnit adUnit = getAdUnit(adunitId);
            if (adUnit != null && adUnit.getAdapter() != null) {
                adUnit.getAdapter().setAdType(adunitId, adType);
            }
        }
    }

    private void buildPlatformGroups(List<AdUnit> adUnits) {
        // Builds one group per platform. Group order follows HashMap key iteration, not the
        // configuration order.
        Map<Platform, List<AdUnit>> platformAdUnits = new HashMap<>();
        for (AdUnit adUnit : adUnits) {
            adUnitMap.put(adUnit.getAdUnitId(), adUnit);
            insertByPriority(adUnit);
            List<AdUnit> groupAdUnits = platformAdUnits.get(adUnit.getPlatform());
            if (groupAdUnits == null) {
                List<AdUnit> list = new ArrayList<>();
                list.add(adUnit);
                platformAdUnits.put(adUnit.getPlatform(), list);
            } else {
                groupAdUnits.add(adUnit);
            }
        }
        for (Platform p : platformAdUnits.keySet()) {
            AdUnitGroup group = new AdUnitGroup(p.getName(), platformAdUnits.get(p));
            group.onEmptyEvent(placementId);
            adGroups.add(group);
        }
    }

    private void buildSerialGroup(List<AdUnit> adUnits) {
        // The single group receives the ranked adUnits list rather than the caller's list.
        for (AdUnit adUnit : adUnits) {
            adUnitMap.put(adUnit.getAdUnitId(), adUnit);
            insertByPriority(adUnit);
        }
        AdUnitGroup group = new AdUnitGroup("ADSDK_serial_group", this.adUnits);
        group.onEmptyEvent(placementId);
        adGroups.add(group);
    }

    /**
     * 判断是否可以加载广告
     */
    private boolean canLoadNow() {
        // Returns true only when grouping is by custom name, no group holds a valid unit, and no
        // group is loading. Despite their names, valid and loading become false when such a group
        // is found, so they mean "none valid" and "none loading". For example, a custom-name
        // placement with one group still loading returns false.
        int n = adGroups.size();
        boolean valid = true;
        boolean loading = true;
        for (int i = 0; i < n; i++) {
            if (adGroups.get(i).hasValidAdUnit()) {
                valid = false;
                Logger.warn(TAG, " group fill_state  group_name = " + adGroups.get(i).getGroupName());
                break;
            }
        }

        n = adGroups.size();
        for (int i = 0; i < n; i++) {
            if (adGroups.get(i).isLoading()) {
                Logger.warn(TAG, " group is_requesting_state  group_name = " + adGroups.get(i).getGroupName());
                loading = false;
                break;
            }
        }

        // Platform and serial groupings always get false here, so loadAds loads them through
        // prepareGroups.
        return groupByCustomName && valid && loading;


    }

    private void insertByPriority(AdUnit adUnit) {
        // Keeps adUnits sorted by descending priority. A unit is inserted before the first unit
        // with a strictly lower priority, so ties keep their insertion order. For example,
        // inserting 4 into [5,3] gives [5,4,3], and inserting another 3 places it after the
        // existing 3.
        if (adUnit == null) {
            Logger.info(TAG, "adUnit null !!!");
            return;
        }
        for (int i = 0; i < adUnits.size(); i++) {
            if (adUnit.getPriority() > adUnits.get(i).getPriority()) {
                adUnits.add(i, adUnit);
                return;
            }
        }
        adUnits.add(adUnit);
    }

    private void fillStatusBundle(Bundle bundle) {
        // Sorts each unit into one of five status buckets, using the merged group results, and
        // writes each bucket as comma-joined priorities. For example, valid units with priorities
        // 5 and 3 give "5,3".
        if (adUnitMap == null) return;
        Map<String, AdError2> errors = collectAdStatus();
        StringBuilder validList = new StringBuilder();
        StringBuilder failedAll = new StringBuilder();
        StringBuilder adUnitNotRepStatuslist = new StringBuilder();
        StringBuilder adUnitReqIngStatuslist = new StringBuilder();
        StringBuilder adUnitReqError = new StringBuilder();
        for (AdUnit adUnit : adUnits) {
            if (adUnit == null) {
                continue;
            }


            if (adUnit.isValid()) {
                appendPriority(validList, adUnit);
                continue;
            }

            // A unit that is neither valid nor present in any group's result map has not reported
            // yet.
            if (!errors.containsKey(adUnit.getAdUnitId())) {
                appendPriority(adUnitNotRepStatuslist, adUnit);
                continue;
            }


            AdError2 errorCode = errors.get(adUnit.getAdUnitId());

            if (errorCode == AdError2.NO_FILL) {
                appendPriority(failedAll, adUnit);
                continue;
            }

            if (errorCode == AdError2.REQUESTING) {
                appendPriority(adUnitReqIngStatuslist, adUnit);
                continue;
            }

            // Any other error code, besides NO_FILL and REQUESTING, counts as a request error.
            appendPriority(adUnitReqError, adUnit);


        }
        String sValid = validList.toString();
        String sFail = failedAll.toString();
        String sneverRep = adUnitNotRepStatuslist.toString();
        String sreqIng = adUnitReqIngStatuslist.toString();
        String sReqError = adUnitReqError.toString();

        // "void" stands in for an empty bucket, so every key is always present in the bundle.
        bundle.putString("id_status_fill", TextUtils.isEmpty(sValid) ? "void" : sValid);
        bundle.putString("id_status_no_fill", TextUtils.isEmpty(sFail) ? "void" : sFail);
        bundle.putString("id_status_not_start", TextUtils.isEmpty(sneverRep) ? "void" : sneverRep);
        bundle.putString("id_status_requesting", TextUtils.isEmpty(sreqIng) ? "void" : sreqIng);
        bundle.putString("id_status_error", TextUtils.isEmpty(sReqError) ? "void" : sReqError);
    }

    private void appendPriority(StringBuilder builder, AdUnit adUnit) {
        if (builder.length() > 0) {
            builder.append(",");
        }
        builder.append(adUnit.getPriority());
    }

    public AdType getAdType() {
        return adType;
    }

    protected AdUnit getAdUnit(String adUnitId) {
        if (adUnitMap == null) return null;
        return adUnitMap.get(adUnitId);
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public boolean isAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    public String getPlacementId() {
        return placementId;
    }

    protected String getPlatformName(String adUnitId) {
        AdUnit adUnit = getAdUnit(adUnitId);
        if (adUnit != null && adUnit.getPlatform() != null) {
            return adUnit.getPlatform().getName();
        }
        // Used when the id is not in this placement or the unit has no platform.
        return "unknown";
    }

    public void loadAds(boolean autoload) {
        // An automatic load first scans the top loadUntilTopN units. A valid unit there that is
        // not from LEARNINGS means an ad is already available, so the method returns without
        // loading. A manual load, with autoload false, skips the scan.
        if (autoload) {
            for (int i = 0; i < adUnits.size(); i++) {
                // For example, with loadUntilTopN = 2 only indexes 0 and 1 are checked. Reaching
                // index 2 breaks out of the scan and goes on to the real load.
                if (loadUntilTopN < i + 1) {
                    Logger.warn(TAG, String.format(Locale.US, "%s: need auto load (loadUntilTopN=%d)", placementId, loadUntilTopN));
                    break;
                }
                AdUnit adUnit = adUnits.get(i);
                if (shouldLoadNative()) {
                    // isFeedValid returns false in this class, so this early return only happens
                    // in subclasses that override it.
                    boolean adValid = isFeedValid(adUnit.getAdUnitId());
                    if (adValid) {
                        Logger.warn(TAG, "feed native valid , not need to load ,adunitid = " + adUnit.getAdUnitId());
                        return;
                    }
                }
                // A valid LEARNINGS unit does not end the scan, so its presence alone never
                // suppresses a load.
                boolean learningsAd = adUnit.getPlatform() == Platform.LEARNINGS;
                if (learningsAd) {
                    Logger.warn("Autoload：", "current adUnit is from learnings，adUnitId is " + adUnit.getAdUnitId() + " ad valid status is " + adUnit.isValid());
                }
                if (adUnit.isValid() && !learningsAd) {
                    Logger.warn("Autoload：", "current valid adUnit is not from learnings，do not real load，platform is " + adUnit.getPlatform().getName() + " and adUnitId is " + adUnit.getAdUnitId());
                    Logger.warn(TAG, String.format(Locale.US, "%s: adUnit valid at %d (loadUntilTopN=%d)", placementId, i + 1, loadUntilTopN));
                    return;
                }
            }
        }
        if (autoload) {
            Logger.warn("Autoload：", "real load");
        }
        // 是否加载同类广告
        if (canLoadNow()) {
            // startGroupLoad must run first so that waterfallLoader exists before
            // loadGroupsByPriority is called.
            startGroupLoad();
            waterfallLoader.loadGroupsByPriority();
        } else {
            // In every other case, each group starts loading on its own.
            prepareGroups();
        }
    }

    private void startGroupLoad() {
        // The manager is configured only once. A later change to autoLoadEnabled does not reach
        // the preload flag it was given.
        if (waterfallLoader == null) {
            waterfallLoader = new AdGroupManager();
            waterfallLoader.setIntervalSeconds(requestMode);
            waterfallLoader.setGroups(adGroups);
            waterfallLoader.setAdapterListener(this);
            waterfallLoader.setLoadCallback(this);
            waterfallLoader.setPreloadEnabled(shouldLoadNative());
        }
    }

    private void prepareGroups() {
        for (AdUnitGroup group : adGroups) {
            // Every group receives this object as its external, adapter and show listener, and
            // loads with the current top activity.
            group.setExternalListener(this);
            group.loadGroup(AdHelper.getInstance().getTopActivity(), this, this, shouldLoadNative());
        }
    }

    /**
     * 码本展示上报
     */
    @Override
    public void onRequest(JSONObject jsonObject) {
        // Handles a bidder show report. It ignores null input and ids outside this placement, and
        // it only logs parsing exceptions.
        if (jsonObject == null) {
            return;
        }
        try {
            String adUnitId = jsonObject.optString("adunitid", "");
            String winBidder = jsonObject.optString("winbidder", "");
            AdUnit adUnit = getAdUnit(adUnitId);
            if (adUnit == null) {
                return;
            }
            // 码本的数据
            double ecpm = jsonObject.optDouble("ecpm", adUnit.mEcpm);
            //获取码本最高的ecpm
            double maxEcpm = adUnit.setWinBidderecpm(ecpm, adUnits);
            // A zero from setWinBidderecpm falls back to this unit's cached eCPM.
            if (maxEcpm == 0) {//获取最高ecpm失败。使用缓存的最高ecpm
                maxEcpm = adUnit.mEcpm;
            }
            AdEventTracker.getInstance().logBiddingShow(adUnit, winBidder, maxEcpm, ecpm);
        } catch (Exception e) {
            Logger.debug(TAG, "biddershow()  exception = " + e.getMessage());
        }
    }

    /**
     * 码本填充
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            String adUnitId = jsonObject.optString("adunitid", "");
            AdUnit adUnit = getAdUnit(adUnitId);
            if (adUnit == null) {
                return;
            }
            // Confirms the id belongs to this placement before reporting. reportBidFill looks the
            // unit up again.
            reportBidFill(jsonObject, "adsdk_bidder_fill");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 码本加载成功回调
     */
    @Override
    public void onError(JSONObject jsonObject) {
        // Stores the bid eCPM on the unit, re-ranks all units by eCPM, then reports a bidding
        // fill.
        if (jsonObject == null || adUnits == null) {
            return;
        }
        // 码本的数据
        String adUnitId = jsonObject.optString("adunitid", "");
        // A missing eCPM defaults to 0, which ranks the unit below any unit with a positive eCPM.
        double ecpm = jsonObject.optDouble("ecpm", 0);
        String winBidder = jsonObject.optString("winbidder", "");
        Logger.warn(TAG, "bidderLoadSuccess ecpm : " + ecpm + "  winBidder :" + winBidder);
        AdUnit adUnit = getAdUnit(adUnitId);
        if (adUnit == null) {
            return;
        }

        // 记录码本ecpm 然后调用排序方法.缓存码本ecpm
        adUnit.mEcpm = ecpm;

        // 根据码本ecpm给adUnit 进行排序
        Collections.sort(adUnits, (o1, o2) -> {
            // Sorts by descending eCPM. Collections.sort is stable, so equal eCPMs keep their
            // current order. For example, eCPMs 1.2, 3.5 and 0.8 become 3.5, 1.2, 0.8. This
            // replaces the priority order that insertByPriority built.
            double diffEcpm = o1.getEcpm() - o2.getEcpm();
            if (diffEcpm > 0) {
                return -1;
            }
            if (diffEcpm < 0) {
                return 1;
            }
            return 0;
        });
        Logger.warn(TAG, "bidderLoadSuccess sort");
        // 获取码本的最高ecpm
        adUnit.setWinBidderecpm(ecpm, adUnits);

        // 报告码本填充
        reportBidFill(jsonObject, "adsdk_bidding_fill");
        Logger.warn(TAG, "bidderLoadSuccess() adunitid = " + adUnitId);
    }

    /**
     * adunit 的 showStatistic ++   用于统计
     */
    protected void countShow(AdUnit adUnit) {
        // Goes through adUnitMap, so a unit that does not belong to this placement is not counted.
        AdStatistics adUnitByAdUnitId = getAdUnit(adUnit.getAdUnitId());
        if (adUnitByAdUnitId != null) {
            adUnitByAdUnitId.mShowStatistic++;
        }
    }

    /**
     * 上报填充
     */
    private void reportBidFill(JSONObject jsonObject, String eventType) {
        // Reads the bid fields from the JSON and computes the highest eCPM, falling back to the
        // cached eCPM when the result is 0.
        String adUnitId = jsonObject.optString("adunitid", "");
        String winBidder = jsonObject.optString("winbidder", "");
        double ecpm = jsonObject.optDouble("ecpm", 0);
        String cost_seconds = jsonObject.optString("cost_seconds", "");
        AdUnit adUnitByAdUnitId = getAdUnit(adUnitId);
        if (adUnitByAdUnitId == null) {
            return;
        }
        //获取码本最高的ecpm
        double maxEcpm = adUnitByAdUnitId.setWinBidderecpm(ecpm, adUnits);
        if (maxEcpm == 0) {
            maxEcpm = adUnitByAdUnitId.mEcpm;
        }
        // eventType picks the tracker event. Any other string logs nothing.
        if ("adsdk_bidding_fill".equals(eventType)) {
            AdEventTracker.getInstance().logBiddingFill(getAdUnit(adUnitId), cost_seconds, winBidder, maxEcpm, ecpm);
        } else if ("adsdk_bidder_fill".equals(eventType)) {
            AdEventTracker.getInstance().logBidderFill(getAdUnit(adUnitId), cost_seconds, winBidder, maxEcpm, ecpm);
        }
    }

    @Override
    public void onProgress(String adUnitId, long progressMills) {

    }

    @Override
    public void onFailed(String adUnitId) {

    }

    @Override
    public void onResponse(String adunitId, AdError2 error) {
        // Logs the fill error along with bidFirst.
        AdEventTracker.getInstance().logFillError(getAdUnit(adunitId), error, bidFirst);
    }

    @Override
    public void onError(String adunitId, AdError2 error) {
        // Reports the error to the listener, then checks again, since this failure may complete
        // the load cycle.
        Logger.info(TAG, String.format("onError: placementid = %s , adunitid = %s , error = %s", placementId,adunitId,error));
        if (adListener != null) {
            adListener.onAdError(getPlatformName(adunitId), error);
        }
        checkLoadedCallback();
    }

    @Override
    public void onCancelled(String adUnitId) {
        // A cancelled request is logged as a "try" request, while onLoaded logs a "real" one.
        AdEventTracker.getInstance().logRequest(getAdUnit(adUnitId), "try");
    }

    void onResetState() {

    }

    @Override
    public void onSuccess(String adunitId) {
        // Order matters: the listener hears onAdTriggered first, then checkLoadedCallback may
        // announce onAdLoaded, and the subclass hook runs last.
        Logger.warn(TAG, String.format("onSuccess: placementid = %s,  adunitid = %s , platform =  %s", placementId,adunitId,getPlatformName(adunitId)));
        if (adListener != null) {
            adListener.onAdTriggered(getPlatformName(adunitId));
        }
        checkLoadedCallback();
        onLoadSuccessHook(adunitId);
    }

    /**
     * Empty in this class. Subclasses can react to a successful unit load here.
     */
    protected void onLoadSuccessHook(String adunitId) {

    }

    @Override
    public void onLoaded(String adUnitId) {
        AdEventTracker.getInstance().logRequest(getAdUnit(adUnitId), "real");
    }

    @Override
    public void onShown(String adunitId) {
        super.onShown(adunitId);
        AdUnit adUnit = getAdUnit(adunitId);
        // Counts real impressions separately from mShowStatistic, which countShow increments when
        // show is requested.
        adUnit.mTrueShowStatistic++;
        AdEventTracker.getInstance().logTrueShow(adUnit, this);
        Logger.warn(TAG, String.format("onADShow: placementid = %s , adunitid = %s , platform =  %s", placementId,adunitId,getPlatformName(adunitId)));
        if (adListener != null) {
            adListener.onAdShown(getPlatformName(adunitId));
        }
        // 设置adapter 广告类型
        notifyShowToAdapter(adunitId, adType);
    }

    @Override
    public void onClicked(String adunitId) {
        super.onClicked(adunitId);
        AdEventTracker.getInstance().logClick(getAdUnit(adunitId));
        Logger.warn(TAG, String.format("onADClick:  placementid = %s ,  adunitid =  %s , platform = %s", placementId,adunitId,getPlatformName(adunitId)));
        if (adListener != null) {
            adListener.onAdClicked(getPlatformName(adunitId));
        }
    }

    @Override
    public void onDismissed(String adunitId) {
        super.onDismissed(adunitId);
        AdEventTracker.getInstance().logClose(getAdUnit(adunitId));
        Logger.warn(TAG, String.format("onADClose: placementid = %s, adunitid = %s , platform = %s", placementId,adunitId,getPlatformName(adunitId)));
        if (adListener != null) {
            adListener.onAdClosed(getPlatformName(adunitId));
        }
        // After an ad is closed, any bidders are destroyed and a new manual load starts, so the
        // next ad is prepared.
        resetGroups();
        Logger.warn(TAG, "AD closed，auto load next");
        startLoad();
    }

    public void startLoad() {
        // With no groups, both the listener and the load callback get an error, and no load
        // starts.
        if (adGroups == null || adGroups.isEmpty()) {
            Logger.info(TAG, "try to load empty adGroups");
            if (adListener != null) {
                adListener.onAdError("", AdError2.EMPTY_ADGROUPS);
            }
            if (loadCallback != null) {
                loadCallback.onError(-5, "placement empty adgroups...");
            }
            return;
        }
        // Clearing the flag lets checkLoadedCallback announce this new cycle.
        loadNotified = false;
        loadAds(false);
        onResetState();
    }

    void showUnit(AdUnit adUnit) {
        // Drops a show that comes within the default timeout of the previous one. For example,
        // with a 3000 ms timeout, a show 1000 ms after the last one returns without showing
        // anything. The now - lastShowTime > 0 check means a show in the same millisecond is not
        // dropped.
        long now = System.currentTimeMillis();
        if (lastShowTime != -1 && now - lastShowTime > 0 && now - lastShowTime <= AdHelper.getInstance().getDefaultTimeout()) {
            Logger.warn(TAG, " last show()  interval low " + AdHelper.getInstance().getDefaultTimeout() + " ms  ，  return  back ");
            return;
        }

        adUnit.setShowPosition(AdHelper.getInstance().getPositions().get(adUnit.getPlacementId()));
        try {
            // A failure in the pre-show hook is only logged, and the show still proceeds.
            onPreShow(adUnit);
        } catch (Throwable t) {
            Logger.error(TAG, "onShowError", t);
        }
        adUnit.show(getContainer(), this);
        // lastShowTime is updated after show, and the show counter increments after the subclass
        // hook.
        lastShowTime = System.currentTimeMillis();
        onShowHook(adUnit);
        countShow(adUnit);
    }

    protected void onShowHook(AdUnit adUnit) {

    }

    protected void onPreShow(AdUnit adUnit) {

    }

    protected ViewGroup getContainer() {
        // Null in this class. Subclasses that render into a view supply their own container.
        return null;
    }

    @Override
    public void onRewardCompleted(String adunitId) {
        super.onRewardCompleted(adunitId);
        Logger.warn(TAG, String.format("onRewardedVideoCompleted: placementid = %s , adunitid = %s, platform = %s",  placementId,adunitId,getPlatformName(adunitId)));
        // The reward event is logged with bidFirst before the listener is told about the reward.
        AdEventTracker.getInstance().logShow(getAdUnit(adunitId), "adsdk_rc_received", bidFirst);
        if (adListener != null) {
            adListener.onAdRewarded(getPlatformName(adunitId));
        }
    }

    public void onDestroy() {

    }

    private void checkLoadedCallback() {
        // Announces a load when the highest-ranked valid unit is ready. Rewarded and splash
        // placements announce as soon as any unit is valid. Other types also need every unit
        // ranked above it to be finished.
        if (adGroups == null || adUnits == null) {
            Logger.info(TAG, "adGroups null or adUnits null");
            return;
        }
        if (loadNotified) return;

        AdUnit validAd = null;
        boolean allDone = true;
        for (AdUnit adUnit : adUnits) {
            if (adUnit.isValid()) {
                validAd = adUnit;
                break;
            }
            boolean inGroup = false;
            for (AdUnitGroup group : adGroups) {

                // A unit counts as finished when some group holds a result other than REQUESTING
                // for it.
                if (group.getResultMap().containsKey(adUnit.getAdUnitId())) {
                    AdError2 state = group.getResultMap().get(adUnit.getAdUnitId());
                    if (state != AdError2.REQUESTING) {
                        inGroup = true;
                        break;
                    }
                }
            }
            // A unit that is still requesting, or has not reported at all, leaves the cycle
            // unfinished.
            if (!inGroup) {
                allDone = false;
            }
        }
        //success
        if (validAd != null) {
            /*激励视频和开屏只要有ad valid就通知加载成功，其他类型需要所有广告都请求结束*/
            if (adType == AdType.REWARDED || adType == AdType.SPLASH || allDone) {
                // allDone only covers units ranked above the valid one, because the loop stops at
                // the first valid unit.
                Logger.warn(TAG, "onADLoaded: " + placementId + ":" + validAd.getPlatform().getName());
                AdEventCallback adListener = this.adListener;
                if (adListener != null) {
                    // The flag is set only when a listener exists, so without a listener later
                    // callbacks keep re-checking.
                    loadNotified = true;
                    adListener.onAdLoaded(validAd.getPlatform().getName());
                }
            }
            return;
        }
    }

    boolean hasBidders() {
        // True as soon as any unit reports bidders. Showing and resetting use this to decide
        // whether bidder handling is needed.
        for (AdUnit adUnit : adUnits) {
            if (adUnit.haveBidders())
                return true;
        }
        return false;
    }

    boolean hasFbApplovinBidders() {
        for (AdUnit adUnit : adUnits) {
            if (adUnit.haveFbApplovinBidders())
                return true;
        }
        return false;
    }

    boolean hasChartboostBidders() {
        for (AdUnit adUnit : adUnits) {
            if (adUnit.haveChartboostBidders())
                return true;
        }
        return false;
    }

    boolean hasFbFacebookBidders() {
        for (AdUnit adUnit : adUnits) {
            if (adUnit.haveFbFacebookBidders())
                return true;
        }
        return false;
    }

    private void resetGroups() {
        // Groups destroy their bidders only when at least one unit has bidders.
        if (hasBidders()) {
            for (AdUnitGroup group : adGroups)
                group.destroyBidders();
        }
    }

    boolean isGroupsEmpty() {
        // Reports EMPTY_ADGROUPS to the listener itself and returns true when there are no units.
        if (adUnits == null || adUnits.isEmpty()) {
            Logger.info(TAG, "try to show empty adGroups");
            if (adListener != null) {
                adListener.onAdError("", AdError2.EMPTY_ADGROUPS);
            }
            return true;
        }
        return false;
    }

    public static PlacementAdUnits create(ConfigHelper.GroupConfig config, List<AdUnit> adUnits) {
        // Picks the subclass from the configured ad type. Banner, native, splash and offerwall
        // types get their own subclass, and every other type uses this class.
        AdType type = AdType.fromStr(config.adType);
        if (type == AdType.BANNER) {
            return new BannerPlacementAdUnits(config, adUnits);
        }
        if (type == AdType.NATIVE) {
            return new NativePlacement(config, adUnits);
        }
        if (type == AdType.SPLASH) {
            return new SplashPlacement(config, adUnits);
        }
        if (type == AdType.OFFERWALL) {
            return new OfferwallPlacement(config, adUnits);
        }
        return new PlacementAdUnits(config, adUnits);
    }

    boolean shouldLoadNative() {
        if (placementPolicy != null) {
            placementPolicy.getCount();
            throw null;
        }
        return isAutoLoadEnabled();
    }

    boolean needsNativeLoad() {
        // Needs both the loading flag from shouldLoadNative and a registered load callback.
        return shouldLoadNative() && loadCallback != null;
    }

    public void setLoadUntilTopN(int topN) {
        this.loadUntilTopN = topN;
    }

    boolean isFeedValid(String adUnitId) {
        return false;
    }

    private void buildCustomGroups(List<AdUnit> adUnits) {
        // Builds one group per custom group name. Each group's priority comes from the first unit
        // listed under that name in the input order.
        Map<String, List<AdUnit>> customGroups = new HashMap<>();
        for (AdUnit adUnit : adUnits) {
            String customName = adUnit.getCustomGroupName();
            adUnitMap.put(adUnit.getAdUnitId(), adUnit);
            insertByPriority(adUnit);
            List<AdUnit> units = customGroups.get(customName);
            if (units == null) {
                List<AdUnit> list = new ArrayList<>();
                list.add(adUnit);
                customGroups.put(customName, list);
            } else {
                units.add(adUnit);
            }
        }
        for (String p : customGroups.keySet()) {
            List<AdUnit> list = customGroups.get(p);
            if (list == null || list.size() == 0) {
                break;
            }
            AdUnitGroup group = new AdUnitGroup(p, list);
            group.onEmptyEvent(placementId);
            // 设置  组群优先级
            group.setPriority(list.get(0).getGroupPriority());
            adGroups.add(group);
        }
    }


}
