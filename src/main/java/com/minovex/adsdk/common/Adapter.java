/*
 * Base class for an ad network adapter. Only getAdapterName and isAdUnitSupported are abstract;
 * every other lifecycle, load, show and listener method has an empty body, and shouldLoad returns
 * true, so a subclass overrides only what its network supports. Load results are reported per ad
 * unit id through AdCallback, and display events through ShowCallback.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdError2;

import java.util.Map;

import org.json.JSONObject;

public abstract class Adapter {
    public abstract String getAdapterName();

    /**
     * No-op by default. Adapters that accept an event callback for configuration override this.
     */
    public void setConfig(EventCallback callback) {

    }

    public void setDelay(long delaySeconds) {

    }

    /**
     * myLooper returns null on a thread without a looper, so this is true only on the main thread.
     */
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns true by default, so adapters that do not override it never block a load.
     */
    public boolean shouldLoad(String adUnitId, AdCallback callback) {
        return true;
    }

    public void destroy(String adUnitId) {

    }

    public void clear(String adUnitId) {

    }

    public void onResume(Activity activity) {

    }

    public void setAdType(String adUnitId, AdType adType) {

    }

    /**
     * @param adUnitId
     * @return 是否是需要处理的adunitid
     */
    public abstract boolean isAdUnitSupported(String adUnitId);

    /**
     * No-op by default. customMap and the callback are ignored unless a subclass overrides this.
     */
    public void initialize(Application application, String adUnitId, LoadCallback callback,
                            Map<String, Object> customMap) {

    }

    public void release() {

    }

    /**
     * 数据采集用
     *
     * @param adUnitId 统一的广告id
     * @param event    事件名称
     */
    public void trackEvent(String adUnitId, String event) {
    }

    public void loadSplash(String adUnitId, Activity activity, AdCallback callback) {

    }

    public void loadBannerAd(String adUnitId, Activity activity, AdCallback callback) {

    }

    public void loadPreBidBanner(String adUnitId, Activity activity, ScreenSize screenSize, AdCallback callBack) {

    }

    public void loadPreBidInterstitial(String adUnitId, Activity activity, AdCallback callback) {

    }


    /**
     * Load overload with an Activity and a BannerSize that reports through AdCallback.
     */
    public void loadBanner(String adUnitId, Activity activity, BannerSize size, AdCallback callback) {

    }

    public void loadNativeAd(String adUnitId, Activity activity, AdCallback adCallback, JSONObject extraParamJson) {

    }


    public void loadInterstitialAd(String adUnitId, Activity activity, AdCallback adCallback, JSONObject extraParamJson) {

    }

    public void loadRewardedAd(String adUnitId, Activity activity, AdCallback adCallback, JSONObject extraParamJson) {

    }

    public void loadNativeAdWithBids(String adUnitId, Activity activity, AdCallback adCallback, JSONObject extraParamJson) {

    }

    /**
     * 加载Native广告
     */
    public void loadPreBidNative(String adUnitId, Activity activity, ScreenSize size, AdCallback adCallback) {

    }

    public void bindView(String adUnitId, View view) {

    }

    public void loadAppOpenAd(String adUnitId, Activity activity, AdCallback callback) {

    }


    /**
     * 加载激励插屏广告
     */
    public void loadRewardedInterstitial(String adUnitId, Activity activity, AdCallback callback) {

    }

    /**
     * placementName selects the cached ad; BidderMediationAdapter looks up its native cache by
     * this name.
     */
    public void showNativeIn(String adUnitId, View containerView, ShowCallback callback, String placementName) {

    }

    public void showBanner(String adUnitId, ViewGroup container, ShowCallback callback) {

    }

    public void showInterstitial(String adUnitId, ShowCallback callback) {

    }

    public void showRewarded(String adUnitId, ShowCallback callback) {

    }

    /**
     * Unlike the overload taking an Activity and a BannerSize, this one reports through
     * ShowCallback.
     */
    public void loadBanner(String adUnitId, ShowCallback callback) {

    }

    public void showBannerAt(String adUnitId, ViewGroup container, int index, ShowCallback callback) {

    }


    public void loadNativeView(String adUnitId, View container, ShowCallback callback, String placementName) {

    }

    public void preloadInterstitial(String adUnitId, ShowCallback callback) {

    }

    public void preloadBannerAt(String adUnitId, ViewGroup container, int index, ShowCallback callback) {

    }

    public void preloadBanner(String adUnitId, ViewGroup container, ShowCallback callback) {

    }

    public void preloadNative(String adUnitId, ShowCallback callback) {

    }

    public void preloadNativeInto(String adUnitId, ViewGroup container, ShowCallback callback) {

    }

    /**
     * Registers a per-unit JsonCallback. setDataListener and setGlobalListener, by contrast,
     * register adapter-wide callbacks.
     */
    public void setStateListener(String adUnitId, JsonCallback callback) {

    }

    public void setDataListener(BundleCallback callback) {

    }

    /**
     * Takes an AdCallbackAdapter, so the listener may override only the callback methods it needs.
     */
    public void setGlobalListener(AdCallbackAdapter callback) {

    }

    /**
     * A network's loader object for one ad unit, kept while it loads.
     */
    public interface Loader {
    }

    /**
     * 加载广告回调
     */
    public interface AdCallback {
        void onSuccess(String adUnitId);

        /**
         * Receives the AdError2 describing why the load failed.
         */
        void onError(String adUnitId, AdError2 adError2);
    }

    /**
     * Both methods do nothing, so a subclass overrides just the callbacks it cares about.
     */
    public static abstract class AdCallbackAdapter implements AdCallback {
        @Override
        public void onSuccess(String adUnitId) {
            // 默认实现，不做处理
        }

        @Override
        public void onError(String adUnitId, AdError2 adError2) {
            // 默认实现，不做处理
        }
    }

    /**
     * 显示广告回调
     */
    public static abstract class ShowCallback {

        public void onShown(String adUnitId) {

        }

        public void onClicked(String adUnitId) {

        }

        public void onDismissed(String adUnitId) {

        }

        public void onImpression(String adUnitId) {

        }

        public void onRewardCompleted(String adUnitId) {

        }

        /**
         * The only abstract member. Every ShowCallback must handle show failures, while the other
         * events default to no-ops.
         */
        public abstract void onError(String adUnitId, AdError2 error);
    }


}
