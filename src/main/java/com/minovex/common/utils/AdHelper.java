package com.minovex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.AppInfo;
import com.minovex.adsdk.SdkInfo;
import com.minovex.adsdk.common.AdEventCallback;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.iap.subscription.SubscriptionManager;
import com.minovex.dialog.PreAdDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static facade over the ad SDK. VIP subscribers get no ads, and new users get no banner or
 * interstitial.
 */
public class AdHelper {

    /**
     * The delayed pre-ad dialog steps run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 广告位定义
    public static String hintPlacement = "hint";
    public static String mainPagePlacement = "mainPage";
    public static String interstitialPlacement = "interstitial";
    // 为 false 时只暂存 Activity
    public static boolean adsEnabled;
    private static volatile AdCallbackDispatcher dispatcher;
    private static long lastShowTime;
    private static WeakReference<Activity> currentActivity;
    private static WeakReference<Activity> pendingActivity;

    private static boolean canShowAds() {
        return !SubscriptionManager.getInstance().isVip();
    }

    /***
     * 广告展示CD
     */
    private static boolean isCooldownPassed() {
        // lastShowTime starts at 0, so the first check passes. Countries outside the listed set
        // wait 30 s once installDay is 30 or more. Everyone else waits 60 s.
        int installDay = AppConfig.INSTANCE.getInstallDay();
        if (isOtherCountry() && installDay + 1 > 30) {
            return System.currentTimeMillis() - lastShowTime > 30 * 1000;
        }
        return System.currentTimeMillis() - lastShowTime > 60 * 1000;
    }

    /**
     * 预加载广告
     */
    public static void preloadAd(String adUnit) {
        SdkInfo.preload(adUnit);
    }

    /**
     * Created lazily once and shared by every rewarded ad.
     */
    public static AdCallbackDispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (AdHelper.class) {
                if (dispatcher == null)
                    dispatcher = new AdCallbackDispatcher();
            }
        }
        return dispatcher;
    }

    /**
     * 国家码不在 us/jp/kr/de/gb/fr/ca 之列时返回 true
     */
    private static boolean isOtherCountry() {
        // A null code counts as a listed country. The comparison ignores case.
        String countryCode = AppConfig.INSTANCE.getCountryCode();
        if (countryCode == null) {
            return false;
        }
        switch (countryCode.toLowerCase(Locale.ROOT)) {
            case "us":
            case "jp":
            case "kr":
            case "de":
            case "gb":
            case "fr":
            case "ca":
                return false;
            default:
                return true;
        }
    }


    /***
     * 检查广告状态
     */
    private static boolean isAdReady(String adUnit) {
        return isAdReadyFor(adUnit, false, "");
    }

    /**
     * 检查广告状态
     */
    public static boolean isAdReadyFor(String adUnit, boolean isLoad, String logTags) {
        // VIP users always get "not ready", so no ad is shown to them.
        if (!canShowAds()) {
            return false;
        }
        return SdkInfo.isReady(adUnit, isLoad, logTags);
    }

    public static void cancelAd(String adUnit) {
        if (!canShowAds()) {
            return;
        }
        SdkInfo.remove(adUnit);
    }

    /**
     * With ads disabled, only the latest non-null activity is stored, in pendingActivity.
     * Otherwise the resumed activity, or else the one stored while ads were disabled, or else a
     * still-alive previous one, becomes the SDK's activity, and then placements are cancelled.
     * If none exists, nothing is cancelled.
     */
    public static void onActivityResumed(Activity activity) {
        if (activity == null && pendingActivity == null) {
            return;
        }
        if (!adsEnabled) {
            if (activity != null) {
                pendingActivity = new WeakReference<>(activity);
            }
            return;
        }
        boolean jobDone = false;
        if (activity == null && pendingActivity != null && pendingActivity.get() != null
                && !pendingActivity.get().isFinishing()) {
            activity = pendingActivity.get();
        }
        pendingActivity = null;
        if (activity != null) {
            setCurrentActivity(activity);
            jobDone = true;
        } else if (AdHelper.currentActivity != null && AdHelper.currentActivity.get() != null && !AdHelper.currentActivity.get().isFinishing()) {
            setCurrentActivity(AdHelper.currentActivity.get());
            jobDone = true;
        }
        if (!jobDone) {
            return;
        }

        if (AppConfig.INSTANCE.isNewUser()) {
            // 新用户不会显示这里的广告，无需取消
        } else {
            cancelAd(mainPagePlacement);
            cancelAd(interstitialPlacement);
        }

        // The hint placement is cancelled for every non-VIP user.
        cancelAd(hintPlacement);
    }

    public static void releaseAds() {
        com.minovex.adsdk.AdHelper.reset();
    }

    public static void addAdCallback(String adUnit, AdEventCallback adEventCallback) {
        if (!canShowAds()) {
            return;
        }
        SdkInfo.setListener(adUnit, adEventCallback);
    }

    public static void setTimeout(long timeout) {
        SdkInfo.setTimeout(timeout);
    }

    /**
     * For VIP users neither currentActivity nor the SDK activity is updated.
     */
    private static void setCurrentActivity(Activity activity) {
        if (!canShowAds()) {
            return;
        }
        currentActivity = new WeakReference<>(activity);
        SdkInfo.setActivity(activity);
    }

    public static void showBanner(String adUnit, ViewGroup viewGroup) {
        if (AppConfig.INSTANCE.isNewUser()) {
            return;
        }

        if (!canShowAds()) {
            return;
        }

        SdkInfo.showBanner(adUnit, viewGroup, "mainPage");
    }

    /**
     * force skips only the cooldown. Returns true once the pre-ad dialog is scheduled; the ad
     * starts about 500 ms later, and lastShowTime is stamped at that point.
     */
    public static boolean tryShowInterstitial(Context context, String adUnit, String ract, boolean force, AdEventCallback callback) {
        if (AppConfig.INSTANCE.isNewUser()) {
            return false;
        }

        if (!canShowAds()) {
            return false;
        }

        if (AppInfo.isBetaBuild()) {
            Toast.makeText(App.getInstance(), "tryShowInterstitial", Toast.LENGTH_SHORT).show();
        }
        if (isCooldownPassed() || force) {
            NonogramPuzzleAnalyze.getInstance().logRatingEvent(ract);

            if (SdkInfo.isReady(adUnit, true, ract)) {
                // checkResumed is false, so an interstitial still shows when the activity is not
                // resumed.
                showPreAdDialog(context, () -> {
                    NonogramPuzzleAnalyze.getInstance().logFeedbackEvent(ract);
                    // Replaces any listener on this unit. It is cleared on close, so a later show
                    // does not reuse this caller's callback.
                    SdkInfo.setListener(adUnit, new ForwardingLogger(callback) {
                        @Override
                        public void onAdClosed(String closedUnit) {
                            super.onAdClosed(closedUnit);
                            //广告关闭，解除广告位绑定
                            SdkInfo.setListener(adUnit, null);
                        }
                    });
                    SdkInfo.show(adUnit, ract);
                    lastShowTime = System.currentTimeMillis();
                }, false);
                return true;
            }
        }
        return false;
    }

    /**
     * With no live activity, or with checkResumed set and an AppCompatActivity that is not
     * RESUMED, onComplete runs at once and no dialog is shown.
     */
    public static void showPreAdDialog(Context context, Runnable onComplete, boolean checkResumed) {
        Activity adActivity = null;
        if (context instanceof Activity) {
            adActivity = (Activity) context;
        } else if (currentActivity != null) {
            adActivity = currentActivity.get();
        }
        if (adActivity == null || adActivity.isFinishing() || adActivity.isDestroyed()) {
            onComplete.run();
            return;
        }
        if (adActivity instanceof AppCompatActivity && checkResumed) {
            AppCompatActivity activity = (AppCompatActivity) adActivity;
            Lifecycle.State currentState = activity.getLifecycle().getCurrentState();
            String debugMessage = "showPreAdDialog:" + currentState + " act:" + activity;
            if (currentState != Lifecycle.State.RESUMED) {
                onComplete.run();
                return;
            }
        }
        PreAdDialog preAdDialog = new PreAdDialog(adActivity);
        preAdDialog.show();
        // Timeline: the dialog shows at 0, onComplete runs at 500 ms, and the dialog is cancelled
        // at 1000 ms, so it stays up while the ad starts. Failures to cancel are swallowed.
        mainHandler.postDelayed(() -> {
            mainHandler.postDelayed(() -> {
                try {
                    preAdDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500);
            onComplete.run();
        }, 500);
    }

    /**
     * Unlike interstitials, there is no new-user check and no cooldown. The null context means
     * currentActivity is used.
     */
    public static boolean showRewardedAd(String adUnit, String ract, AdEventCallback callback) {
        if (!canShowAds()) {
            return false;
        }

        NonogramPuzzleAnalyze.getInstance().logNamedEvent(ract);

        if (SdkInfo.isReady(adUnit, true, ract)) {
            showPreAdDialog(null, () -> {
                NonogramPuzzleAnalyze.getInstance().logTagEvent(ract);
                // Each show adds a fresh listener that removes itself on close, so listeners from
                // earlier shows do not pile up.
                ForwardingLogger newListener = new ForwardingLogger(callback) {
                    @Override
                    public void onAdClosed(String adUnit) {
                        super.onAdClosed(adUnit);
                        getDispatcher().removeListener(this);
                    }
                };
                getDispatcher().addListener(newListener);
                SdkInfo.show(adUnit, ract);
                lastShowTime = System.currentTimeMillis();
            }, true);
            return true;
        }

        return false;
    }

    /**
     * Fans SDK events out to the registered listeners and publishes whether the hint placement is
     * ready.
     */
    public static class AdCallbackDispatcher extends AdEventCallback {
        private List<AdEventCallback> listeners;
        private final MutableLiveData<Boolean> readyLiveData = new MutableLiveData<>();

        @Override
        public void onAdClicked(String adUnit) {
            // Iterates the live list, so a listener must not add or remove listeners inside this
            // callback.
            if (listeners != null && listeners.size() > 0) {
                for (AdEventCallback listener : listeners) {
                    listener.onAdClicked(adUnit);
                }
            }
        }

        @Override
        public void onAdClosed(String adUnit) {
            if (listeners != null && listeners.size() > 0) {
                // Iterates a copy because listeners remove themselves during onAdClose.
                for (AdEventCallback listener : new ArrayList<>(listeners)) {
                    listener.onAdClosed(adUnit);
                }
            }
            refreshState();
        }

        @Override
        public void onAdLoaded(String adUnit) {
            if (listeners != null && listeners.size() > 0) {
                for (AdEventCallback listener : new ArrayList<>(listeners)) {
                    listener.onAdLoaded(adUnit);
                }
            }
            refreshState();
        }

        @Override
        public void onAdShown(String adUnit) {
            if (listeners != null && listeners.size() > 0) {
                for (AdEventCallback listener : new ArrayList<>(listeners)) {
                    listener.onAdShown(adUnit);
                }
            }
        }

        @Override
        public void onAdTriggered(String adUnit) {
            if (listeners != null && listeners.size() > 0) {
                for (AdEventCallback listener : listeners) {
                    listener.onAdTriggered(adUnit);
                }
            }
        }

        @Override
        public void onAdError(String adUnit, AdError2 error) {
            if (listeners != null && listeners.size() > 0) {
                for (AdEventCallback listener : listeners) {
                    listener.onAdError(adUnit, error);
                }
            }
        }

        @Override
        public void onAdRewarded(String adUnit) {
            if (listeners != null && listeners.size() > 0) {
                for (AdEventCallback listener : listeners) {
                    listener.onAdRewarded(adUnit);
                }
            }
        }

        public void addListener(AdEventCallback listener) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
        }

        public MutableLiveData<Boolean> getAdReadyLiveData() {
            return readyLiveData;
        }

        public void removeListener(AdEventCallback listener) {
            if (listeners == null) {
                return;
            }
            // Removes only the given instance; each ForwardingLogger created above is a distinct
            // object.
            listeners.remove(listener);
        }

        public void refreshState() {
            boolean ready = AdHelper.isAdReady(hintPlacement);
            // postValue lets this run from any thread, and observers receive the value on the main
            // thread. Only the hint placement is reflected.
            readyLiveData.postValue(ready);
        }

    }
}
