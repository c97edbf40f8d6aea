/*
 * Completes and validates the SDK configuration, and builds the parameter maps sent with config
 * and price requests. applyBuilder must run on the builder first: it rejects a builder that lacks
 * a context, local config path or production id, then fills in device and app fields and
 * normalises defaults. The four map methods read the built config through getHost. The
 * shouldUpdate methods decide whether a refresh is due, and when they say yes they record the time
 * or the new campaign data.
 */
package com.minovex.adsdk;

import android.os.Build;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdConfigPrefs;
import com.minovex.adsdk.common.AdIdProvider;
import com.minovex.adsdk.common.LuidManager;
import com.minovex.adsdk.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

class AdSdkConfigurator extends AdConfigUpdater {
    private AdSdkConfigurator() {
        super();
    }

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance; the
     * second null check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    private static volatile AdSdkConfigurator instance = null;

    public static AdSdkConfigurator getInstance() {
        if (instance == null) {
            synchronized (AdSdkConfigurator.class) {
                if (instance == null) {
                    instance = new AdSdkConfigurator();
                }
            }
        }
        return instance;
    }

    void applyBuilder(AdConfig.AdConfigBuilder builder) {
        if (builder.context == null) {
            throw new NullPointerException("context must set, use Builder(Application context)");
        }

        if (TextUtils.isEmpty(builder.localConfigPath)) {
            throw new NullPointerException("localConfigPath must set, " +
                    "use setLocalConfigPath(String localConfigPath)");
        }

        if (TextUtils.isEmpty(builder.productionId)) {
            throw new NullPointerException("productionId must set, " +
                    "use setProductionId(String productionId)");
        }

        // LuidManager receives the builder's luid before the empty check below; if the builder has
        // none, the value is then read back from LuidManager.
        LuidManager.getInstance().setLuid(builder.context, builder.luid);

        builder.debug = TestSettings.resolveDebugEnabled(builder.context, builder.debug);
        builder.groupId = AdGroupIdProvider.getGroupId(builder.context);
        // An empty or null campaign id is normalised to the empty string.
        if (TextUtils.isEmpty(builder.campaignId)) {
            builder.campaignId = "";
        }
        if (TextUtils.isEmpty(builder.luid)) {
            builder.luid = LuidManager.getInstance().getLuid(builder.context);
        }
        builder.packageName = DeviceInfo.getPackageName(builder.context);
        builder.versionName = DeviceInfo.getVersionName(builder.context);
        builder.versionCode = DeviceInfo.getVersionCode(builder.context);
        builder.simCountryCode = DeviceInfo.getSimCountryCode(builder.context);
        builder.language = DeviceInfo.getLanguage();

        // The endpoints, the timeout and the SDK level are fixed here and overwrite any values
        // already on the builder.
        builder.matrixUrl = "https://config.adsdk.example/";
        builder.testMatrixUrl = "https://test-config.adsdk.example/";
        builder.timeoutSeconds = 30L;
        builder.androidVersion = Build.VERSION.SDK_INT;

        // Install time is initialised before install days are read; a positive installDays already
        // on the builder is kept.
        AdConfigPrefs.initInstallTime(builder.context);
        if (builder.installDays <= 0) {
            builder.installDays = AdConfigPrefs.getInstallDays(builder.context);
        }

        // Media source falls back from the builder value to the stored one, then to "unknown" if
        // both are empty.
        if (TextUtils.isEmpty(builder.appsFlyerMediaSource)) {
            builder.appsFlyerMediaSource = AdConfigPrefs.getAppsFlyerMediaSource(builder.context);
            if (TextUtils.isEmpty(builder.appsFlyerMediaSource)) {
                builder.appsFlyerMediaSource = "unknown";
            }
        }

        // Keeps the refresh interval at least 30 minutes, e.g. 10 becomes 30 while 45 stays 45;
        // the test override below can still set it to 1.
        if (builder.updateIntervalMinutes < 30) {
            builder.updateIntervalMinutes = 30;
        }
        //时间频次仅用于测试
        builder.updateIntervalMinutes = TestSettings.resolveUpdateInterval(builder.context, builder.updateIntervalMinutes);
    }

    /**
     * Parameters for config requests: app identity, locale, luid, and a User-Agent entry shaped
     * like "Android/<sdk level> <package>/<version name>"; an empty advertising id is sent as "0".
     */
    @Override
    Map<String, String> configParams() {
        AdConfig config = getHost();
        Map<String, String> map = new HashMap<>();
        map.put("User-Agent", "Android/" + config.getOsVersion() + " " + config.getPackageName() + "/" + config.getVersionName());
        map.put("app", config.getPackageName());
        map.put("package", config.getPackageName());
        map.put("version", config.getVersionName());
        map.put("versionNum", config.getVersionCode());
        map.put("country", config.getCountry());
        map.put("language", config.getLanguage());
        map.put("apiVersion", "1");
        map.put("productionId", config.getProductionId());
        map.put("platform", "Android");
        map.put("luid", config.getLuid());
        String adId = AdIdProvider.getInstance().getAdId(config.getContext());
        map.put("adid", TextUtils.isEmpty(adId) ? "0" : adId);
        return map;
    }

    /**
     * Unlike configParams, adds the stored config version and name, the A/B test group and the app
     * version, and leaves out luid and User-Agent; media source, interval, platform version and
     * campaign id are added only when non-empty or positive.
     */
    @Override
    Map<String, String> configExtras() {
        AdConfig config = getHost();
        Map<String, String> map = new HashMap<>();
        map.put("configVersion", AdConfigPrefs.getAdConfigVersion(config.getContext()));
        map.put("configName", AdConfigPrefs.getAdConfigName(config.getContext()));
        map.put("app", config.getPackageName());
        map.put("package", config.getPackageName());
        map.put("version", config.getVersionName());
        map.put("versionNum", config.getVersionCode());
        map.put("apiVersion", "1");
        map.put("country", config.getCountry());
        map.put("language", config.getLanguage());
        map.put("productionId", config.getProductionId());
        map.put("appVersion", config.getVersionName());
        map.put("abTestGroupId", config.getAbTestGroupId());
        map.put("platform", "Android");
        if (!TextUtils.isEmpty(config.getMediaSource())) {
            map.put("media_source", config.getMediaSource());
        }
        if (config.getInterval() > 0) {
            map.put("interval", config.getInterval() + "");
        }
        if (config.getOsVersion() > 0) {
            map.put("platform_version", config.getOsVersion() + "");
        }

        if (!TextUtils.isEmpty(config.getCampaignId())) {
            map.put("campaignId", config.getCampaignId());
        }
        String adId = AdIdProvider.getInstance().getAdId(config.getContext());
        map.put("adid", TextUtils.isEmpty(adId) ? "0" : adId);
        return map;
    }

    /**
     * Same entries as configParams.
     */
    @Override
    Map<String, String> priceParams() {
        AdConfig config = getHost();
        Map<String, String> map = new HashMap<>();
        map.put("User-Agent", "Android/" + config.getOsVersion() + " " + config.getPackageName() + "/" + config.getVersionName());
        map.put("app", config.getPackageName());
        map.put("package", config.getPackageName());
        map.put("version", config.getVersionName());
        map.put("versionNum", config.getVersionCode());
        map.put("country", config.getCountry());
        map.put("language", config.getLanguage());
        map.put("apiVersion", "1");
        map.put("productionId", config.getProductionId());
        map.put("platform", "Android");
        map.put("luid", config.getLuid());
        String adId = AdIdProvider.getInstance().getAdId(config.getContext());
        map.put("adid", TextUtils.isEmpty(adId) ? "0" : adId);
        return map;
    }

    /**
     * Same shape as configExtras, except that config version and name come from AdHelper's current
     * values rather than stored preferences.
     */
    @Override
    Map<String, String> priceExtras() {
        AdConfig config = getHost();
        Map<String, String> map = new HashMap<>();
        map.put("configVersion", String.valueOf(AdHelper.getInstance().getConfigVersion()));
        map.put("configName", AdHelper.getInstance().getConfigName());
        map.put("app", config.getPackageName());
        map.put("package", config.getPackageName());
        map.put("version", config.getVersionName());
        map.put("versionNum", config.getVersionCode());
        map.put("apiVersion", "1");
        map.put("country", config.getCountry());
        map.put("language", config.getLanguage());
        map.put("productionId", config.getProductionId());
        map.put("appVersion", config.getVersionName());
        map.put("abTestGroupId", config.getAbTestGroupId());
        map.put("platform", "Android");
        if (!TextUtils.isEmpty(config.getMediaSource())) {
            map.put("media_source", config.getMediaSource());
        }
        if (config.getInterval() > 0) {
            map.put("interval", config.getInterval() + "");
        }
        if (config.getOsVersion() > 0) {
            map.put("platform_version", config.getOsVersion() + "");
        }

        if (!TextUtils.isEmpty(config.getCampaignId())) {
            map.put("campaignId", config.getCampaignId());
        }
        String adId = AdIdProvider.getInstance().getAdId(config.getContext());
        map.put("adid", TextUtils.isEmpty(adId) ? "0" : adId);
        return map;
    }

    @Override
    boolean shouldUpdateConfig() {
        long curTime = System.currentTimeMillis();
        long lastTime = getLastUpdateTime();
        // Math.abs keeps the gap positive if the clock moves backwards. Integer division
        // truncates, so 29.9 minutes counts as 29. For example, a last update 45 minutes ago with
        // a 30 minute interval gives 45 >= 30 and returns true, while 20 minutes gives false.
        long dTime = Math.abs(curTime - lastTime);
        long minute = dTime / 1000 / 60;
        if (minute >= getHost().getUpdateIntervalMinutes()) {
            // Saving the time here means the next interval counts from this call.
            saveLastUpdateTime(curTime);
            return true;
        }
        return false;
    }

    /**
     * 如果mediaSource + campaignId不是当前值，需要更新
     */
    @Override
    boolean shouldUpdateByCampaign(String mediaSource, String campaignId) {
        AdConfig config = getHost();
        String curMediaSource = config.getMediaSource();
        String curCampaignId = config.getCampaignId();
        // TextUtils.equals treats two nulls as equal, so null values matching null stored values
        // do not count as a change.
        if (TextUtils.equals(curCampaignId, campaignId) && TextUtils.equals(curMediaSource, mediaSource)) {
            return false;
        }
        // Storing the new pair makes a repeat call with the same values return false, and later
        // extras maps carry the new values.
        config.setMediaSource(mediaSource);
        config.setCampaignId(campaignId);
        return true;
    }
}
