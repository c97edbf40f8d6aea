/*
 * Connects the Audience Network SDK to the mediation layer. Each load method creates either an SDK
 * ad object or a bidding wrapper, stores it in the AdHolder, and turns SDK callbacks into the base
 * class's notify calls, keyed by ad unit id. There are two load paths. The plain path uses AdView,
 * NativeAd, InterstitialAd and RewardedVideoAd. In the bidding path, FacebookBidderNative,
 * FacebookBidderInterstitial and FacebookRewardedBidder take a bidding JSON config, fetch bid
 * tokens, and report waterfall and bid JSON to the per-unit JsonCallback registered through
 * setStateListener. The show methods receive a TimedCacheEntry, cast its value back to the type
 * the matching load stored, and display it; the bidder show methods then cancel bidding for that
 * unit. isAdUnitSupported checks cache presence, expiry and type-specific readiness.
 */
package com.minovex.adsdk.mediation.facebook;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.minovex.adsdk.common.ActivityTracker;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AdHolder;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.BidderMediationAdapter;
import com.minovex.adsdk.common.JsonCallback;
import com.minovex.adsdk.common.LoadCallback;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.ScreenSize;
import com.minovex.adsdk.common.TimedCacheEntry;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;
import com.minovex.adsdk.common.util.ViewUtils;
import com.minovex.adsdk.mediation.facebook.bidding.FacebookBidderInterstitial;
import com.minovex.adsdk.mediation.facebook.bidding.FacebookBidderNative;
import com.minovex.adsdk.mediation.facebook.bidding.FacebookRewardedBidder;
import com.minovex.adsdk.mediation.facebook.bidding.InterstitialAdCallback;
import com.minovex.adsdk.mediation.facebook.bidding.RewardedAdCallback;
import com.minovex.adsdk.mediation.facebook.bidding.RewardedVideoCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ad values this adapter stores in holders and reports as loaded come from seven types: the
 * four SDK classes and the three bidder wrappers. The show, destroy and readiness methods below
 * branch or cast on those types.
 */
public class FacebookAdapter extends BidderMediationAdapter {

    /**
     * Maps each ad unit id to the JsonCallback that receives that unit's bidding events. Entries
     * are written only by setStateListener and read by the bidder callbacks through
     * getBidderListener. A later put for the same unit replaces the earlier listener.
     */
    HashMap<String, JsonCallback> bidderListeners = new HashMap<String, JsonCallback>();

    /**
     * Fills a native layout from the cached NativeAd and returns the same view it was given. The
     * entry's value must be a NativeAd, or the cast throws ClassCastException. Each child view is
     * looked up by id, and any id missing from the layout is skipped, so layouts may leave out
     * parts such as the body text or the choices container.
     */
    private View bindNativeAdView(TimedCacheEntry timedCacheEntry, View ad) {
        NativeAd nativeAd = (NativeAd) timedCacheEntry.getValue();
        // Unregisters first so that binding an ad again into a different layout does not leave the
        // earlier view registration attached.
        nativeAd.unregisterView();
        // This can be null when the layout has no such id. It is only passed to AdOptionsView as
        // its layout argument.
        NativeAdLayout adParent = ad.findViewById(FacebookViewIds.adParent);

        TextView adTitleTv = ad.findViewById(FacebookViewIds.adTitleTv);
        TextView adDescTv = ad.findViewById(FacebookViewIds.adDescTv);
        MediaView adCoverImg = ad.findViewById(FacebookViewIds.adMediaView);
        Button adCallToActionBtn = ad.findViewById(FacebookViewIds.adBtn);
        MediaView adIconImg = null;
        // findViewById casts to MediaView at this assignment. If the view with this id has a
        // different type, the ClassCastException is caught and adIconImg stays null, which selects
        // the registration call that takes no icon.
        try {
            adIconImg = ad.findViewById(FacebookViewIds.adIconImg);
        } catch (Exception ignore) {
        }
        TextView adChoicesTV = ad.findViewById(FacebookViewIds.adChoicesTv);
        ViewGroup choicesContainer = ad.findViewById(FacebookViewIds.adChoicesContainer);
        // The container is cleared before the options view goes in, so binding the same layout
        // again does not stack several options views.
        if (choicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(ActivityTracker.getInstance().getApplication(), nativeAd, adParent);
            choicesContainer.removeAllViews();
            choicesContainer.addView(adOptionsView, 0);
        }
        if (adChoicesTV != null) {
            adChoicesTV.setText(nativeAd.getSponsoredTranslation());
        }
        // When the ad has no call to action, the button is hidden with GONE rather than left
        // alone, so a label from an earlier bind does not remain on screen.
        if (nativeAd.hasCallToAction() && adCallToActionBtn != null) {
            adCallToActionBtn.setVisibility(View.VISIBLE);
            adCallToActionBtn.setText(nativeAd.getAdCallToAction());
        } else if (adCallToActionBtn != null) {
            adCallToActionBtn.setVisibility(View.GONE);
        }
        if (adTitleTv != null) {
            // The title view shows the advertiser name, not a headline.
            adTitleTv.setText(nativeAd.getAdvertiserName());
        }
        if (adDescTv != null) {
            adDescTv.setText(nativeAd.getAdBodyText());
        }
        // Create a list of clickable views
        if (adCoverImg != null) {
            // The clickable list holds at most the call-to-action button; it is empty when the
            // layout has no button.
            List<View> clickableViews = new ArrayList<>();
            if (adCallToActionBtn != null){
                clickableViews.add(adCallToActionBtn);
            }
            // Chooses the registration overload based on whether an icon MediaView was found.
            if (adIconImg != null){
                nativeAd.registerViewForInteraction(
                        ad,
                        adCoverImg,
                        adIconImg,
                        clickableViews);
            } else {
                nativeAd.registerViewForInteraction(
                        ad,
                        adCoverImg,
                        clickableViews);
            }
        }
        return ad;
    }

    /**
     * Bidding native load. It builds a FacebookBidderNative, attaches the callback, stores the
     * wrapper in the holder, parses the config and then starts the bid token task.
     * onWaterfallLoaded JSON goes to the unit listener's onRequest, and onBidLoaded JSON goes to
     * its onResponse.
     */
    @Override
    protected void doLoadNative(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback, JSONObject biddingJson) {
        FacebookBidderNative bidderNative = new FacebookBidderNative();
        bidderNative.setAdUnitId(adUnitId);
        bidderNative.setCallback(new InterstitialAdCallback() {

            @Override
            public void onWaterfallLoaded(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native biddershow adUnitId: " + adUnitId);
                // Reads the listener at callback time, so a setStateListener call made after this
                // load started still receives the event.
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onRequest(jsonObject);
            }

            @Override
            public void onBidLoaded(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native bidderTokenLoadSuccess adUnitId: " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onResponse(jsonObject);
            }

            @Override
            public void onError(AdError2 adError2) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native onError adUnitId : " + adUnitId + "  error : " + adError2.getErrorMessage());
                notifyLoadFailed(adUnitId, adError2);
            }

            @Override
            public void onReward(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native bidderLoadSuccess adUnitId: " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onError(jsonObject);
            }

            @Override
            public void onRewardClosed() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native onLoggingImpression adUnitId: " + adUnitId);
                notifyAdRewarded(adUnitId);
            }

            @Override
            public void onAdClicked() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native onAdClicked adUnitId: " + adUnitId);
                notifyAdClicked(adUnitId);
            }

            @Override
            public void onAdLoaded() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native onAdLoaded adUnitId: " + adUnitId);
                // The wrapper itself, not an SDK ad, is reported as the loaded ad. doShowBanner
                // and doShowNativeView later cast the cached value back to FacebookBidderNative.
                notifyAdLoaded(adUnitId, bidderNative);
            }
        });
        // The holder gets the wrapper before bidding starts, so destroyLoadingAd can reach it
        // while the load is in flight.
        adHolder.setValue(bidderNative);
        // The config is parsed before the token task starts, so the task begins with this unit's
        // config already in place.
        bidderNative.parseBiddingConfig(adUnitId, biddingJson);
        bidderNative.startBidTokenTask();
        Logger.warn("ADSDK_Adapter.Facebook", "bidder native load Ad adUnitId: " + adUnitId);
    }

    /**
     * Bidding rewarded load. The event forwarding matches doLoadNative, plus separate closed and
     * completed events. The setup order differs: loadWaterfall runs before setListener, and
     * startTokenTask runs last, after the holder is set.
     */
    @Override
    public void doLoadRewarded(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback, JSONObject biddingJson) {
        FacebookRewardedBidder facebookRewardedBidder = new FacebookRewardedBidder();
        facebookRewardedBidder.setAdUnitId(adUnitId);
        facebookRewardedBidder.loadWaterfall(adUnitId, biddingJson);
        facebookRewardedBidder.setListener(new RewardedVideoCallback() {
            @Override
            public void onWaterfallLoaded(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder reward biddershow adUnitId : " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onRequest(jsonObject);
            }

            @Override
            public void onBidLoaded(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder reward bidderTokenLoadSuccess adUnitId : " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onResponse(jsonObject);
            }

            @Override
            public void onError(AdError2 adError2) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder reward onError adUnitId : " + adUnitId + "  error : " + adError2.getErrorMessage());
                notifyLoadFailed(adUnitId, adError2);
            }

            @Override
            public void onReward(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder reward bidderLoadSuccess adUnitId : " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onError(jsonObject);
            }

            @Override
            public void onRewardClosed() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder reward onLoggingImpression adUnitId : " + adUnitId);
                notifyAdRewarded(adUnitId);
            }

            @Override
            public void onAdClicked() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder reward onAdClicked adUnitId : " + adUnitId);
                notifyAdClicked(adUnitId);
            }

            @Override
            public void onAdLoaded() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder reward onAdLoaded adUnitId : " + adUnitId);
                // The cached value becomes the FacebookRewardedBidder. isAdUnitSupported checks it
                // through isAdReady.
                notifyAdLoaded(adUnitId, facebookRewardedBidder);
            }

            @Override
            public void onRewardedVideoClosed() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder reward onRewardedVideoClosed adUnitId : " + adUnitId);
                notifyAdClosed(adUnitId);
            }

            // Video completion is reported apart from the close event above, through
            // notifyAdCompleted.
            @Override
            public void onRewardedVideoCompleted() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder reward onRewardedVideoCompleted adUnitId : " + adUnitId);
                notifyAdCompleted(adUnitId);
            }
        });
        adHolder.setValue(facebookRewardedBidder);
        // The token task starts only after the listener is attached and the holder is filled.
        facebookRewardedBidder.startTokenTask();
        Logger.warn("ADSDK_Adapter.Facebook", "bidder reward load Ad adUnitId: " + adUnitId);
    }

    /**
     * Shows the bidding interstitial stored by doLoadInterstitial. bidding for this unit is
     * cancelled only after showAd has been called.
     */
    @Override
    protected void doShowInterstitial(String adUnitId, TimedCacheEntry value) {
        FacebookBidderInterstitial bidderInterstitial = (FacebookBidderInterstitial) value.getValue();
        bidderInterstitial.showAd(adUnitId);
        bidderInterstitial.cancelBidding(adUnitId);
    }

    /**
     * Renders the bidding native wrapper into root using layoutId, passing the wrapper as its own
     * source argument. Bidding for the unit is then cancelled.
     */
    @Override
    protected void doShowBanner(String adUnitId, ViewGroup root, int layoutId, TimedCacheEntry value) {
        FacebookBidderNative bidderNative = (FacebookBidderNative) value.getValue();
        bidderNative.renderIntoGroup(adUnitId, bidderNative, root, layoutId);
        bidderNative.cancelBidding(adUnitId);
    }

    @Override
    protected void doShowNative(String adUnitId, TimedCacheEntry value) {
        FacebookRewardedBidder facebookRewardedBidder = (FacebookRewardedBidder) value.getValue();
        facebookRewardedBidder.showAd(adUnitId);
        facebookRewardedBidder.cancelBidding(adUnitId);
    }

    /**
     * Same as doShowBanner, but renders into an existing parent view chosen by layout name instead
     * of a group plus layout id.
     */
    @Override
    protected void doShowNativeView(String adUnitId, View parentView, TimedCacheEntry value, String layoutName) {
        FacebookBidderNative bidderNative = (FacebookBidderNative) value.getValue();
        bidderNative.renderIntoView(adUnitId, bidderNative, parentView, layoutName);
        bidderNative.cancelBidding(adUnitId);
    }

    /**
     * Returns null for a unit that has no listener registered through setStateListener.
     */
    public JsonCallback getBidderListener(String adUnitId) {
        return bidderListeners.get(adUnitId);
    }

    /**
     * One listener per unit: a new registration overwrites the previous one.
     */
    @Override
    public void setStateListener(String adUnitId, JsonCallback jsonCallback) {
        bidderListeners.put(adUnitId, jsonCallback);
    }

    /**
     * Passes the raw cached value to FacebookAdapterUtils.destroyAd, whatever its type, so that
     * helper must handle each of the types the load methods store.
     */
    @Override
    public void destroyAd(TimedCacheEntry timedCacheEntry) {
        Object ad = timedCacheEntry.getValue();
        FacebookAdapterUtils.destroyAd(ad);
    }

    /**
     * Works during loading because each load method except loadSplashAd puts its object into the
     * holder. For a splash request the holder is left as it was.
     */
    @Override
    public void destroyLoadingAd(AdHolder adHolder) {
        FacebookAdapterUtils.destroyAd(adHolder.getValue());
    }

    /**
     * Default-ad variant of doLoadNative. It runs the base class hook first, then performs the
     * same bidding native setup and callback forwarding. The one difference is that a successful
     * load is reported through notifyDefaultAdLoaded rather than notifyAdLoaded.
     */
    @Override
    protected void onNativeAdCreated(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback, JSONObject biddingJson) {
        super.onNativeAdCreated(adUnitId, adHolder, adCallback, biddingJson);
        FacebookBidderNative bidderNative = new FacebookBidderNative();
        bidderNative.setAdUnitId(adUnitId);
        bidderNative.setCallback(new InterstitialAdCallback() {

            @Override
            public void onWaterfallLoaded(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native biddershow adUnitId: " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onRequest(jsonObject);
            }

            @Override
            public void onBidLoaded(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native bidderTokenLoadSuccess adUnitId: " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onResponse(jsonObject);
            }

            @Override
            public void onError(AdError2 adError2) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native onError adUnitId : " + adUnitId + "  error : " + adError2.getErrorMessage());
                notifyLoadFailed(adUnitId, adError2);
            }

            @Override
            public void onReward(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native bidderLoadSuccess adUnitId: " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onError(jsonObject);
            }

            @Override
            public void onRewardClosed() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native onLoggingImpression adUnitId: " + adUnitId);
                notifyAdRewarded(adUnitId);
            }

            @Override
            public void onAdClicked() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native onAdClicked adUnitId: " + adUnitId);
                notifyAdClicked(adUnitId);
            }

            @Override
            public void onAdLoaded() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder native onAdLoaded adUnitId: " + adUnitId);
                // Uses notifyDefaultAdLoaded, so this wrapper follows the default-ad route of the
                // base class.
                notifyDefaultAdLoaded(adUnitId, bidderNative);
            }
        });
        adHolder.setValue(bidderNative);
        bidderNative.parseBiddingConfig(adUnitId, biddingJson);
        bidderNative.startBidTokenTask();
        Logger.warn("ADSDK_Adapter.Facebook", "bidder native load Ad adUnitId: " + adUnitId);
    }

    /**
     * Bidding interstitial load. It attaches a RewardedAdCallback, stores the wrapper, builds the
     * waterfall from the config and then fetches bid tokens. Waterfall and bid JSON go to the unit
     * listener like the other bidder loads.
     */
    @Override
    public void doLoadInterstitial(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback, JSONObject biddingJson) {
        FacebookBidderInterstitial facebookBidderInterstitial = new FacebookBidderInterstitial();
        facebookBidderInterstitial.setAdUnitId(adUnitId);
        facebookBidderInterstitial.setListener(new RewardedAdCallback() {

            @Override
            public void onWaterfallLoaded(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder interstitialAd biddershow adUnitId: " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onRequest(jsonObject);
            }

            @Override
            public void onBidLoaded(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder interstitialAd bidderTokenLoadSuccess adUnitId: " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onResponse(jsonObject);
            }

            @Override
            public void onError(AdError2 adError2) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder interstitialAd onError adUnitId : " + adUnitId + "  error : " + adError2.getErrorMessage());
                notifyLoadFailed(adUnitId, adError2);
            }

            @Override
            public void onReward(JSONObject jsonObject) {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder interstitialAd bidderLoadSuccess adUnitId: " + adUnitId);
                JsonCallback listener = getBidderListener(adUnitId);
                listener.onError(jsonObject);
            }

            @Override
            public void onRewardClosed() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder interstitialAd onLoggingImpression adUnitId: " + adUnitId);
                notifyAdRewarded(adUnitId);
            }

            // This event is only logged; nothing is reported to the base class.
            @Override
            public void onRewardCompleted() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder interstitialAd onInterstitialDisplayed adUnitId: " + adUnitId);
            }

            @Override
            public void onRewardStart() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder interstitialAd onInterstitialDismissed adUnitId: " + adUnitId);
                notifyAdClosed(adUnitId);
            }

            @Override
            public void onAdClicked() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder interstitialAd onAdClicked adUnitId: " + adUnitId);
                notifyAdClicked(adUnitId);
            }

            @Override
            public void onAdLoaded() {
                Logger.debug("ADSDK_Adapter.Facebook", "bidder interstitialAd onAdLoaded adUnitId: " + adUnitId);
                // The cached value becomes the FacebookBidderInterstitial that doShowInterstitial
                // casts back.
                notifyAdLoaded(adUnitId, facebookBidderInterstitial);
            }
        });
        adHolder.setValue(facebookBidderInterstitial);
        // The waterfall is built from the config before token fetching begins, matching the
        // parse-then-fetch order of the native bidder.
        facebookBidderInterstitial.buildWaterfall(adUnitId, biddingJson);
        facebookBidderInterstitial.fetchBidTokens();
        Logger.warn("ADSDK_Adapter.Facebook", "bidder Interstitial load Ad adUnitId: " + adUnitId);
    }

    /**
     * Plain banner load. An AdView is created with the banner size converted by
     * FacebookAdapterUtils, and the load runs with a listener that reports clicks, loads, errors
     * and impressions.
     */
    @Override
    public void loadBannerAd(String adUnitId, AdHolder adHolder, BannerSize bannerSize, Adapter.AdCallback adCallback) {
        // Uses the application context from getAppContext, not an activity, so the view can be
        // created before any screen shows it.
        AdView adView = new AdView(getAppContext(), adUnitId, FacebookAdapterUtils.toFacebookAdSize(bannerSize));
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "bannerAd onAdClicked adUnitId: " + adUnitId);
                notifyAdClicked(adUnitId);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "bannerAd onAdLoaded adUnitId: " + adUnitId);
                // The AdView is reported as the loaded ad; showAdInGroup later casts the cached
                // value back to AdView.
                notifyAdLoaded(adUnitId, adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug("ADSDK_Adapter.Facebook", "banner onError adUnitId : " + adUnitId + "  error : " + adError.getErrorMessage() + "  code : "
                        + adError.getErrorCode());
                // The failed view is destroyed before the failure is reported, so the base class
                // receives the error only after the SDK object is released.
                adView.destroy();
                // SDK errors are converted to AdError2 through FacebookAdapterUtils before being
                // reported.
                notifyLoadFailed(adUnitId, FacebookAdapterUtils.toAdError(adError));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "bannerAd onLoggingImpression adUnitId: " + adUnitId);
                notifyAdRewarded(adUnitId);
            }
        };
        // The holder gets the view before loading starts, so it can be destroyed through
        // destroyLoadingAd while the load is in flight.
        adHolder.setValue(adView);
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());
        Logger.warn("ADSDK_Adapter.Facebook", "banner load Ad adUnitId: " + adUnitId);
    }

    /**
     * Default-ad variant of loadNativeAd. It runs the base hook first and reports success through
     * notifyDefaultAdLoaded. Clicks, errors and impressions are forwarded the same way as in
     * loadNativeAd.
     */
    @Override
    public void onLoadNativeAd(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback) {
        super.onLoadNativeAd(adUnitId, adHolder, adCallback);
        NativeAd nativeAd = new NativeAd(getAppContext(), adUnitId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "nativeAd onAdClicked adUnitId: " + adUnitId);
                notifyAdClicked(adUnitId);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "nativeAd onAdLoaded adUnitId: " + adUnitId);
                notifyDefaultAdLoaded(adUnitId, nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug("ADSDK_Adapter.Facebook", "nativeAd load Fail: " + adUnitId + ":" + adError.getErrorCode() + ":" + adError.getErrorMessage());
                notifyLoadFailed(adUnitId, FacebookAdapterUtils.toAdError(adError));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "nativeAd onLoggingImpression adUnitId: " + adUnitId);
                notifyAdRewarded(adUnitId);
            }

            // Media download completion is only logged; loading counts as done at onAdLoaded.
            @Override
            public void onMediaDownloaded(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "nativeAd onMediaDownloaded adUnitId: " + adUnitId);
            }
        };
        // Stored before loadAd so destroyLoadingAd can cancel a native load in progress.
        adHolder.setValue(nativeAd);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
        Logger.warn("ADSDK_Adapter.Facebook", "nativeAd load Ad adUnitId: " + adUnitId);
    }

    /**
     * Plain interstitial load. Dismissal is reported as closed, and display is only logged. The
     * loaded InterstitialAd is what showInterstitialAd casts and shows.
     */
    @Override
    public void loadInterstitialAd(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback) {
        InterstitialAd interstitialAd = new InterstitialAd(getAppContext(), adUnitId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "Interstitial onAdClicked adUnitId: " + adUnitId);
                notifyAdClicked(adUnitId);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "Interstitial onAdLoaded adUnitId: " + adUnitId);
                notifyAdLoaded(adUnitId, interstitialAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug("ADSDK_Adapter.Facebook", "interstitialAd onError adUnitId : " + adUnitId + "  error : " + adError.getErrorMessage() + "  code : "
                        + adError.getErrorCode());
                notifyLoadFailed(adUnitId, FacebookAdapterUtils.toAdError(adError));
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "Interstitial onInterstitialDismissed adUnitId: " + adUnitId);
                notifyAdClosed(adUnitId);
            }

            // Display has no matching notify call; only the later dismissal produces
            // notifyAdClosed.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "Interstitial onInterstitialDisplayed adUnitId: " + adUnitId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "Interstitial onLoggingImpression adUnitId: " + adUnitId);
                notifyAdRewarded(adUnitId);
            }
        };
        // The holder is filled before loadAd for the same reason as in the other load methods.
        adHolder.setValue(interstitialAd);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
        Logger.warn("ADSDK_Adapter.Facebook", "interstitialAd load Ad adUnitId: " + adUnitId);
    }

    /**
     * Plain native load. It matches onLoadNativeAd except that it skips the base hook and reports
     * success through notifyAdLoaded. The cached NativeAd is later bound by bindNativeAdView.
     */
    @Override
    public void loadNativeAd(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback) {
        NativeAd nativeAd = new NativeAd(getAppContext(), adUnitId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "nativeAd onAdClicked adUnitId: " + adUnitId);
                notifyAdClicked(adUnitId);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "nativeAd onAdLoaded adUnitId: " + adUnitId);
                notifyAdLoaded(adUnitId, nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug("ADSDK_Adapter.Facebook", "nativeAd load Fail: " + adUnitId + ":" + adError.getErrorCode() + ":" + adError.getErrorMessage());
                notifyLoadFailed(adUnitId, FacebookAdapterUtils.toAdError(adError));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "nativeAd onLoggingImpression adUnitId: " + adUnitId);
                notifyAdRewarded(adUnitId);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Logger.warn("ADSDK_Adapter.Facebook", "nativeAd onMediaDownloaded adUnitId: " + adUnitId);
            }
        };
        adHolder.setValue(nativeAd);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
        Logger.warn("ADSDK_Adapter.Facebook", "nativeAd load Ad adUnitId: " + adUnitId);
    }

    /**
     * The adapter name comes from the Platform enum, so it stays in step with the platform naming
     * used elsewhere in the SDK.
     */
    @Override
    public String getAdapterName() {
        return Platform.FACEBOOK.getName();
    }

    /**
     * Plain rewarded load. Completion and close are reported separately, and impressions follow
     * the same mapping as the other plain loads. showRewardedAd later casts the cached
     * RewardedVideoAd back.
     */
    @Override
    public void loadRewardedAd(String adUnitId, AdHolder adHolder, Adapter.AdCallback adCallback) {
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(getAppContext(), adUnitId);
        RewardedVideoAdExtendedListener rewardedVideoAdListener = new RewardedVideoAdExtendedListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.debug("ADSDK_Adapter.Facebook", "reward onError adUnitId : " + adUnitId + "  error : " + adError.getErrorMessage() + "  code : "
                        + adError.getErrorCode());
                notifyLoadFailed(adUnitId, FacebookAdapterUtils.toAdError(adError));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.debug("ADSDK_Adapter.Facebook", "reward onAdLoaded adUnitId : " + adUnitId);
                notifyAdLoaded(adUnitId, rewardedVideoAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.debug("ADSDK_Adapter.Facebook", "reward onAdClicked adUnitId : "  + adUnitId);
                notifyAdClicked(adUnitId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.debug("ADSDK_Adapter.Facebook", "reward onLoggingImpression  adUnitId :" + adUnitId);
                notifyAdRewarded(adUnitId);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Logger.debug("ADSDK_Adapter.Facebook", "reward onRewardedVideoCompleted  adUnitId : " + adUnitId);
                notifyAdCompleted(adUnitId);
            }

            @Override
            public void onRewardedVideoClosed() {
                Logger.debug("ADSDK_Adapter.Facebook", "reward onRewardedVideoClosed adUnitId : " + adUnitId);
                notifyAdClosed(adUnitId);
            }

            // When the SDK reports the rewarded activity destroyed, the same RewardedVideoAd
            // object is told to load again by calling loadAd with no arguments.
            @Override
            public void onRewardedVideoActivityDestroyed() {
                Logger.debug("ADSDK_Adapter.Facebook", "reward onRewardedVideoActivityDestroyed adUnitId :" + adUnitId);
                rewardedVideoAd.loadAd();
            }
        };
        // Filled before the first loadAd so the holder always refers to the object being loaded.
        adHolder.setValue(rewardedVideoAd);
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(rewardedVideoAdListener)
                .build());
        Logger.warn("ADSDK_Adapter.Facebook", "reward load Ad adUnitId: " + adUnitId);
    }

    /**
     * Runs the base initialization, then starts the Audience Network SDK once. If the SDK reports
     * it is already initialized, only the bidding kit is set up and success is reported at once,
     * without waiting for a callback. loadCallback may be null in either case.
     */
    @Override
    public void initialize(Application application, String appId, LoadCallback loadCallback, Map<String, Object> extras) {
        super.initialize(application, appId, loadCallback, extras);
        // The early return skips the debug settings, the data-processing setting and the SDK init
        // listener, so a second initialize never reports through the listener below.
        if (AudienceNetworkAds.isInitialized(application)) {
            Logger.warn("ADSDK_Adapter.Facebook", "facebook already init");
            FacebookAdapterUtils.initializeBiddingKit(application, extras);
            if (loadCallback != null) {
                loadCallback.onSuccess();
            }
            return;
        }
        FacebookAdapterUtils.configureDebugSettings();
        // Sets data-processing options to an empty array before SDK init, so no options are
        // applied.
        AdSettings.setDataProcessingOptions(new String[]{});
        AudienceNetworkAds
                .buildInitSettings(application)
                .withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult result) {
                        // On failure, the SDK's message is attached to AdError2.INIT_FAILED so the
                        // caller sees why init failed.
                        if (result.isSuccess()) {
                            Logger.warn("ADSDK_Adapter.Facebook", "init success");
                            if (loadCallback != null) {
                                loadCallback.onSuccess();
                            }
                        } else {
                            Logger.debug("ADSDK_Adapter.Facebook", "init fail: " + result.getMessage());
                            if (loadCallback != null) {
                                loadCallback.onFailure(AdError2.INIT_FAILED.withMessage(result.getMessage()));
                            }
                        }
                    }
                }).initialize();
        // The bidding kit is set up right after SDK init is started, not inside the listener. It
        // runs whether the asynchronous init later succeeds or fails.
        FacebookAdapterUtils.initializeBiddingKit(application, extras);
    }

    /**
     * Splash is not offered: the load fails immediately with UNSUPPORTED_AD_TYPE, and the holder
     * is left untouched.
     */
    @Override
    public void loadSplashAd(String adUnitId, AdHolder adHolder, ScreenSize screenSize, Adapter.AdCallback adCallback) {
        Logger.info("ADSDK_Adapter.Facebook", "not support splash ad");
        notifyLoadFailed(adUnitId, AdError2.UNSUPPORTED_AD_TYPE);
    }

    /**
     * Says whether the cached ad for a unit can be shown now. A missing or expired entry gives
     * false. Otherwise the value's type decides. Example: a cached InterstitialAd that reports
     * isAdLoaded true but isAdInvalidated true returns false.
     */
    @Override
    public boolean isAdUnitSupported(String adUnitId) {
        // cachedAds is inherited from the base class. The containsKey check comes before get so an
        // absent unit returns false before any method is called on the entry.
        if (!cachedAds.containsKey(adUnitId)) {
            return false;
        }
        TimedCacheEntry timedCacheEntry = cachedAds.get(adUnitId);
        if (timedCacheEntry.isExpired()) {
            return false;
        }
        if (timedCacheEntry.getValue() instanceof RewardedVideoAd) {
            RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) timedCacheEntry.getValue();
            return rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
        }
        if (timedCacheEntry.getValue() instanceof InterstitialAd) {
            InterstitialAd interstitialAd = (InterstitialAd) timedCacheEntry.getValue();
            return interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
        }
        if (timedCacheEntry.getValue() instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) timedCacheEntry.getValue();
            return nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated();
        }
        // For a banner AdView only invalidation is checked, with no isAdLoaded test as the other
        // SDK types have.
        if (timedCacheEntry.getValue() instanceof AdView) {
            AdView bannerAd = (AdView) timedCacheEntry.getValue();
            return !bannerAd.isAdInvalidated();
        }
        // Bidder wrappers decide readiness themselves through isAdReady.
        if (timedCacheEntry.getValue() instanceof FacebookBidderInterstitial) {
            FacebookBidderInterstitial facebookBidderInterstitial = (FacebookBidderInterstitial) timedCacheEntry.getValue();
            return facebookBidderInterstitial.isAdReady();
        }
        if (timedCacheEntry.getValue() instanceof FacebookRewardedBidder) {
            FacebookRewardedBidder facebookRewardedBidder = (FacebookRewardedBidder) timedCacheEntry.getValue();
            return facebookRewardedBidder.isAdReady();
        }
        if (timedCacheEntry.getValue() instanceof FacebookBidderNative) {
            FacebookBidderNative facebookBidderNative = (FacebookBidderNative) timedCacheEntry.getValue();
            return facebookBidderNative.isAdReady();
        }
        // A value of any type not tested above is treated as showable.
        return true;
    }

    /**
     * Puts a loaded banner AdView into root. Root is made visible and cleared first. An Android
     * view can have only one parent, so the banner is detached from any earlier parent before
     * addView. That detaching clears all of the old parent's children, not only the banner.
     */
    @Override
    protected void showAdInGroup(String adUnitId, TimedCacheEntry timedCacheEntry, ViewGroup root) {
        AdView bannerAd = (AdView) timedCacheEntry.getValue();
        root.setVisibility(View.VISIBLE);
        root.removeAllViews();
        if (bannerAd.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) bannerAd.getParent();
            parent.removeAllViews();
        }
        root.addView(bannerAd);
    }

    /**
     * Binds the cached NativeAd into a view the caller already built; the returned view is not
     * used here.
     */
    @Override
    protected void showAdInView(String adUnitId, TimedCacheEntry timedCacheEntry, View ad, String layoutName) {
        bindNativeAdView(timedCacheEntry, ad);
    }

    /**
     * The cached value must be the InterstitialAd from loadInterstitialAd; a bidder interstitial
     * goes through doShowInterstitial instead.
     */
    @Override
    protected void showInterstitialAd(String adUnitId, TimedCacheEntry timedCacheEntry) {
        InterstitialAd interstitialAd = (InterstitialAd) timedCacheEntry.getValue();
        interstitialAd.show();
    }

    /**
     * Inflates layoutId against root with attachToRoot false, so root supplies layout params but
     * the view is not added yet. If needed, it wraps the result in a NativeAdLayout, binds the ad,
     * then replaces root's children with it. The wrapper is built from the application context
     * obtained through ActivityTracker.
     */
    @Override
    protected void showAdInGroupAt(String adUnitId, TimedCacheEntry timedCacheEntry, ViewGroup root, int layoutId) {
        View ad = LayoutInflater.from(getAppContext()).inflate(layoutId, root, false);
        if (!(ad instanceof NativeAdLayout)) {
            // wrap the inflated layout in a NativeAdLayout when it is not one already
            NativeAdLayout nativeAdLayout = new NativeAdLayout(ActivityTracker.getInstance().getApplication());
            nativeAdLayout.addView(ad);
            ad = nativeAdLayout;
        }
        // Binding happens before the view is attached, so root only ever shows a fully filled
        // layout.
        bindNativeAdView(timedCacheEntry, ad);
        root.removeAllViews();
        // Called after root is cleared and before addView, so the view being added is detached
        // from any other parent first.
        ViewUtils.removeViewFromParent(ad);
        root.addView(ad);
    }

    /**
     * The cached value must be the RewardedVideoAd from loadRewardedAd.
     */
    @Override
    protected void showRewardedAd(String adUnitId, TimedCacheEntry timedCacheEntry) {
        RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) timedCacheEntry.getValue();
        rewardedVideoAd.show();
    }

    /**
     * Showing in a layout is not offered: a show failure with UNSUPPORTED_AD_TYPE is reported at
     * once, and nothing is added to root.
     */
    @Override
    protected void showAdInLayout(String adUnitId, TimedCacheEntry timedCacheEntry, ViewGroup root) {
        Logger.info("ADSDK_Adapter.Facebook", "not support splash ad");
        notifyShowFailed(adUnitId, AdError2.UNSUPPORTED_AD_TYPE);
    }
}
