/*
 * Central singleton that loads the ad configuration, builds the placements and their ad units, and
 * hands out per-platform adapters and placement lookups. init records the application, starts a
 * background HandlerThread, and runs commonInit off the main thread. commonInit loads the config,
 * parses its groups into PlacementAdUnits keyed by placement id, and creates one uninitialized
 * adapter per platform it saw. It then flips inited on the main thread, loads placement ids
 * requested too early, and queues the success callback. Until inited is true, most accessors
 * return a fallback. Adapters are initialized lazily in getAdapter, and price lists are matched
 * onto ad units by id and platform.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.minovex.adsdk.ConfigHelper.AdUnitConfig;
import com.minovex.adsdk.ConfigHelper.GroupConfig;
import com.minovex.adsdk.ConfigHelper.MediationConfig;
import com.minovex.adsdk.adapter.AdapterFactory;
import com.minovex.adsdk.common.AdEventCallback;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.BundleCallback;
import com.minovex.adsdk.common.LoadCallback;
import com.minovex.adsdk.common.PendingTasks;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.ScreenSize;
import com.minovex.adsdk.common.SwitchFlags;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;
import com.minovex.adsdk.util.MainThreadChecker;
import com.minovex.adsdk.util.SampleBucket;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.minovex.adsdk.common.Platform.APPLOVIN;
import static com.minovex.adsdk.common.Platform.BIDMACHINE;
import static com.minovex.adsdk.common.Platform.CHARTBOOST;
import static com.minovex.adsdk.common.Platform.IRONSOURCE;
import static com.minovex.adsdk.common.Platform.MINTEGRAL;
import static com.minovex.adsdk.common.Platform.TAPJOY;
import static com.minovex.adsdk.common.Platform.UNITY;
import static com.minovex.adsdk.common.Platform.VUNGLE;

/**
 * Implements LtvManager.PriceCallback so that asynchronously loaded prices arrive through
 * onPricesLoaded and are applied to the parsed ad units.
 */
@SuppressWarnings("unused")
public class AdHelper implements LtvManager.PriceCallback {
    private static final String TAG = "ADSDK_AdHelper";
    private static final String LTV_TAG = "ADSDK_LTVManager";

    /**
     * Bound to the main looper; postToMain puts runnables at the front of its queue.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Placement ids asked to load before init finished; being a set, repeated requests collapse
     * into one load, and the set is drained and cleared by loadPendingPlacements on the main
     * thread.
     */
    private static HashSet<String> pendingPlacements = new HashSet<>();
    /**
     * Platform to adapter map, static and concurrent; it is filled during config loading and again
     * by initAdapter, and emptied by reset.
     */
    private static ConcurrentHashMap<Platform, Adapter> adapters = new ConcurrentHashMap<>();
    /**
     * Per-adapter flag: false when the adapter is created, true only after its initialize call
     * returns; getAdapter reads it to decide whether to initialize.
     */
    private static ConcurrentHashMap<Adapter, Boolean> adapterInitState = new ConcurrentHashMap<>();

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile AdHelper instance;
    /**
     * Consulted by getLoadTimeout; when null or missing the key, that method returns 5000.
     */
    private Map<String, Long> loadTimeouts;
    private Map<String, BannerSize> bannerSizes = new HashMap<>();
    private Map<String, ScreenSize> placementStrategies = new HashMap<>();
    private Map<String, Integer> nativeLayoutIds = new HashMap<>();

    /**
     * Held weakly so the remembered activity can still be garbage collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Placement id to PlacementAdUnits, built by parsePlacements; null until the config has
     * loaded.
     */
    private HashMap<String, PlacementAdUnits> placements;
    private HandlerThread eventThread;
    private Handler eventHandler;
    /**
     * Receives events posted by logEvent on the event thread; set once by init.
     */
    private BundleCallback eventCallback;
    /**
     * Non-splash placements are registered here after they start loading; paused and resumed with
     * the app through pause and resume.
     */
    private AdAutoLoader scheduler;
    /**
     * initing is true while init is in progress; inited becomes true on the main thread after a
     * successful config load. Together they make a second init call a no-op.
     */
    private volatile boolean initing = false;
    private volatile boolean inited = false;
    private Map<String, View> nativeViews;
    /**
     * Every valid platform named by any ad unit during parsing, even units later filtered out;
     * initAdConfig creates one adapter per entry.
     */
    private HashSet<Platform> platforms = new HashSet<>();

    /**
     * Last position string per placement, written by setPosition before an ad is shown.
     */
    HashMap<String, String> positions = new HashMap<>();
    private ConfigHelper adConfig;
    private static Application application;
    /**
     * Created on first use by formatUtcTime and reused afterwards.
     */
    static SimpleDateFormat utcDateFormat;
    /**
     * Prices from the last parse or LtvManager load, applied to ad units by updatePlacementPrices.
     */
    List<PriceItem> priceList;
    /**
     * -1 means the first-open time is unknown, in which case getLivingDays returns -1.
     */
    static long firstOpenTime = -1;

    private AdHelper() {
        //单例
    }

    // 构建第三方初始化参数
    private Map<String, Object> buildParams(Platform platform) {
        // Selects the init parameter builder for a platform; platforms without a case get null
        // params, which initAdapter passes through to the adapter unchanged.
        switch (platform) {
            case FACEBOOK:
                return buildFacebookParams(adConfig);
            case UNITY:
                return unityParams(adConfig);
            case MOPUB:
                return buildMopubParams(adConfig);
            case CHARTBOOST:
                return buildChartboostParams(adConfig);
            case MINTEGRAL:
                return buildMintegralParams(adConfig);
            case SIGMOB:
                return buildSigmobParams(adConfig);
            case PUBMATIC:
                return buildPubmaticParams(adConfig);
            case LEARNINGS:
                return buildLearningsParams(adConfig);
            case BIDMACHINE:
                return buildBidMachineParams(adConfig);
        }
        return null;
    }

    /**
     * Gathers another platform's app id and placement ids plus the mediations list for this
     * adapter; null when no config or no placement infos are loaded.
     */
    private Map<String, Object> buildBidMachineParams(ConfigHelper config) {
        if (config == null || config.placementInfos == null) return null;
        Map<String, Object> params = new HashMap<>();
        params.put("facebook_appID", config.getPlatformAppId(Platform.FACEBOOK.getName()));
        List<String> fbIds = config.getFacebookPlacementIds(BIDMACHINE.getName());
        if (fbIds != null) {
            params.put("facebook_placementsid", fbIds);
        }

        params.put("criteo_appID", config.getPlatformAppId(Platform.CRITEO.getName()));
        params.put("mediations", config.getMediations(BIDMACHINE.name));
        return params;
    }

    /**
     * Supplies an empty map rather than null once a config with placement infos exists.
     */
    private Map<String, Object> buildLearningsParams(ConfigHelper config) {
        if (config == null || config.placementInfos == null) return null;
        return new HashMap<>();
    }

    /**
     * Carries just the platform's app key under "appKey"; null without a loaded config.
     */
    private Map<String, Object> buildPubmaticParams(ConfigHelper config) {
        if (config == null || config.placementInfos == null) return null;
        Platform platform = Platform.PUBMATIC;
        Map<String, Object> params = new HashMap<>();

        params.put("appKey", config.getPlatformAppKey(platform.getName()));
        return params;
    }

    /**
     * Same shape as the other single-key builders: the platform app key under "appKey", or null
     * without config.
     */
    private Map<String, Object> buildSigmobParams(ConfigHelper config) {
        if (config == null || config.placementInfos == null) return null;
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", config.getPlatformAppKey(Platform.SIGMOB.getName()));
        return params;
    }

    /**
     * Returns the platform's app key under "appKey", or null when config or placement infos are
     * missing.
     */
    private Map<String, Object> buildMintegralParams(ConfigHelper config) {
        if (config == null || config.placementInfos == null) return null;
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", config.getPlatformAppKey(Platform.MINTEGRAL.getName()));
        return params;
    }

    /**
     * Besides the app key, tells the adapter whether any placement has bidders of this kind, as
     * scanned by haveChartboostBidders.
     */
    private Map<String, Object> buildChartboostParams(ConfigHelper config) {
        if (config == null || config.placementInfos == null) return null;
        Map<String, Object> params = new HashMap<>();
        params.put("appSign", config.getPlatformAppKey(Platform.CHARTBOOST.getName()));
        params.put("haveChartboostBidder", haveChartboostBidders());
        return params;
    }

    /**
     * True as soon as one placement reports such bidders. Because buildParams is only reached from
     * getAdapter after the inited check, placements are populated when this runs.
     */
    private boolean haveChartboostBidders() {
        if (!inited) {
            Logger.info(TAG, "haveChartboostBiddersConfig() init first");
            return false;
        }
        if (placements == null) return false;

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits value = entry.getValue();
            if (value == null) continue;
            if (value.hasChartboostBidders()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads from both constructing an instance.
     */
    public static AdHelper getInstance() {
        if (instance == null) {
            synchronized (AdHelper.class) {
                if (instance == null) {
                    instance = new AdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Passes two booleans derived by scanning every placement for bidders; both read false when
     * called before init completes.
     */
    private Map<String, Object> buildFacebookParams(ConfigHelper config) {
        if (config == null || config.placementInfos == null) return null;
        Map<String, Object> params = new HashMap<>();
        params.put("haveFacebookBidder", haveFacebookBidders());
        params.put("haveApplovinBidder", haveFbApplovinBidders());
        return params;
    }

    /**
     * Maps each matching ad unit id to its group's ad type (not a per-unit override); if the same
     * id appears in two groups the later group's type wins.
     */
    private Map<String, Object> unityParams(ConfigHelper config) {
        if (config == null || config.placementInfos == null) return null;

        Map<String, Object> params = new HashMap<>();

        Map<String, AdType> adUnitIdTypes = new HashMap<>();
        for (GroupConfig placementInfo : config.placementInfos) {
            List<AdUnitConfig> unitConfigs = placementInfo.adUnits;
            if (unitConfigs == null) continue;
            for (AdUnitConfig unitConfig : unitConfigs) {
                if (TextUtils.equals(UNITY.getName(), unitConfig.platform)) {
                    adUnitIdTypes.put(unitConfig.adUnitId, AdType.fromStr(placementInfo.adType));
                }
            }
        }
        params.put("adUnitIdTypes", adUnitIdTypes);
        return params;
    }

    /**
     * Builds layout ids for native ad units plus mediation app ids, mediation list and placement
     * ids for this platform.
     */
    private Map<String, Object> buildMopubParams(ConfigHelper config) {
        if (config == null || config.placementInfos == null) return null;

        Platform platform = Platform.MOPUB;
        Map<String, Object> params = new HashMap<>();

        Map<String, Integer> nativeLayouts = new HashMap<>();
        for (GroupConfig placementInfo : config.placementInfos) {
            List<AdUnitConfig> unitConfigs = placementInfo.adUnits;
            if (unitConfigs == null) continue;
            for (AdUnitConfig unitConfig : unitConfigs) {
                if (!TextUtils.equals(platform.getName(), unitConfig.platform))
                    continue;
                // A layout is looked up per placement and platform; 0 means none registered, so
                // such ad units are simply left out of the map.
                int layoutId = getNativeLayout(placementInfo.placementId, platform.getName());
                if (layoutId != 0) {
                    nativeLayouts.put(unitConfig.adUnitId, layoutId);
                }
            }
        }
        params.put("nativeLayouts", nativeLayouts);

        putMediationAppIds(config, params);
        params.put("mediations", config.getMediations(platform.name));
        params.put("facebook_placementsid", config.getMediationFacebookPlacementIds(platform.name));
        return params;
    }

    public void onConfigUpdated(String newConfig) {
    }

    private void initEventThread() {
        if (eventThread == null) {
            String threadName = "eventThread";
            eventThread = new HandlerThread(threadName, android.os.Process.THREAD_PRIORITY_DEFAULT);
            eventThread.start();
        }
    }

    /**
     * Must follow initEventThread, since it takes the looper from the started eventThread.
     */
    private void initEventHandler() {
        if (eventHandler == null) {
            eventHandler = new Handler(eventThread.getLooper());
        }
    }

    /**
     * Also serves as the lookup key for nativeLayoutIds, so any key stored there must use exactly
     * this format.
     */
    private String describePlacement(String placementId, String platform) {
        return String.format("placementid = %s, platform = %s", placementId, platform);
    }

    /**
     * Turns config groups into PlacementAdUnits. Groups with no ad units, an unknown ad type, or
     * no usable units after filtering are skipped. An empty or null group list throws, which
     * initAdConfig turns into a failure callback.
     */
    private HashMap<String, PlacementAdUnits> parsePlacements(ConfigHelper config) {
        List<GroupConfig> placementInfoList = config.placementInfos;
        if (placementInfoList == null || placementInfoList.isEmpty()) {
            throw new IllegalArgumentException("placementInfos null or empty");
        }

        // Keyed by "platform:adUnitId" across all groups, so one ad unit id configured in two
        // groups resolves to a single shared AdUnit object.
        final Map<String, AdUnit> adUnitCache = new HashMap<>();//adunits 缓存
        final HashMap<String, PlacementAdUnits> placementsCache = new HashMap<>();//placement 缓存

        for (GroupConfig groupConfig : config.placementInfos) {
            List<AdUnitConfig> adUnitConfigs = groupConfig.adUnits;
            if (adUnitConfigs == null || adUnitConfigs.isEmpty()) {
                Logger.info(TAG, "placement adunits null or empty: " + groupConfig.placementId);
                continue;
            }

            AdType adType = AdType.fromStr(groupConfig.adType);
            if (!adType.valid()) {
                Logger.info(TAG, "unknown adtype: " + groupConfig.adType);
                continue;
            }

            // create placement
            String placementId = groupConfig.placementId;

            //adUnit 缓存
            List<AdUnit> adUnits = new ArrayList<>();

            // Each unit config is resolved to a platform, deduplicated through the cache,
            // configured, and added if its platform is allowed.
            for (AdUnitConfig adUnitConfig : groupConfig.adUnits) {
                Platform platform = Platform.fromStr(adUnitConfig.platform);
                if (!platform.valid()) {
                    Logger.info(TAG, "unknown platform: " + adUnitConfig.platform);
                    continue;
                }
                // Recorded before the AdUnit is even built, so a platform counts toward adapter
                // creation even if its units are later rejected.
                platforms.add(platform);

                // create adunit
                String uniKey = platform.getName() + ":" + adUnitConfig.adUnitId;
                AdUnit adUnit = adUnitCache.get(uniKey);
                if (adUnit == null) {

                    // 单个 adunit 可覆盖 placement 的广告类型
                    AdType unitAdType = (!TextUtils.isEmpty(adUnitConfig.adType) && (AdType.fromStr(adUnitConfig.adType).valid()))
                            ? AdType.fromStr(adUnitConfig.adType) : adType;

                    adUnit = AdUnit.getAdUnit(unitAdType, placementId, adUnitConfig.adUnitId, platform, adUnitConfig.priority, config, groupConfig);
                    if (adUnit != null) {
                        adUnitCache.put(uniKey, adUnit);
                    }
                } else {
                    // In release builds the cached AdUnit is reused, so the settings below from
                    // this later config overwrite the earlier group's values on the shared object;
                    // other builds show a toast and throw instead.
                    Logger.info(TAG, "found duplicate adUnit:" + uniKey);
                    if (!SwitchFlags.isRelease()) {
                        Toast.makeText(AdHelper.getApplication(), "duplicate adUnit:" + uniKey, Toast.LENGTH_LONG).show();
                        throw new RuntimeException("duplicate adUnit:" + uniKey);
                    }
                }
                if (adUnit == null) {
                    Logger.info(TAG, "adUnit null");
                    continue;
                }
                adUnit.setPrice(adUnitConfig.price);
                adUnit.setCustomGroupName(adUnitConfig.customGroupName);
                // A noFillRetryFlag of 0 enables retrying after no-fill; any other value disables
                // it.
                adUnit.setRetryWhenNoFill(adUnitConfig.noFillRetryFlag == 0);

                applyGroupPriority(groupConfig, adUnit);

                adUnit.setBidders(adUnitConfig.bidders);

                // Keeps one placement from listing the same AdUnit twice and drops units whose
                // platform PlatformFilter disallows.
                if (!adUnits.contains(adUnit)) {
                    if (PlatformFilter.getInstance().isPlatformAllowed(adUnit.getPlatform())) {
                        adUnits.add(adUnit);
                    }
                }
            }

            if (adUnits.isEmpty()) {
                Logger.info(TAG, "adUnits is empty: " + placementId);
                continue;
            }

            PlacementAdUnits placement = PlacementAdUnits.create(groupConfig, adUnits);
            placement.setLoadUntilTopN(groupConfig.loadUntilTopN);

            // A later group with the same placementId replaces the earlier entry.
            placementsCache.put(placementId, placement);
        }
        return placementsCache;
    }

    /**
     * Only the first call does work; later calls log and return while init is running or done.
     * From the main thread the heavy part is posted to the event thread; from any other thread it
     * runs synchronously on the caller.
     */
    void init(final Application application, final String adConfigName, final LoadCallback loadCallback, BundleCallback getBundleCallback, final boolean isLogging, String activationId) {
        final long startTime = System.currentTimeMillis();
        if (inited || initing) {
            Logger.info(TAG, inited ? "inited" : "initing");
        } else {
            Logger.warn(TAG, "init enter === " + adConfigName);
            AdHelper.application = application;
            inited = false;
            initing = true;

            eventCallback = getBundleCallback;
            initEventThread();
            initEventHandler();
            // Created before commonInit so placements loaded after init can register with it.
            scheduler = new AdAutoLoader();

            if (MainThreadChecker.isOnMainThread()) {
                eventHandler.post(() -> {
                    Logger.warn(TAG, "init enter main thread ");
                    commonInit(application, adConfigName, loadCallback, isLogging, activationId, startTime);
                });
            } else {
                Logger.warn(TAG, "init enter work thread ");
                commonInit(application, adConfigName, loadCallback, isLogging, activationId, startTime);
            }
        }
    }

    /**
     * Loads config and adapters, then finishes on the main thread. On failure initing is cleared
     * while inited stays false, so a later init call can try again; the init event is logged in
     * both outcomes.
     */
    private void commonInit(final Application application, final String adConfigName, final LoadCallback loadCallback, boolean isLogging, String activationId, long startTime) {

        boolean success = initAdConfig(application, adConfigName, loadCallback);

        String TAG1 = "init", TAG2 = "end";
        Logger.info(TAG, TAG1 + " commonInit  : " + (System.currentTimeMillis() - startTime));

        if (!success) {
            //参数错误，直接返回，不用再初始化第三方库
            initing = false;
            AdEventTracker.getInstance().logInit(isLogging, adConfigName, activationId);
            return;
        }
        AdEventTracker.getInstance().logInit(isLogging, adConfigName, activationId);
        Logger.warn(TAG, TAG1 + " adsdk_init_statistic  : " + (System.currentTimeMillis() - startTime));

        long time_init_adapter = System.currentTimeMillis();
        // Flags are flipped on the main thread, then pending placements are loaded; their loads
        // now pass the inited check.
        postToMain(() -> {
            inited = true;
            initing = false;
            loadPendingPlacements();

            // Success callback and config refresh run through PendingTasks under a fixed key
            // rather than immediately.
            PendingTasks.getInstance().addTask("task_key_sdk_init", () -> {

                if (loadCallback != null) {
                    loadCallback.onSuccess();
                }

                AdSdkConfigurator.getInstance().updateAdConfig();

                Logger.warn(TAG, TAG1 + " " + TAG2 + "  runOnMTPromptly duration : " + (System.currentTimeMillis() - startTime)
                        + "  /  " + (System.currentTimeMillis() - time_init_adapter));
            });
        });
    }

    /**
     * With no application recorded yet this permits init; otherwise availability is delegated to
     * AdAvailability.
     */
    static boolean canInit() {
        if (AdHelper.getApplication() == null) return true;
        return AdAvailability.isAvailableFor(AdHelper.getApplication());
    }

    /**
     * Any Throwable while loading or parsing is caught; the callback gets an error built from its
     * message on the main thread and false is returned. On success adapters exist but are not yet
     * initialized.
     */
    private boolean initAdConfig(final Application application, final String configFileName, final LoadCallback loadCallback) {

        try {
            adConfig = ConfigHelper.load(configFileName, false);

            int adLogLevel = adConfig.adLogLevel;
            // init placements
            placements = parsePlacements(adConfig);

            long time_init_adapter = System.currentTimeMillis();
            // Adapters are created only for platforms collected by parsePlacements; a null from
            // AdapterFactory leaves that platform out of the map.
            for (Platform platform : platforms
            ) {
                Adapter adapter = AdapterFactory.createAdapter(platform);
                if (adapter != null) {
                    adapters.put(platform, adapter);
                    adapterInitState.put(adapter, false);
                }
            }
            Logger.warn(TAG, "reflect all platform use total  :" + (System.currentTimeMillis() - time_init_adapter) + " init over size: " + adapters.size());
            return true;
        } catch (final Throwable throwable) {
            Logger.error(TAG, "init fail", throwable);
            postToMain(() -> {
                if (loadCallback != null) {
                    loadCallback.onFailure(AdError2.ErrorFactory.fromMessage(throwable.getMessage()));
                }
            });
            return false;
        }
    }

    /**
     * Integer division turns both times into whole UTC day numbers before subtracting. Example:
     * first open at 23:00 UTC on one day and now at 01:00 UTC the next gives 1, although only two
     * hours passed.
     */
    private int calculateLivingDays() {
        long nowMills = System.currentTimeMillis();
        long activeDays = (firstOpenTime / duration_oneDay);
        long nowDays = (nowMills / duration_oneDay);
        if (!SwitchFlags.isRelease()) {
            Logger.warn(TAG, "UTC  first_open_time = " + formatUtcTime(firstOpenTime));
            Logger.warn(TAG, "UTC  current_time = " + formatUtcTime(nowMills));
            Logger.warn(TAG, "calculateTime()  livingdays = " + (int) (nowDays - activeDays));
        }
        return (int) (nowDays - activeDays);
    }

    /**
     * Renders milliseconds as a UTC "yyyy-MM-dd HH:mm:ss" string for debug logs.
     */
    private static String formatUtcTime(long timeInMills) {
        if (utcDateFormat == null) {
            utcDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return utcDateFormat.format(new Date(timeInMills));
    }

    /**
     * Each load goes through loadPlacement, which catches and logs its own throwables, so one
     * failing placement does not stop the rest.
     */
    private void loadPendingPlacements() {
        for (String placement : pendingPlacements) {
            Logger.warn(TAG, "loadForNotInitedPlacements() " + placement);
            loadPlacement(placement);
        }
        pendingPlacements.clear();
    }

    /**
     * For every mediation entry whose platform matches one of seven names, copies that platform's
     * app id into a nested map; two of them also add their app key under a separate key. Repeated
     * entries rewrite the same keys.
     */
    private void putMediationAppIds(ConfigHelper adconfigs, Map<String, Object> params) {
        if (adconfigs.mediations == null) return;
        Map<String, Object> mediation_appid_map = new HashMap<>();

        for (MediationConfig mediation : adconfigs.mediations) {
            if (UNITY.getName().equals(mediation.platform)) {
                mediation_appid_map.put(UNITY.getName(), adconfigs.getPlatformAppId(UNITY.getName()));
            }
            if (IRONSOURCE.getName().equals(mediation.platform)) {
                mediation_appid_map.put(IRONSOURCE.getName(), adconfigs.getPlatformAppId(IRONSOURCE.getName()));
            }
            if (VUNGLE.getName().equals(mediation.platform)) {
                mediation_appid_map.put(VUNGLE.getName(), adconfigs.getPlatformAppId(VUNGLE.getName()));
            }
            if (MINTEGRAL.getName().equals(mediation.platform)) {
                mediation_appid_map.put(MINTEGRAL.getName(), adconfigs.getPlatformAppId(MINTEGRAL.getName()));
                mediation_appid_map.put("mintegral_appKey", adconfigs.getPlatformAppKey(MINTEGRAL.getName()));
            }
            if (TAPJOY.getName().equals(mediation.platform)) {
                mediation_appid_map.put(TAPJOY.getName(), adconfigs.getPlatformAppId(TAPJOY.getName()));
            }
            if (CHARTBOOST.getName().equals(mediation.platform)) {
                mediation_appid_map.put(CHARTBOOST.getName(), adconfigs.getPlatformAppId(CHARTBOOST.getName()));
                mediation_appid_map.put("chartboost_appSign", adconfigs.getPlatformAppKey(CHARTBOOST.getName()));
            }
            if (APPLOVIN.getName().equals(mediation.platform)) {
                mediation_appid_map.put(APPLOVIN.getName(), adconfigs.getPlatformAppId(APPLOVIN.getName()));
            }

        }
        params.put("mopub_mediations_appid", mediation_appid_map);
    }

    /**
     * Returns -1 when no config is loaded in release builds; other builds throw instead.
     */
    public int getAdConfigInt(String key) {
        if (adConfig == null) {
            Logger.info(TAG, "adConfig null");
            if (!SwitchFlags.isRelease()) {
                throw new RuntimeException("adConfig null");
            }
            return -1;
        }
        return adConfig.getInt(key);
    }

    /**
     * Release-build fallback without config is 5 * 60 = 300; other builds throw.
     */
    public long getAdConfigLong(String key) {
        if (adConfig == null) {
            Logger.info(TAG, "adConfig null");
            if (!SwitchFlags.isRelease()) {
                throw new RuntimeException("adConfig null");
            }
            return 5 * 60;
        }
        return adConfig.getLong(key);
    }

    /**
     * Sets the unit's group priority from the group's priority JSON. Example: {"a":3,"b":2} gives
     * 2 to a unit in group "b" and 1 to a unit in group "c". When the JSON is absent the priority
     * is left untouched.
     */
    private void applyGroupPriority(GroupConfig placementInfo, AdUnit adUnit) {
        try {
            JSONObject groupPriorityConfig = placementInfo.groupPriority;
            if (groupPriorityConfig != null) {
                Iterator<String> groupNames = groupPriorityConfig.keys();
                while (groupNames.hasNext()) {
                    String groupName = groupNames.next();
                    if (!TextUtils.isEmpty(adUnit.getCustomGroupName()) && adUnit.getCustomGroupName().equals(groupName)) {
                        // A matching key whose value is not an integer falls back to 1.
                        int groupPriority = groupPriorityConfig.optInt(groupName, 1);
                        adUnit.setGroupPriority(groupPriority);
                        return;
                    }
                }
                adUnit.setGroupPriority(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "parse placement group priority  exception = " + e.getMessage());
        }
    }

    /**
     * Parses prices and applies them to ad units. If any parsed ecpm is zero, an error event
     * carrying config and sampling details is logged first. Any exception is logged as a placement
     * error under id "-1".
     */
    void setAdConfigPrice(String adConfigPrice) {
        try {
            boolean hasZero = parsePrices(adConfigPrice);
            if (hasZero) {
                Bundle bundle = new Bundle();
                bundle.putString("sampled", getInstance().isSampled() ? "yes" : "no");
                bundle.putString("uuid", UUID.randomUUID().toString());
                bundle.putString("sdk_version", SdkInfo.getSdkVersion());
                bundle.putString("configName", getInstance().getConfigName());
                bundle.putString("config_version", getInstance().getConfigVersion() + "");
                bundle.putString("error_msg", "contain zero");
                getInstance().logEvent(true, "adsdk_price_error", bundle, true);
            }
            updatePlacementPrices();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(TAG, "setAdConfigPrice() exception = " + e.getMessage());
            AdEventTracker.getInstance().logPlacementError("-1", "location", e);
        }
    }

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms in a day; the product still fits in an int.
     */
    long duration_oneDay = 1000 * 60 * 60 * 24;

    /**
     * Expects a JSON array of objects with id, platform, ecpm and cpc. Numbers are divided by 100,
     * so an ecpm of 250 becomes 2.5. A missing ecpm defaults to 0 and marks hasZero.
     */
    private boolean parsePrices(String adConfigPrice) {
        String TAG1 = "parsePrice()";
        Logger.warn(LTV_TAG, TAG1 + " mAdConfigPrice = " + adConfigPrice);
        // An empty string asks LtvManager for stored prices, which come back through
        // onPricesLoaded; the caller still runs updatePlacementPrices with whatever priceList
        // currently holds.
        if (TextUtils.isEmpty(adConfigPrice)) {
            LtvManager.loadPrices(this);
            return false;
        }
        boolean hasZero = false;
        try {
            // Replaced before parsing, so a parse error leaves the items read so far in place and
            // skips savePrices.
            priceList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(adConfigPrice);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String adunitId = jsonObject.optString("id", "");
                String platform = jsonObject.optString("platform", "");
                double ecpm = jsonObject.optDouble("ecpm", 0);
                double cpc = jsonObject.optDouble("cpc", 0);

                PriceItem item = new PriceItem();
                item.id = adunitId;
                item.platform = platform;
                item.ecpm = ecpm / 100;
                item.cpc = cpc / 100;

                if (item.ecpm == 0) {
                    hasZero = true;
                }
                priceList.add(item);
            }
            LtvManager.savePrices(priceList);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(LTV_TAG, TAG1 + " 异常 = " + e.getMessage() + "  cause = " + e.getCause());
        }
        return hasZero;
    }

    /**
     * For every ad unit of every placement, copies ecpm and cpc from each price item whose id and
     * platform name match; if several match, the last one in the list wins. Ad units shared
     * between placements receive the same values.
     */
    private void updatePlacementPrices() {
        if (placements == null) return;
        if (priceList == null || priceList.size() == 0) return;

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits placement = entry.getValue();
            List<AdUnit> adUnits = placement.adUnits;
            if (adUnits == null || adUnits.size() == 0) continue;
            int adUnitsSize = placement.adUnits.size();
            for (int i = 0; i < adUnitsSize; i++) {
                AdUnit adUnit = placement.adUnits.get(i);
                if (adUnit == null) continue;
                int listSize = priceList.size();
                for (int j = 0; j < listSize; j++) {
                    PriceItem item = priceList.get(j);
                    if (item == null) continue;
                    boolean match = adUnit.getAdUnitId().equals(item.id) && adUnit.getPlatform().getName().equals(item.platform);
                    if (!match) continue;
                    adUnit.mEcpm = item.ecpm;
                    adUnit.cpc = item.cpc;
                    Logger.warn(LTV_TAG, "update PlacementAdUnits price" + "   " + "adid = " + adUnit.getAdUnitId() + "  " + "ecpm = " + item.ecpm + "  " + "cpc = " + item.cpc);
                }
            }
        }
    }

    /**
     * Null until a config is loaded.
     */
    public JSONObject getExtraConfig() {
        if (adConfig != null)
            return adConfig.extraConfig;
        return null;
    }

    /**
     * Non-release builds throw when no application has been recorded; release builds return null.
     */
    public static Application getApplication() {
        if (application == null && !SwitchFlags.isRelease()) {
            throw new RuntimeException("AdHelper.java getApplication() init first");
        }
        return application;
    }

    /**
     * Exceptions are logged and swallowed. The adapter is marked initialized only after
     * initialize returns normally.
     */
    private static void initAdapter(Adapter adapter, Platform platform, String appId, Map<String, Object> params) {
        if (adapter == null) return;
        try {
            long time_init_Adapter = System.currentTimeMillis();
            adapter.initialize(application, appId, null, params);
            adapterInitState.put(adapter, true);
            Logger.warn(TAG, "adapter init" + " " + "Platform : " + adapter.getAdapterName() + "  duration : " + (System.currentTimeMillis() - time_init_Adapter));
            // Stores the adapter under its platform; for an adapter freshly built by getAdapter,
            // this is the point it enters the map.
            adapters.put(platform, adapter);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG, "sendAdapter2MainThread() exception = " + e.toString());
        }
    }

    /**
     * Quits the event thread, pauses the scheduler, releases and forgets all adapters, destroys
     * every placement, and drops the singleton so the next getInstance builds a new one. Static
     * fields such as pendingPlacements, application and firstOpenTime keep their values.
     */
    public static void reset() {
        try {
            if (AdHelper.getInstance().eventThread != null) {
                AdHelper.getInstance().eventThread.quit();
            }
            if (AdHelper.getInstance().scheduler != null) {
                AdHelper.getInstance().scheduler.pause();
            }
            for (Adapter adapter : adapters.values()) {
                if (adapter != null) {
                    adapter.release();
                }
            }
            adapters.clear();
            adapterInitState.clear();

            if (AdHelper.getInstance().placements != null) {
                for (PlacementAdUnits placement : AdHelper.getInstance().placements.values()) {
                    placement.onDestroy();
                }
            }
            instance = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AdEventTracker.getInstance().logPlacementError("-1", "reset", throwable);
        }
    }

    /**
     * Non-release builds log every bundle entry. Posting happens only when forceLog or
     * requireSample is true and a callback exists; the thread and handler are created on demand,
     * and the callback runs asynchronously on the event thread.
     */
    public void logEvent(boolean forceLog, final String eventName, final Bundle bundle, boolean requireSample) {
        if (!SwitchFlags.isRelease()) {
            StringBuilder sb = new StringBuilder();
            String type = forceLog ? "FORCE: " : "SAMPLED:";
            sb.append(type).append(eventName).append(":\n");
            for (String k : bundle.keySet()) {
                sb.append(k).append("=").append(bundle.get(k)).append("\n");
            }
            Logger.warn("ADEVENT_", sb.toString());
        }
        if ((forceLog || requireSample) && eventCallback != null) {
            initEventThread();
            initEventHandler();

            // 事件在事件线程中异步上报
            eventHandler.post(new Runnable() {

                @Override
                public void run() {
                    eventCallback.onEvent(eventName, bundle);
                }
            });
        }
    }

    /**
     * Returns the SampleBucket value for the application; 0 when no application is set or the
     * lookup throws.
     */
    public int countInstalledApps() {
        int result = 0;
        try {
            if (application == null) {
                Logger.info(TAG, "application null");
                return result;
            }
            result = SampleBucket.getSampleBucket(application.getApplicationContext());
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Sampled when the bucket is at most the daily limit. Example: a bucket of 0 (from a failed
     * lookup) against the default limit of 1000 counts as sampled.
     */
    public boolean isSampled() {
        return countInstalledApps() <= getDailyLimit();
    }

    /**
     * Stored statically; in non-release builds the day count is computed immediately just to log
     * it.
     */
    public void setFirstOpenTime(long time) {
        firstOpenTime = time;
        if (!SwitchFlags.isRelease()) {
            calculateLivingDays();
        }
    }

    /**
     * Returns null before init. Otherwise fetches the platform's adapter, creating one if absent,
     * and initializes it with config-derived params when its flag is not true.
     */
    Adapter getAdapter(Platform platform) {
        if (!inited) {
            Logger.info(TAG, "init first");
            return null;
        }
        Adapter adapter = adapters.get(platform);

        // A freshly created adapter is not put into adapters here; initAdapter adds it only after
        // initialize succeeds, so a failed one is built again on the next call.
        if (adapter == null) {
            adapter = AdapterFactory.createAdapter(platform);
            if (adapter != null) {
                adapterInitState.put(adapter, false);
            }
        }

        if (adapter == null) return null;

        // The local shadows the inited field; a missing flag counts as not initialized.
        Boolean inited = adapterInitState.containsKey(adapter) ? adapterInitState.get(adapter) : false;

        //若未初始化,手动初始化。
        if (inited == null || !inited) {
            initAdapter(adapter, platform, adConfig.getPlatformAppId(platform.getName()), buildParams(platform));
        }

        return adapter;
    }

    /**
     * Before init the id is queued for loadPendingPlacements. Afterwards the placement starts
     * loading; every type except splash is also registered with the scheduler.
     */
    void loadInterstitial(String placementId, Activity activity) {
        if (!inited) {
            Logger.info(TAG, "init first");
            if (!TextUtils.isEmpty(placementId)) {
                pendingPlacements.add(placementId);
            }
            return;
        }

        if (!placements.containsKey(placementId)) {
            Logger.info(TAG, "placement not found:" + placementId);
            return;
        }
        PlacementAdUnits placement = placements.get(placementId);
        if (placement == null) {
            Logger.info(TAG, "loadInterstitialAD fail, not found: " + placementId);
            return;
        }

        placement.startLoad();
        if (AdType.SPLASH != placement.getAdType()) {
            scheduler.register(placement);
        }
    }

    /**
     * Throwables from loading are recorded as placement errors instead of propagating to the
     * caller.
     */
    void loadPlacement(String placementId) {
        try {
            loadInterstitial(placementId, getTopActivity());
        } catch (Throwable throwable) {
            AdEventTracker.getInstance().logPlacementError(placementId, "load", throwable);
        }
    }

    /**
     * Only acts on BANNER placements, which are cast to BannerPlacementAdUnits; failures are
     * logged against the placement id.
     */
    void destroyBanner(String placementId) {
        try {
            if (!inited) {
                Logger.info(TAG, "init first");
                return;
            }

            if (placements == null || !placements.containsKey(placementId)) return;

            PlacementAdUnits placement = placements.get(placementId);

            if (placement != null && placement.adType == AdType.BANNER) {
                ((BannerPlacementAdUnits) placement).destroyShowedBanner();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AdEventTracker.getInstance().logPlacementError(placementId, "destroyShowedBanner", throwable);
        }
    }

    /**
     * Destroys the placement's state while leaving it in the map, so the same id can still be
     * looked up afterwards.
     */
    void closePlacement(String placementId) {
        try {
            if (!inited) {
                Logger.info(TAG, "init first");
                return;
            }

            if (placements == null || !placements.containsKey(placementId)) return;

            PlacementAdUnits placement = placements.get(placementId);
            placement.onDestroy();

        } catch (Throwable throwable) {
            AdEventTracker.getInstance().logPlacementError(placementId, "close", throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Returns a ready ad unit for the placement, or null before init, for an unknown id, or when
     * lookup throws.
     */
    AdUnit getAdUnit(String placementId, boolean fallbackToDefaultAdUnit, String position) {
        try {
            if (!inited) {
                Logger.info(TAG, "init first");
                return null;
            }
            PlacementAdUnits pa = placements.get(placementId);
            if (pa == null) {
                Logger.info(TAG, "call isValid fail, not found: " + placementId);
                return null;
            }
            return pa.getValidAdUnit(fallbackToDefaultAdUnit, position);
        } catch (Throwable t) {
            t.printStackTrace();
            AdEventTracker.getInstance().logPlacementError(placementId, "isValid", t);
        }
        return null;
    }

    /**
     * Null before init, without placements, or for an unknown id; otherwise the stored placement.
     */
    public PlacementAdUnits getPlacement(String placementId) {
        if (!inited) {
            Logger.info(TAG, "init first");
            return null;
        }
        if (placements == null) return null;
        PlacementAdUnits placement;
        if (placements.containsKey(placementId)) {
            placement = placements.get(placementId);
        } else {
            Logger.info(TAG, "placement not found:" + placementId);
            return null;
        }
        if (placement == null) {
            Logger.info(TAG, "show AD fail, not found: " + placementId);
            return null;
        } else {
            return placement;
        }
    }

    /**
     * True once any placement reports this bidder combination; false before init.
     */
    private boolean haveFbApplovinBidders() {
        if (!inited) {
            Logger.info(TAG, "haveFbApplovinBiddersConfig() init first");
            return false;
        }
        if (placements == null) return false;

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits value = entry.getValue();
            if (value == null) continue;
            if (value.hasFbApplovinBidders()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Defers to the placement's shouldLoadNative; false before init or for an unknown id.
     */
    boolean haveFeedNative(String placementId) {
        if (!inited) {
            Logger.info(TAG, "haveFeedNative() init first");
            return false;
        }
        final PlacementAdUnits adUnits;
        if (!placements.containsKey(placementId)) {
            Logger.info(TAG, "haveFeedNative() placement not found:" + placementId);
            return false;

        }
        adUnits = placements.get(placementId);
        if (adUnits == null) {
            Logger.info(TAG, "haveFeedNative() , not found: " + placementId);
            return false;
        }

        return adUnits.shouldLoadNative();
    }

    /**
     * Same scan as the other bidder checks, for a different bidder kind.
     */
    private boolean haveFacebookBidders() {
        if (!inited) {
            Logger.info(TAG, "haveFacebookBiddersConfig() init first");
            return false;
        }
        if (placements == null) return false;

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits value = entry.getValue();
            if (value == null) continue;
            if (value.hasFbFacebookBidders()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live map, so callers' changes alter what later reads see.
     */
    public HashMap<String, String> getPositions() {
        return positions;
    }

    /**
     * An empty or null position is stored as "default_position".
     */
    public void setPosition(String placementId, String position) {
        if (TextUtils.isEmpty(position)) {
            positions.put(placementId, "default_position");
        } else {
            positions.put(placementId, position);
        }
    }

    /**
     * Falls back to ScreenSize.getDefault when no strategy is stored for the placement.
     */
    ScreenSize getStrategy(String placementId) {
        if (!placementStrategies.containsKey(placementId)) {
            return ScreenSize.getDefault();
        }

        return placementStrategies.get(placementId);
    }

    /**
     * Replaces the whole price list and applies it right away; with no placements yet,
     * updatePlacementPrices returns without effect.
     */
    @Override
    public void onPricesLoaded(List<PriceItem> priceList) {
        this.priceList = priceList;
        updatePlacementPrices();
    }

    /**
     * Position is recorded before showing, so the placement can read it during showAd.
     */
    private ShowResult initAdView(String placementId, ViewGroup viewContainer, String position) {
        PlacementAdUnits placement = getPlacement(placementId);
        if (placement == null) {
            return null;
        }
        setPosition(placementId, position);
        return placement.showAd(viewContainer);
    }

    /**
     * Never returns null; a missing placement yields ShowResult.empty().
     */
    ShowResult getBannerView(String placementId, ViewGroup viewContainer, String position) {
        ShowResult adview = initAdView(placementId, viewContainer, position);
        return adview == null ? ShowResult.empty() : adview;
    }

    /**
     * Applies to every placement that is a BannerPlacementAdUnits; other types are ignored.
     */
    void setBannersPaused(boolean paused) {
        if (!inited) {
            Logger.info(TAG, "init first");
            return;
        }
        if (placements == null || placements.size() == 0) return;
        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits value = entry.getValue();
            if (value instanceof BannerPlacementAdUnits) {
                if (paused) {
                    ((BannerPlacementAdUnits) value).pauseBanner();
                } else {
                    ((BannerPlacementAdUnits) value).resumeBanner();
                }
            }
        }
    }

    /**
     * Null when no view is stored for the placement.
     */
    public View getNativeView(String placementId) {
        if (nativeViews != null && nativeViews.containsKey(placementId)) {
            return nativeViews.get(placementId);
        }
        return null;
    }

    /**
     * Ignored before init or for an unknown placement id.
     */
    void setAdListener(String placementId, AdEventCallback listener) {
        if (!inited) {
            Logger.info(TAG, "registerADListener() init first");
            return;
        }

        PlacementAdUnits placement = placements.get(placementId);
        if (placement == null) {
            Logger.info(TAG, "setADListener fail, not found: " + placementId);
            return;
        }
        placement.setAdListener(listener);
    }

    /**
     * Stops scheduled loading and reports ad unit LTV data when the app pauses.
     */
    void pause() {
        if (scheduler != null) scheduler.pause();
        saveLtv();
    }

    void resume() {
        if (scheduler != null) scheduler.resume();
    }

    /**
     * Gathers ad units from all placements into one list for LtvManager; a unit shared by two
     * placements appears twice.
     */
    private void saveLtv() {
        try {
            if (placements == null) return;
            List<AdUnit> adUnits = new ArrayList<>();
            for (PlacementAdUnits paus : placements.values()) {
                adUnits.addAll(paus.adUnits);
            }
            LtvManager.reportLtv(adUnits);
        } catch (Throwable t) {
            AdEventTracker.getInstance().logPlacementError("-1", "saveLTV", t);
            t.printStackTrace();
        }
    }

    /**
     * postAtFrontOfQueue runs the task before already queued main-thread messages, and always
     * asynchronously, even when called from the main thread.
     */
    public static void postToMain(Runnable runnable) {
        mainHandler.postAtFrontOfQueue(runnable);
    }

    void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Null when no activity was set, it was collected, or (from API 17, where isDestroyed exists)
     * it has been destroyed.
     */
    public Activity getTopActivity() {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activityRef.get().isDestroyed() ? null : activityRef.get();
        } else {
            return activityRef.get();
        }
    }

    /**
     * Returns "" before init or, in release builds, without config.
     */
    public String getConfigName() {
        if (!inited) {
            Logger.info(TAG, "init first");
            return "";
        }
        if (adConfig == null) {
            Logger.info(TAG, "adConfig null");
            if (!SwitchFlags.isRelease()) {
                throw new RuntimeException("adConfig null");
            }
            return "";
        }
        return adConfig.configName;
    }

    /**
     * Returns 0 before init or, in release builds, without config.
     */
    public int getConfigVersion() {
        if (!inited) {
            Logger.info(TAG, "init first");
            return 0;
        }
        if (adConfig == null) {
            Logger.info(TAG, "adConfig null");
            if (!SwitchFlags.isRelease()) {
                throw new RuntimeException("adConfig null");
            }
            return 0;
        }
        return adConfig.configVersion;
    }

    /**
     * -1 when the first-open time is unknown or lies on a later UTC day than now.
     */
    public int getLivingDays() {
        if (firstOpenTime == -1) {
            return -1;
        }
        int living = calculateLivingDays();
        if (living < 0) return -1;
        else return living;
    }

    public long getLoadTimeout(String placementId) {
        return (loadTimeouts != null && loadTimeouts.containsKey(placementId)) ?
                loadTimeouts.get(placementId) : 5000;
    }

    public BundleCallback getEventListener() {
        return eventCallback;
    }

    /**
     * Defaults to 1000 without config; isSampled compares the sample bucket against it.
     */
    public int getDailyLimit() {
        return adConfig != null ? adConfig.dailyLimit : 1000;
    }

    /**
     * Defaults to 60 when no config is loaded.
     */
    public int getRefreshInterval() {
        return adConfig != null ? adConfig.refreshInterval : 60;
    }

    /**
     * Falls back to BannerSize.getDefault for placements without a stored size.
     */
    public BannerSize getBannerSize(String placementId) {
        if (!bannerSizes.containsKey(placementId)) {
            return BannerSize.getDefault();
        } else {
            return bannerSizes.get(placementId);
        }
    }

    public long getDefaultTimeout() {
        return defaultTimeout;
    }

    public List<Double> getEcpmLevels() {
        return adConfig != null ? adConfig.ecpmLevels : null;

    }

    /**
     * Defaults to 30 when no config is loaded.
     */
    public int getCacheDuration() {
        return adConfig != null ? adConfig.cacheDuration : 30;
    }

    long defaultTimeout = 3000;

    /**
     * Looks up layouts by the describePlacement key; 0 means no layout, which buildMopubParams
     * treats as absent.
     */
    int getNativeLayout(String placementId, String platform) {
        String key = describePlacement(placementId, platform);
        if (!nativeLayoutIds.containsKey(key)) {
            return 0;
        }
        return nativeLayoutIds.get(key);
    }

    /**
     * Returns "" while no config is loaded.
     */
    public String getPlatformAppId(Platform platform) {
        return adConfig == null ? "" : adConfig.getPlatformAppId(platform.getName());
    }
}
