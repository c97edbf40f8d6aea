package com.minovex.adsdk;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdEventCallback;
import com.minovex.adsdk.common.BundleCallback;
import com.minovex.adsdk.common.LoadCallback;
import com.minovex.adsdk.common.SwitchFlags;

/**
 * The ad layer's facade for the app: it hands each call on to AdHelper, the placements and the
 * config updater. Placements are named by their id in the ad config ("hint", "mainPage", ...).
 */
public class SdkInfo {
    private static final String SDK_VERSION = "3.9.1";

    private SdkInfo() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Reads the config (the one saved by the last update, else the asset the config names) and
     * sets up the placements; callback.onSuccess runs on the main thread once they are ready.
     * Afterwards the config is refreshed from its endpoint.
     *
     * @param isRelease       false in debug builds, where config errors throw
     * @param trackingEnabled whether the layer's events go to eventCallback
     */
    public static void init(AdConfig config, boolean isRelease, boolean trackingEnabled, LoadCallback callback,
                            BundleCallback eventCallback) {
        SwitchFlags.setRelease(isRelease);
        SwitchFlags.setTrackingEnabled(trackingEnabled);
        config.setEventListener(eventCallback);
        AdSdkConfigurator.getInstance().setHost(config);
        AdSdkConfigurator.getInstance().scheduleAutoUpdate();
        AdHelper.getInstance().init((Application) config.getContext().getApplicationContext(), config.getAssetConfigName(),
                callback, eventCallback, trackingEnabled, config.getAbTestGroupId());
    }

    public static void updateUserSource(String mediaSource, String campaignId) {
        AdSdkConfigurator.getInstance().updateAdConfigByCampaign(mediaSource, campaignId);
    }

    public static void pause() {
        AdHelper.getInstance().pause();
        AdHelper.getInstance().setBannersPaused(true);
    }

    public static void resume() {
        AdHelper.getInstance().resume();
        AdHelper.getInstance().setBannersPaused(false);
    }

    public static void preload(String placementId) {
        AdHelper.getInstance().loadPlacement(placementId);
    }

    /**
     * Whether the placement holds an ad to show. With load set, a placement without one starts
     * loading; position names the caller in the layer's events.
     */
    public static boolean isReady(String placementId, boolean load, String position) {
        AdUnit adUnit = AdHelper.getInstance().getAdUnit(placementId, load, position);
        if (adUnit == null && load) {
            AdHelper.getInstance().loadPlacement(placementId);
        }
        return adUnit != null;
    }

    public static void show(String placementId, String position) {
        PlacementAdUnits placement = AdHelper.getInstance().getPlacement(placementId);
        if (placement == null) {
            return;
        }
        AdHelper.getInstance().setPosition(placementId, position);
        placement.showAd(null);
    }

    public static ShowResult showBanner(String placementId, ViewGroup container, String position) {
        return AdHelper.getInstance().getBannerView(placementId, container, position);
    }

    public static void remove(String placementId) {
        AdHelper.getInstance().closePlacement(placementId);
    }

    public static void releasePlacement(String placementId) {
        AdHelper.getInstance().destroyBanner(placementId);
    }

    public static void setActivity(Activity activity) {
        AdHelper.getInstance().setActivity(activity);
    }

    public static void setListener(String placementId, AdEventCallback listener) {
        AdHelper.getInstance().setAdListener(placementId, listener);
    }

    /**
     * The shortest time, in milliseconds, between two shows of a placement.
     */
    public static void setTimeout(long timeout) {
        AdHelper.getInstance().defaultTimeout = timeout;
    }
}
