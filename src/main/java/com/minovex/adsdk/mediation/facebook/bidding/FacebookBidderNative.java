/*
 * Runs header bidding for one native ad slot and then loads and shows the winning native ad.
 * parseBiddingConfig builds the fixed-price waterfall, the allowed bidder names and appId.
 * startBidTokenTask then fetches bidder tokens on a background thread, and its onPostExecute calls
 * setBidderToken, which starts requestBidding. The auction result is handled on the main thread:
 * the first bid labelled AppLovin or Facebook is reported through the callback and cached in
 * winningBids, and a Facebook win triggers a native ad load. BidAdListener stores the loaded ad
 * for renderIntoGroup or renderIntoView to bind into views. setAdUnitId and parseBiddingConfig
 * must run before startBidTokenTask, because the token task and createBidder read the adUnitId and
 * appId fields.
 */
package com.minovex.adsdk.mediation.facebook.bidding;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.minovex.adsdk.common.ActivityTracker;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;
import com.minovex.adsdk.common.util.ViewUtils;
import com.minovex.adsdk.mediation.facebook.FacebookAdapterUtils;
import com.minovex.adsdk.mediation.facebook.FacebookViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookBidderNative extends BidReportBuilder {
    /**
     * Bound to the main looper so that auction results, which may arrive on another thread, are
     * handled where views and the callback are used; postToMain sends them here.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by ad unit id, and each completed auction overwrites its unit's entry. cancelBidding
     * walks every entry, not only the cancelled unit's.
     */
    private HashMap<String, com.facebook.s.g.b_2> winningBids;
    /**
     * Holds the buildReport JSON per ad unit. The map stays null until the first auction picks a
     * winner, which is why notifyShown checks it first.
     */
    private HashMap<String, JSONObject> bidResults;
    /**
     * Receives every outcome; destroy sets it to null, after which listener and auction events are
     * dropped without notice.
     */
    private InterstitialAdCallback callback;

    public void setCallback(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be set before startBidTokenTask, since the token task, createBidder, notifyLoaded and
     * notifyShown all read this field.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Set only by BidAdListener.onAdLoaded and cleared by destroy, so it is the most recently
     * loaded ad or null.
     */
    private NativeAd nativeAd;

    public FacebookBidderNative() {
    }

    /**
     * Stays empty until parseConfig sees a Facebook entry with a non-empty "appid"; the first such
     * value is kept.
     */
    private String appId = "";
    private String adUnitId = "";
    /**
     * Rebuilt on every requestBidding call; cancelBidding uses whichever auction was built last.
     */
    private com.facebook.s.b.a_2 auction = null;
    private com.facebook.biddingkit.bidders.a_2 facebookBidder = null;
    private com.facebook.biddingkit.bidders.a_2 applovinBidder = null;

    private static void postToMain(Runnable runnable) {
        if (null != mainHandler) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Returns silently, with no callback, when Facebook bidding is disabled, the bid is null or
     * there is no application context. Otherwise it creates a NativeAd for the bid's placement id,
     * loads it with the payload from bid.i(), and leaves the outcome to BidAdListener.
     */
    private void loadFacebookAd(com.facebook.biddingkit.gen.a_2 bid, String adUnitId) {
        Logger.warn("ADSDK_Adapter.Facebook", "bidder  loadFacebookAd() ");

        if (!FacebookAdapterUtils.hasFacebookBidder) {
            return;
        }
        if (bid == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // This ad stays local; it only replaces the stored nativeAd once BidAdListener.onAdLoaded
        // fires.
        NativeAd nativeAd = new NativeAd(context, bid.getPlacementId());
        NativeAdBase.NativeLoadAdConfig nativeLoadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(new BidAdListener(adUnitId, nativeAd)).withBid(bid.i()).build();
        nativeAd.loadAd(nativeLoadAdConfig);
    }

    private void parseConfig(String key, JSONObject jsonObject, String platfrom, String adUnitId) {

        if (key.equals(adUnitId)) {
            String place_id = jsonObject.optString("placementid", "");
        }

        // The "platfrom" value from the config is compared with the Facebook platform name; other
        // platforms never set appId.
        if (platfrom.equals(Platform.FACEBOOK.getName())) {
            if (TextUtils.isEmpty(appId)) {
                appId = jsonObject.optString("appid", "");
            }
        }

    }


    /**
     * Called on impression logging: it reports the stored result through notifyShown and then
     * calls onRewardClosed. Any exception from the callback is logged and swallowed so it does not
     * propagate into the ad SDK listener.
     */
    private void notifyDisplayed(String adUnitId, String platform) {
        Logger.warn("ADSDK_Adapter.Facebook", platform + "  showNativeCallback Displayed");
        try {
            notifyShown();

            if (callback != null) {
                callback.onRewardClosed();
            }
        } catch (Exception e) {
            Logger.debug("ADSDK_Adapter.Facebook", "showNativeCallback ()  exception = " + e.getMessage());
        }
    }

    /**
     * Reads the report that the auction handler stores under adUnitId just before calling this, so
     * the callback gets the JSON from buildReport.
     */
    private void notifyWinner(String adUnitId, com.facebook.s.g.b_2 winner) {
        if (callback != null) {
            callback.onBidLoaded(bidResults.get(adUnitId));
        }
    }

    /**
     * Uses the adUnitId field rather than a parameter, so it reports the entry for this instance's
     * own ad unit.
     */
    private void notifyLoaded() {
        if (callback != null) {
            callback.onReward(bidResults.get(adUnitId));
        }
    }

    private void notifyShown() {
        if (bidResults == null) {
            return;
        }
        if (callback != null) {
            callback.onWaterfallLoaded(bidResults.get(adUnitId));
        }
    }

    /**
     * Looks up each part by its FacebookViewIds id and skips any part the layout lacks, so a
     * layout may omit the title, body, button, icon or AdChoices views.
     */
    private View bindNativeView(NativeAd nativeAd, View nativeAdView) {
        NativeAdLayout nativeAdLayout = null;

        nativeAdLayout = nativeAdView.findViewById(FacebookViewIds.adParent);

        MediaView iconView = null;
        TextView titleView = nativeAdView.findViewById(FacebookViewIds.adTitleTv);
        TextView descView = nativeAdView.findViewById(FacebookViewIds.adDescTv);
        MediaView adMediaView = nativeAdView.findViewById(FacebookViewIds.adMediaView);
        Button actionButton = nativeAdView.findViewById(FacebookViewIds.adBtn);
        // Wrapped because the icon id may name a view that is not a MediaView, and the cast would
        // then throw. iconView stays null, and registration uses the overload without an icon.
        try {
            iconView = (MediaView) nativeAdView.findViewById(FacebookViewIds.adIconImg);
        } catch (Exception e) {
        }
        TextView adChoicesTv = nativeAdView.findViewById(FacebookViewIds.adChoicesTv);
        ViewGroup adChoicesContainer = nativeAdView.findViewById(FacebookViewIds.adChoicesContainer);
        // Clearing the container before adding keeps a rebind from stacking a second
        // AdOptionsView.
        if (null != adChoicesContainer) {
            AdOptionsView adOptionsView = new AdOptionsView(ActivityTracker.getInstance().getApplication(), nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }
        if (null != adChoicesTv) {
            adChoicesTv.setText(nativeAd.getSponsoredTranslation());
        }
        // The button is shown only when the ad has call-to-action text; otherwise it is hidden
        // with GONE so it takes no space.
        if (nativeAd.hasCallToAction() && null != actionButton) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(nativeAd.getAdCallToAction());
        } else if (null != actionButton) {
            actionButton.setVisibility(View.GONE);
        }
        if (null != titleView) {
            titleView.setText(nativeAd.getAdvertiserName());
        }
        if (null != descView) {
            descView.setText(nativeAd.getAdBodyText());
        }

        // Interaction is registered only when the layout has a media view; without one the texts
        // are filled in but the ad is never registered. Only the call-to-action button is listed
        // as clickable.
        if (null != adMediaView) {

            // Register the CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            if (null != actionButton) {
                clickableViews.add(actionButton);
            }
            if (null != iconView) {
                nativeAd.registerViewForInteraction(nativeAdView, adMediaView, iconView, clickableViews);
            } else {
                nativeAd.registerViewForInteraction(nativeAdView, adMediaView, clickableViews);
            }
        }

        return nativeAdView;
    }

    /**
     * Builds a native-format bidder from the current appId and adUnitId fields, so both must
     * already hold their configured values when a token arrives.
     */
    private com.facebook.biddingkit.bidders.a_2 createBidder(String facebookToken) {
        return new com.facebook.biddingkit.facebook.bidder.d_2.a_2(appId, adUnitId, FacebookAdBidFormat.NATIVE, facebookToken).b();
    }

    /**
     * The adUnitId argument is only logged; the callback always gets the same BIDDING_FAILED
     * error.
     */
    private void notifyFailure(String adUnitId) {
        Logger.warn("ADSDK_Adapter.Facebook", "native failCallback  " + adUnitId);
        if (null != callback) {
            callback.onError(AdError2.BIDDING_FAILED.withMessage(" aution_failure "));
        }
    }

    /**
     * Comes from ActivityTracker and can be null if no application is registered yet, which is why
     * each caller checks it.
     */
    private Context getContext() {
        return ActivityTracker.getInstance().getApplication();
    }

    /**
     * One task per ad unit; starting a new task replaces the map entry, so cancelBidding only
     * reaches the latest task.
     */
    private HashMap<String, BidTokenTask> bidTokenTasks;

    /**
     * The three ensure methods create their maps lazily, on first use, so the maps are null until
     * something is stored.
     */
    private void ensureBidTokenTasks() {
        if (null == bidTokenTasks) {
            bidTokenTasks = new HashMap<>();
        }
    }

    private void ensureWinningBids() {
        if (null == winningBids) {
            winningBids = new HashMap<>();
        }
    }

    private void ensureBidResults() {
        if (null == bidResults) {
            bidResults = new HashMap<>();
        }
    }

    /**
     * A null field fails the instanceof test, so this returns false until a load succeeds, and
     * again after the ad is invalidated or destroy runs.
     */
    public boolean isAdReady() {
        NativeAdBase nativeAdBase = nativeAd;
        if (nativeAdBase instanceof NativeAd) {
            NativeAd nativeAd1 = (NativeAd) nativeAdBase;
            if (nativeAd1.isAdLoaded() && !nativeAd1.isAdInvalidated()) {
                return true;
            }
        }
        return false;
    }


    /**
     * cancel(true) may interrupt the token fetch, and a cancelled AsyncTask skips onPostExecute,
     * so no auction starts for that unit. Every cached winning bid, across all units, is then
     * passed to auction.h, provided an auction exists. Exceptions are logged and not rethrown.
     */
    public void cancelBidding(String adUnitId) {
        try {
            if (bidTokenTasks != null && bidTokenTasks.get(adUnitId) != null) {
                bidTokenTasks.get(adUnitId).cancel(true);
            }
            if (winningBids == null) {
                return;
            }
            for (Map.Entry<String, com.facebook.s.g.b_2> entry : winningBids.entrySet()) {
                // instanceof is false for null, so entries with a null value are skipped here.
                if (entry.getValue() instanceof com.facebook.s.g.b_2) {
                    com.facebook.s.g.b_2 bid = entry.getValue();
                    if (auction != null) {
                        Logger.warn("ADSDK_Adapter.Facebook", "notifyBiddingKit() notify  third_ad_platfrom  native  winner  , entry_name = " + bid.c() + " , ecpm_cents = " + bid.d());
                        auction.h(bid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("ADSDK_Adapter.Facebook", "notifyBiddingKit()   native exception = " + e.getMessage());

        }
    }

    /**
     * Fetches bidder tokens off the main thread in doInBackground and hands them back on the main
     * thread in onPostExecute, which starts the auction through setBidderToken. The two flags
     * choose which SDKs are queried.
     */
    private class BidTokenTask extends AsyncTask<Void, Void, BidTokenTask.BidTokenResult> {
        FacebookBidderNative owner;
        String adUnitId;
        boolean useAppLovin = false;
        boolean useFacebook = false;

        public class BidTokenResult {
            private String facebookToken = "";
            private String appLovinToken = "";

            /**
             * The AppLovin token comes first, so the call in doInBackground passes its arguments
             * in that order.
             */
            public BidTokenResult(String lovinToken, String bidderToken) {
                appLovinToken = lovinToken;
                facebookToken = bidderToken;
            }
        }

        BidTokenTask(FacebookBidderNative owner, String adUnitId, boolean useAppLovin, boolean useFacebook) {
            this.owner = owner;
            this.adUnitId = adUnitId;
            this.useFacebook = useFacebook;
            this.useAppLovin = useAppLovin;
        }

        @Override
        protected BidTokenResult doInBackground(Void... unc) {
            // Returning null makes onPostExecute skip setBidderToken, so no auction runs and the
            // callback hears nothing.
            if (null == owner) {
                return null;
            }

            Context context = getContext();
            if (context == null) {
                return null;
            }
            String facebookToken = "";
            String applovinToken = "";
            // A disabled bidder keeps its token as "", and setBidderToken then skips creating a
            // Facebook bidder.
            if (useFacebook) {
                facebookToken = BidderTokenProvider.getBidderToken(getContext());
            }

            if (useAppLovin) {
                applovinToken = AppLovinSdk.getInstance(getContext()).getAdService().getBidToken();
            }
            // A missing token is only logged, and the result is still returned. The auction then
            // runs with whichever bidders already exist, or with only the waterfall entries.
            if (TextUtils.isEmpty(facebookToken)) {
                Logger.warn("ADSDK_Adapter.Facebook", "doInBackground  not have facebookBidToken ");
            }
            if (TextUtils.isEmpty(applovinToken)) {
                Logger.warn("ADSDK_Adapter.Facebook", "doInBackground  not have appLovinBidToken ");
            }
            return new BidTokenResult(applovinToken, facebookToken);
        }

        @Override
        protected void onPostExecute(BidTokenResult result) {
            if (null != owner && null != result) {
                owner.setBidderToken(result.appLovinToken, result.facebookToken, adUnitId);
            }
        }

    }

    /**
     * waterfall holds the fixed-price entries from "no_bidder"; bidders holds the names allowed to
     * bid; tokenStartTime is stamped when the token task starts and passed to buildReport.
     */
    BidResultList waterfall;
    List<String> bidders;
    long tokenStartTime;

    /**
     * A non-empty Facebook token replaces facebookBidder; an empty one leaves the previous bidder,
     * or null on the first run. The auction is started in either case.
     */
    public void setBidderToken(String applovinToken, String facebookToken, String adUnitId) {

        if (!TextUtils.isEmpty(facebookToken)) {
            facebookBidder = createBidder(facebookToken);
        }

        requestBidding(adUnitId);
    }

    /**
     * Each call builds a fresh auction. A bidder joins only if it exists and its platform name is
     * in the configured bidders list, so an unset list adds no bidders. The completion handler is
     * stored in auctionCallback before the run starts.
     */
    public void requestBidding(String adUnitId) {
        Logger.warn("ADSDK_Adapter.Facebook", "requestBidding()  adUnitId = " + adUnitId + " mainThread" + (Looper.myLooper() == Looper.getMainLooper()));
        com.facebook.s.b.a_2.c_2 auctionRunnerBuilder = new com.facebook.s.b.a_2.c_2();
        if (bidders != null && null != facebookBidder && bidders.contains(Platform.FACEBOOK.name)) {
            auctionRunnerBuilder.a(facebookBidder);
        }
        if (bidders != null && null != applovinBidder && bidders.contains(Platform.APPLOVIN.name)) {
            auctionRunnerBuilder.a(applovinBidder);
        }
        auction = auctionRunnerBuilder.b();

        System.currentTimeMillis();
        Logger.debug("ADSDK_Adapter.Facebook", "");
        auctionCallback = new com.facebook.s.b.c_2() {
            @Override
            public void a(com.facebook.s.g.a_2 bidResultSet) {
                Logger.warn("ADSDK_Adapter.Facebook", "requestBidding()  onAuctionCompleted  waterfall= " + bidResultSet + " mainThread" + (Looper.myLooper() == Looper.getMainLooper()));
                // All result handling is moved to the main thread, because it touches the callback
                // and creates a NativeAd.
                postToMain(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // A null result set, a null bid collection or an empty one all count
                            // as a failed auction.
                            if (bidResultSet == null || bidResultSet.a() == null || !bidResultSet.a().iterator().hasNext()) {
                                notifyFailure(adUnitId);
                                return;
                            }
                            // take the first bid placed by AppLovin or Facebook
                            com.facebook.s.g.b_2 maxBid = null;
                            // Bids with any other c() value, such as waterfall entries, are
                            // skipped. For results labelled X, FACEBOOK_BIDDER, APPLOVIN_BIDDER in
                            // that order, the FACEBOOK_BIDDER bid is taken.
                            for (com.facebook.s.g.b_2 bid : bidResultSet.a()) {
                                if (bid != null && (("APPLOVIN_BIDDER").equals(bid.c()) || ("FACEBOOK_BIDDER").equals(bid.c()))) {
                                    maxBid = bid;
                                    break;
                                }
                            }
                            if (maxBid != null && !TextUtils.isEmpty(maxBid.c())) {
                                // The log divides d() by 100, so a value of 250 prints as 2.5,
                                // matching the ×100 scaling applied to waterfall prices in
                                // parseBiddingConfig.
                                Logger.warn("ADSDK_Adapter.Facebook", "FacebookBidderNative.java onAuctionCompleted()  max value platfrom = " + maxBid.c() + "  ecpm_dollar = " + maxBid.d() / 100.00);
                                String platfrom = maxBid.c();
                                ensureBidResults();
                                // The report must be stored before notifyWinner, because
                                // notifyWinner reads it back from bidResults.
                                JSONObject result = buildReport(maxBid, adUnitId, tokenStartTime);
                                bidResults.put(adUnitId, result);

                                notifyWinner(adUnitId, maxBid);
                                //cache maxBid as winner
                                ensureWinningBids();
                                winningBids.put(adUnitId, maxBid);
                                // Only a Facebook win loads an ad here. An AppLovin win reaches
                                // the callback through onBidLoaded, but nothing is loaded in this
                                // class.
                                if (("FACEBOOK_BIDDER").equals(platfrom)) {
                                    loadFacebookAd(maxBid.b(), adUnitId);
                                }
                            } else {
                                Logger.warn("ADSDK_Adapter.Facebook", "bidding result  not applovin and facebook   return fail callback to adsdk ");
                                notifyFailure(adUnitId);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        };

        auction.k(waterfall, auctionCallback);
    }

    /**
     * Resets waterfall first, so a null config leaves an empty waterfall. A missing "no_bidder" or
     * "need_bidder" array throws a JSONException, which is caught and logged, and anything parsed
     * before it is kept.
     */
    public void parseBiddingConfig(String adUnit, JSONObject object) {
        waterfall = new BidResultList();
        if (object == null) {
            return;
        }

        try {
            JSONArray array = object.getJSONArray("no_bidder");
            int len = array.length();
            for (int i = 0; i < len; i++) {
                // An element that is not a JSON object throws here, and the outer catch stops
                // parsing the rest.
                JSONObject subObject = (JSONObject) array.get(i);
                String adUnitId = subObject.optString("adunitid", "");
                String bidder = subObject.optString("platfrom", "");
                double price = subObject.optDouble("ecpm", 0);
                Logger.warn("ADSDK_Adapter.Facebook", "water fall name = " + bidder + "  ecpm = " + price);
                // Prices are scaled by 100, so an "ecpm" of 1.2 becomes an entry of 120.0, and a
                // missing ecpm becomes 0.
                waterfall.c(new FacebookBidEntry(null, price * 100, bidder));
                parseConfig(adUnit, subObject, bidder, adUnitId);
            }
            array = object.getJSONArray("need_bidder");
            len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject subObject = (JSONObject) array.get(i);
                String bidder = subObject.optString("platfrom", "");
                String adUnitId = subObject.optString("adunitid", "");
                String bidderStr = subObject.optString("bidders", "");
                if (bidders == null) {
                    bidders = new ArrayList<>();
                }
                // The list is cleared for each "need_bidder" entry, so only the last entry's
                // bidders survive.
                bidders.clear();
                // A value such as "[a, b]" splits on commas, loses its brackets and is trimmed,
                // giving ["a", "b"].
                String[] b = bidderStr.split(",");
                for (String item : b) {
                    item = item.replace("[", "").replace("]", "");
                    bidders.add(item.trim());
                }
                Logger.warn("ADSDK_Adapter.Facebook", "bidder  name = " + bidder + "  adid = " + adUnitId);
                parseConfig(adUnit, subObject, bidder, adUnitId);
            }
        } catch (Exception e) {
            Logger.info("ADSDK_Adapter.Facebook", "createBidderingWaterfall()  exception = " + e.getMessage());
        }


    }


    /**
     * Destroys the loaded ad and drops the callback. The bid maps, auction and tokens are kept.
     */
    public void destroy() {
        if (nativeAd instanceof NativeAd)
            nativeAd.destroy();
        nativeAd = null;
        callback = null;
    }

    /**
     * Replaced on every requestBidding call, and passed to auction.k along with the waterfall.
     */
    com.facebook.s.b.c_2 auctionCallback;

    /**
     * Keeps the exact NativeAd it was created for, so onAdLoaded stores that instance rather than
     * whatever the field holds.
     */
    class BidAdListener implements NativeAdListener {
        String adUnitId;
        NativeAd nativeAd;

        public BidAdListener(String adUnitId, NativeAd nativeAd) {
            this.adUnitId = adUnitId;
            this.nativeAd = nativeAd;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // A load error is mapped through FacebookAdapterUtils.toAdError. The stored nativeAd
            // is left unchanged, so an earlier ad remains usable.
            Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding    token  native load_fail    error_code =  " + adError.getErrorCode() + "  msg = " + adError.getErrorMessage());
            if (callback != null)
                callback.onError(FacebookAdapterUtils.toAdError(adError));
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The previously stored ad is destroyed unless it is this same instance, so only one
            // loaded ad is held at a time.
            NativeAd previous = FacebookBidderNative.this.nativeAd;
            if (previous != null && previous != nativeAd) {
                previous.destroy();
            }
            FacebookBidderNative.this.nativeAd = nativeAd;
            Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding    token  native load_success");
            // notifyLoaded hands over the stored report before onAdLoaded fires, so the callback
            // gets the bid data first.
            notifyLoaded();
            if (callback != null)
                callback.onAdLoaded();

        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding native   onAdClicked");
            if (callback != null)
                callback.onAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding   onLoggingImpression");
            // The impression is the signal used for the "displayed" report.
            notifyDisplayed(adUnitId, Platform.FACEBOOK.name);
        }

    }

    /**
     * Takes the ad from the given bidder, which may be this instance, and returns if either is
     * missing. unregisterView detaches the ad from any earlier views before it is bound again. The
     * layout is inflated without attaching, and a root that is not a NativeAdLayout is wrapped in
     * one before it replaces the container's contents.
     */
    public void renderIntoGroup(String lovinAdUnitid, FacebookBidderNative nativeBidderFromLoader, ViewGroup adContainer, int adLayout) {
        if (null == nativeBidderFromLoader)
            return;
        NativeAd nativeAd = nativeBidderFromLoader.getNativeAd();
        if (null == nativeAd)
            return;

        nativeAd.unregisterView();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View nativeAdView = layoutInflater.inflate(adLayout, adContainer, false);
        if (!(nativeAdView instanceof NativeAdLayout)) {
            NativeAdLayout nativeAdLayout = new NativeAdLayout(ActivityTracker.getInstance().getApplication());
            nativeAdLayout.addView(nativeAdView);
            nativeAdView = nativeAdLayout;
        }
        bindNativeView(nativeAd, nativeAdView);
        adContainer.removeAllViews();
        // The inflated view could still have a parent, for example the wrapper, so it is detached
        // before being added to the container.
        ViewUtils.removeViewFromParent(nativeAdView);
        adContainer.addView(nativeAdView);
    }

    /**
     * Binds into a view the caller already owns, without wrapping or attaching it, so placing that
     * view on screen is left to the caller.
     */
    public void renderIntoView(String lovinAdUnitId, FacebookBidderNative nativeBidderFromLoader, View nativeAdView, String adLayout) {
        if (null == nativeBidderFromLoader)
            return;
        NativeAd nativeAd = nativeBidderFromLoader.getNativeAd();
        if (null == nativeAd)
            return;

        nativeAd.unregisterView();

        bindNativeView(nativeAd, nativeAdView);

    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Stamps tokenStartTime for the report and registers the task under the current adUnitId,
     * replacing any earlier task. The flags from FacebookAdapterUtils decide which tokens are
     * fetched, and the auction starts only after the tokens arrive.
     */
    public void startBidTokenTask() {
        Logger.warn("ADSDK_Adapter.Facebook", "executeBidTokenTask()  native  mAdunitId = " + adUnitId);
        BidTokenTask bidTokenTask = new BidTokenTask(this, adUnitId, FacebookAdapterUtils.hasApplovinBidder, FacebookAdapterUtils.hasFacebookBidder);
        ensureBidTokenTasks();
        bidTokenTasks.put(adUnitId, bidTokenTask);


        tokenStartTime = System.currentTimeMillis();
        bidTokenTask.execute();
    }
}
