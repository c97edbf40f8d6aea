/*
 * Connects the Unity Ads SDK to the mediation layer: initialize sets Unity up, the loaders request
 * banners, interstitials and rewarded ads, and the show methods display them, with outcomes
 * reported through the inherited notify methods. Banners are BannerView objects kept in the holder
 * and later placed into a ViewGroup, while interstitial and rewarded ads are loaded and played by
 * unit id through UnityAds. Full-screen playback events arrive through the IUnityAdsListener
 * methods at the end, which only reach this adapter after initialize has registered it. Native,
 * splash and gravity-placed formats fail at once as unsupported.
 */
package com.minovex.adsdk.mediation.unity;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.ActivityTracker;
import com.minovex.adsdk.common.AdHolder;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.EventCallback;
import com.minovex.adsdk.common.LoadCallback;
import com.minovex.adsdk.common.MediationAdapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.ScreenSize;
import com.minovex.adsdk.common.SwitchFlags;
import com.minovex.adsdk.common.TimedCacheEntry;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.Map;

public class UnityAdapter extends MediationAdapter implements IUnityAdsListener {
	/**
	 * Kept from setConfig only to forward Unity error events; it is null until setConfig is
	 * called.
	 */
	EventCallback listener;

	@Override
	public void setConfig(EventCallback config) {
		super.setConfig(config);
		this.listener = config;
	}

	/**
	 * Only BannerView values are destroyed; null entries and any other value are left untouched.
	 */
	@Override
	public void destroyAd(TimedCacheEntry cacheEntry) {
		if (cacheEntry == null) {
			return;
		}
		Object object = cacheEntry.getValue();
		if (object instanceof BannerView) {
			((BannerView) object).destroy();
		}
	}

	/**
	 * Works on a banner still loading because loadBannerAd stores the view in the holder before
	 * calling load.
	 */
	@Override
	public void destroyLoadingAd(AdHolder cacheEntry) {
		if (cacheEntry == null) {
			return;
		}
		Object object = cacheEntry.getValue();
		if (object instanceof BannerView) {
			((BannerView) object).destroy();
		}
	}

	@Override
	public void loadBannerAd(String adUnitId, AdHolder adHolder, BannerSize bannerSize, Adapter.AdCallback adCallback) {

		// Requests a 320 by 50 Unity banner in the current activity; the unit id captured here is
		// the one every listener callback reports.
		com.unity3d.services.banners.BannerView adView = new com.unity3d.services.banners.BannerView(getCurrentActivity(), adUnitId, new UnityBannerSize(320, 50));
		adView.setListener(new com.unity3d.services.banners.BannerView.Listener() {
			@Override
			public void onBannerClick(com.unity3d.services.banners.BannerView bannerView) {
				super.onBannerClick(bannerView);
				Logger.debug("ADSDK_Adapter.Unity", "onBannerClick");
				notifyAdClicked(adUnitId);
			}

			@Override
			public void onBannerFailedToLoad(com.unity3d.services.banners.BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
				super.onBannerFailedToLoad(bannerView, bannerErrorInfo);
				Logger.debug("ADSDK_Adapter.Unity", "onBannerFailedToLoad error :" + bannerErrorInfo.errorMessage);
				notifyLoadFailed(adUnitId, AdError2.SDK_ERROR.withMessage("unity_error:" + bannerErrorInfo.errorCode));
			}

			@Override
			public void onBannerLeftApplication(com.unity3d.services.banners.BannerView bannerView) {
				super.onBannerLeftApplication(bannerView);
				Logger.debug("ADSDK_Adapter.Unity", "onBannerLeftApplication");
			}

			@Override
			public void onBannerLoaded(com.unity3d.services.banners.BannerView bannerView) {
				super.onBannerLoaded(bannerView);
				Logger.debug("ADSDK_Adapter.Unity", "onBannerLoaded");
				// The loaded view itself is passed on as the ad value, and showAdInGroup later
				// casts the cached value back to BannerView.
				notifyAdLoaded(adUnitId, bannerView);
			}
		});
		// Storing the view before load lets destroyLoadingAd reach a banner whose load has not
		// finished yet.
		adHolder.setValue(adView);
		adView.load();
	}

	@Override
	public void loadInterstitialAd(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback) {
		// Unity passes the placement id back to each callback, and that id, not the captured
		// adUnitId, is the one notified.
		UnityAds.load(adUnitId, new IUnityAdsLoadListener() {
			@Override
			public void onUnityAdsAdLoaded(String s) {
				notifyAdLoaded(s, new Object());
			}

			@Override
			public void onUnityAdsFailedToLoad(String s) {
				notifyLoadFailed(s, AdError2.LOAD_FAILED);
			}
		});
	}

	@Override
	public void loadNativeAd(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback) {
		Logger.info("ADSDK_Adapter.Unity", "not support native ad");
		notifyLoadFailed(adUnitId, AdError2.UNSUPPORTED);
	}

	@Override
	public String getAdapterName() {
		return Platform.UNITY.getName();
	}

	@Override
	public void loadRewardedAd(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback) {
		// Same flow as loadInterstitialAd; the two formats differ only in which show method later
		// plays them.
		UnityAds.load(adUnitId, new IUnityAdsLoadListener() {
			@Override
			public void onUnityAdsAdLoaded(String s) {
				notifyAdLoaded(s, new Object());
			}

			@Override
			public void onUnityAdsFailedToLoad(String s) {
				notifyLoadFailed(s, AdError2.LOAD_FAILED);
			}
		});
	}

	@Override
	public void initialize(Application context, String appId, LoadCallback loadCallback, Map<String, Object> config) {
		super.initialize(context, appId, loadCallback, config);
		// An empty or null app id fails the callback with INVALID_PARAMS and skips all Unity
		// setup, including listener registration.
		if (TextUtils.isEmpty(appId)) {
			Logger.warn("ADSDK_Adapter.Unity", "appId null");
			if (loadCallback != null) {
				loadCallback.onFailure(AdError2.INVALID_PARAMS.withMessage("Unity：appId null"));
			}
			return;
		}
		// Registering before the initialized check means this adapter also receives playback
		// events on a call made after Unity is already set up.
		UnityAdsImplementation.addListener(this);
		if (UnityAds.isInitialized()) {
			if (loadCallback != null) {
				loadCallback.onSuccess();
			}
			return;
		}
		Logger.warn("ADSDK_Adapter.Unity", "unity start init");
		//尝试设置gdpr用户授权情况
		new Thread(new Runnable() {
			@Override
			public void run() {
				UnityConsent.setGdprConsent(ActivityTracker.getInstance().getApplication());
				UnityConsent.setPrivacyConsent(ActivityTracker.getInstance().getApplication());
			}
		}).start();
		// The fourth argument turns on per-placement loading, which the UnityAds.load calls in the
		// interstitial and rewarded loaders depend on.
		UnityAds.initialize(context, appId, !SwitchFlags.isTrackingEnabled(), true,
				new IUnityAdsInitializationListener() {
					@Override
					public void onInitializationComplete() {

						Logger.warn("ADSDK_Adapter.Unity", "unity init success");
						if (loadCallback != null) {
							loadCallback.onSuccess();
						}
					}

					@Override
					public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
						Logger.warn("ADSDK_Adapter.Unity", "unity init fail：" + s);
						if (loadCallback != null) {
							loadCallback.onFailure(AdError2.INIT_FAILED.withMessage(s));
						}
					}
				}
		);
	}

	@Override
	public void loadSplashAd(String adUnitId, AdHolder adHolder, ScreenSize screenSize, Adapter.AdCallback adCallback) {
		Logger.info("ADSDK_Adapter.Unity", "not support splash ad");
		notifyLoadFailed(adUnitId, AdError2.UNSUPPORTED);
	}

	@Override
	public boolean isAdUnitSupported(String mUnitId) {
		// True only when a cache entry exists for the unit, has not expired, and Unity reports the
		// placement ready; a unit never cached returns false before Unity is asked.
		if (!cachedAds.containsKey(mUnitId)) {
			return false;
		}
		if (cachedAds.get(mUnitId).isExpired()) {
			return false;
		}
		return UnityAds.isReady(mUnitId);
	}

	@Override
	protected void showAdInGroup(String adUnitId, TimedCacheEntry tce, ViewGroup viewGroup) {
		com.unity3d.services.banners.BannerView bv = (com.unity3d.services.banners.BannerView) tce.getValue();
		if (viewGroup.getVisibility() != View.VISIBLE) {
			viewGroup.setVisibility(View.VISIBLE);
		}
		viewGroup.removeAllViews();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// An Android view can have only one parent, so the banner is detached first; this clears
		// every child of the old parent, not just the banner.
		if (bv.getParent() instanceof ViewGroup) {
			((ViewGroup) bv.getParent()).removeAllViews();
		}
		viewGroup.addView(bv, layoutParams);
		Logger.debug("ADSDK_Adapter.Unity", "showBannerAd " + adUnitId);
		notifyAdRewarded(adUnitId);
	}

	@Override
	protected void showInterstitialAd(String adUnitId, TimedCacheEntry tce) {
		// Plays the placement on the topmost tracked activity; the outcome comes back through
		// onUnityAdsFinish.
		UnityAds.show(ActivityTracker.getInstance().getTopActivity(), adUnitId);
	}

	@Override
	protected void showAdInGroupAt(String adUnitId, TimedCacheEntry tce, ViewGroup viewGroup, int gravity) {
		Logger.info("ADSDK_Adapter.Unity", "not support native ad");
		notifyShowFailed(adUnitId, AdError2.UNSUPPORTED);
	}

	@Override
	protected void showRewardedAd(String adUnitId, TimedCacheEntry tce) {
		UnityAds.show(ActivityTracker.getInstance().getTopActivity(), adUnitId);
	}

	@Override
	protected void showAdInLayout(String adUnitId, TimedCacheEntry tce, ViewGroup viewGroup) {
		Logger.info("ADSDK_Adapter.Unity", "not support splash ad");
		notifyShowFailed(adUnitId, AdError2.UNSUPPORTED);
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		Logger.debug("ADSDK_Adapter.Unity", "onUnityAdsError  error: " + error.name() + " message : " + message);
		if (listener != null) {
			Bundle bundle = new Bundle();
			bundle.putString("platform", Platform.UNITY.name);
			// The error name and message are joined with no separator, so INTERNAL_ERROR with
			// message "x" gives "INTERNAL_ERRORx"; both event name arguments are empty strings.
			bundle.putString("error", error.name() + message);
			listener.onEventWithParams("", "", bundle);
		}
	}

	@Override
	public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
		Logger.debug("ADSDK_Adapter.Unity", "onUnityAdsFinish  adUnitId: " + s + " result : " + finishState.name());
		// ERROR and SKIPPED only close the ad, while COMPLETED reports completion before closing;
		// any other finish state sends nothing.
		if (finishState == UnityAds.FinishState.ERROR || finishState == UnityAds.FinishState.SKIPPED) {
			notifyAdClosed(s);
		}

		if (finishState == UnityAds.FinishState.COMPLETED) {
			notifyAdCompleted(s);
			notifyAdClosed(s);
		}
	}

	@Override
	public void onUnityAdsReady(String s) {
		Logger.debug("ADSDK_Adapter.Unity", "onUnityAdsReady  adUnitId: " + s);

	}

	@Override
	public void onUnityAdsStart(String s) {
		Logger.debug("ADSDK_Adapter.Unity", "onUnityAdsStart  adUnitId: " + s);
		notifyAdRewarded(s);
	}

}
