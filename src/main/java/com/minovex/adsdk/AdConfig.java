/*
 * Holds the ad SDK's settings as an object built once. AdConfigBuilder collects the values the app
 * sets, build() lets AdSdkConfigurator fill in the remaining package-private builder fields, and
 * the private constructor then copies every builder field into this object. After that, only the
 * media source, campaign id and event listener can still change.
 */
package com.minovex.adsdk;

import android.app.Application;
import android.content.Context;

import com.minovex.adsdk.common.BundleCallback;

/**
 * The settings the app hands to SdkInfo.init: built by AdConfigBuilder, whose derived fields
 * (device, install days, hosts) AdSdkConfigurator.applyBuilder fills in.
 */
public class AdConfig {
    private final Context context;
    private final boolean debug;
    private final String assetConfigName;
    private final String productionId;
    private final String luid;
    private final String groupId;
    private final String packageName;
    private final String versionName;
    private final String versionCode;
    private final String country;
    private final String language;
    private final String host;
    private final String debugHost;
    private final long timeoutSeconds;
    private final int osVersion;
    private final int installDays;
    private final int updateIntervalMinutes;
    /**
     * These three are not final. Media source and campaign id have public setters, and the event
     * listener can be set only from within this package.
     */
    private String mediaSource;
    private String campaignId;
    private BundleCallback eventListener;

    /**
     * Copies the builder's fields under new names, such as localConfigPath to the asset config
     * name and matrixUrl to the host. The event listener is not part of the builder and stays null
     * until setEventListener is called.
     */
    private AdConfig(AdConfigBuilder builder) {
        context = builder.context;
        debug = builder.debug;
        assetConfigName = builder.localConfigPath;
        productionId = builder.productionId;
        luid = builder.luid;
        groupId = builder.groupId;
        packageName = builder.packageName;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        country = builder.simCountryCode;
        language = builder.language;
        host = builder.matrixUrl;
        debugHost = builder.testMatrixUrl;
        timeoutSeconds = builder.timeoutSeconds;
        osVersion = builder.androidVersion;
        installDays = builder.installDays;
        updateIntervalMinutes = builder.updateIntervalMinutes;
        mediaSource = builder.appsFlyerMediaSource;
        campaignId = builder.campaignId;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAssetConfigName() {
        return assetConfigName;
    }

    public String getProductionId() {
        return productionId;
    }

    public String getLuid() {
        return luid;
    }

    public String getAbTestGroupId() {
        return groupId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getHost() {
        return host;
    }

    public String getDebugHost() {
        return debugHost;
    }

    public long getTimeout() {
        return timeoutSeconds;
    }

    public int getOsVersion() {
        return osVersion;
    }

    /**
     * Days since install.
     */
    public int getInterval() {
        return installDays;
    }

    public int getUpdateIntervalMinutes() {
        return updateIntervalMinutes;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public BundleCallback getEventListener() {
        return eventListener;
    }

    void setEventListener(BundleCallback eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Gathers values through package-private fields. The public setters cover only debug, the
     * config file name, the product id, the media source and the campaign id; the remaining fields
     * are left for code in this package to set.
     */
    public static class AdConfigBuilder {
        Context context;
        boolean debug;
        String localConfigPath;
        String productionId;
        String luid;
        String groupId;
        String campaignId;
        String packageName;
        String versionName;
        String versionCode;
        String simCountryCode;
        String language;
        String matrixUrl;
        String testMatrixUrl;
        long timeoutSeconds;
        int androidVersion;
        int installDays;
        String appsFlyerMediaSource;
        int updateIntervalMinutes;

        /**
         * The context comes in as an Application, so the config never holds a shorter-lived
         * context.
         */
        public AdConfigBuilder(Application context) {
            this.context = context;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfigBuilder setConfigFileName(String configFileName) {
            this.localConfigPath = configFileName;
            return this;
        }

        public AdConfigBuilder setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public AdConfigBuilder setMediaSource(String mediaSource) {
            this.appsFlyerMediaSource = mediaSource;
            return this;
        }

        public AdConfigBuilder setCampaignId(String campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        /**
         * applyBuilder must run before the constructor, because the constructor copies the
         * builder's fields once and the result does not follow later changes to the builder.
         * Calling build twice runs applyBuilder again and gives a second, separate config.
         */
        public AdConfig build() {
            AdSdkConfigurator.getInstance().applyBuilder(this);
            return new AdConfig(this);
        }
    }
}
