/*
 * Runs a rewarded-video auction between Facebook and AppLovin bidders and fixed-price waterfall
 * entries, then loads and shows the winning ad. loadWaterfall and setAdUnitId must run first,
 * because they fill bidResults, appId, biddingNetworks and the key id. startTokenTask fetches bid
 * tokens on a background thread, and its onPostExecute calls setBidders, which builds the bidders
 * and calls requestBidding. The auction result is handled on the main thread: the first Facebook
 * or AppLovin entry wins, its report goes into bidJsons and its ad is loaded into the ad field.
 * showAd displays that ad, and the single listener receives load, display, click, close,
 * completion and error callbacks.
 */
package com.minovex.adsdk.mediation.facebook.bidding;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.minovex.adsdk.common.ActivityTracker;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;
import com.minovex.adsdk.mediation.facebook.FacebookAdapterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookRewardedBidder extends BidReportBuilder {


    /**
     * Bound to the main looper, so auction results are handled on the UI thread whatever thread
     * delivers them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Token fetch tasks keyed by ad unit id, kept so that cancelBidding can cancel one.
     */
    private HashMap<String, BidTokenTask> tokenTasks;
    /**
     * Auction winner per ad unit id, read back by cancelBidding.
     */
    private HashMap<String, com.facebook.s.g.b_2> winnerBids;
    /**
     * JSON report per ad unit id, built when an auction picks a winner; the notify methods read
     * from it.
     */
    private HashMap<String, JSONObject> bidJsons;
    /**
     * Used as the key for startTokenTask and for the notify lookups, and as the placement passed
     * to buildFacebookBidder; it stays empty until setAdUnitId is called.
     */
    private String adUnitId = "";
    /**
     * Filled by readAppId during loadWaterfall and read by buildFacebookBidder, so the waterfall
     * must be loaded before tokens arrive.
     */
    private String appId = "";
    private RewardedVideoCallback listener;
    /**
     * Holds either a RewardedVideoAd or an AppLovinAd once a load succeeds; it is null before that
     * and after destroyAd.
     */
    private Object ad;
    /**
     * Set just before the token task starts and passed to buildReport when the auction completes.
     */
    long startTime;
    /**
     * Waterfall entries from loadWaterfall, handed to the bidding kit together with the auction
     * listener.
     */
    BidResultList bidResults;

    /**
     * Rebuilt on each requestBidding; it is null before the first one.
     */
    private com.facebook.s.b.a_2 bidKit = null;
    /**
     * Platform names allowed to bid, taken from the last need_bidder entry; a bidder is added only
     * if its name is listed here.
     */
    List<String> biddingNetworks;

    com.facebook.s.b.c_2 auctionListener;
    private com.facebook.biddingkit.bidders.a_2 facebookBidder = null;
    private com.facebook.biddingkit.bidders.a_2 applovinBidder = null;

    /**
     * A Facebook ad counts as ready only while it is loaded and not invalidated; any stored
     * AppLovin ad counts as ready, and null or any other object does not.
     */
    public boolean isAdReady() {
        if (ad instanceof RewardedVideoAd) {
            RewardedVideoAd fbAd = (RewardedVideoAd) ad;
            return fbAd.isAdLoaded() && !fbAd.isAdInvalidated();
        } else if (ad instanceof AppLovinAd) {
            return true;
        }
        return false;
    }

    public void cancelBidding(String openadUnitId) {

        try {
            // cancel(true) may interrupt the background token fetch and keeps onPostExecute from
            // running, so no auction starts for this id.
            if (tokenTasks != null && tokenTasks.get(openadUnitId) != null) {
                tokenTasks.get(openadUnitId).cancel(true);
            }

            if (winnerBids == null) {
                return;
            }
            // Every stored winner is handed to bidKit.h, not only the winner for this id; the
            // instanceof test also skips null values.
            for (Map.Entry<String, com.facebook.s.g.b_2> entry : winnerBids.entrySet()) {
                Object valueObj = entry.getValue();
                if (valueObj instanceof com.facebook.s.g.b_2) {
                    com.facebook.s.g.b_2 winner = (com.facebook.s.g.b_2) valueObj;
                    if (bidKit != null) {
                        Logger.warn("ADSDK_Adapter.Facebook", "notifyBiddingKit() notify  third_ad_platfrom  reward  winner  , entry_name = "
                                + winner.c() + " , ecpm_cents = " + winner.d());
                        bidKit.h(winner);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here is logged and swallowed, so callers never see an exception.
            e.printStackTrace();
            Logger.info("ADSDK_Adapter.Facebook", "notifyBiddingKit()   reward exception = " + e.getMessage());
        }

    }


    private Context getContext() {
        // The application context from ActivityTracker; several callers check it for null before
        // loading.
        return ActivityTracker.getInstance().getApplication();
    }

    private void ensureTokenTasks() {
        if (null == tokenTasks) {
            tokenTasks = new HashMap<>();
        }
    }

    private void ensureWinnerBids() {
        if (null == winnerBids) {
            winnerBids = new HashMap<>();
        }
    }

    private void ensureBidJsons() {
        if (null == bidJsons) {
            bidJsons = new HashMap<>();
        }
    }

    /**
     * Only a non-empty token builds a new bidder; an empty token leaves any bidder from an earlier
     * round in place, and requestBidding runs in either case.
     */
    public void setBidders(String applovinBidToken, String facebookBidToken, String openadUnitId) {
        if (!TextUtils.isEmpty(applovinBidToken)) {
            applovinBidder = buildAppLovinBidder(applovinBidToken);
        }
        if (!TextUtils.isEmpty(facebookBidToken)) {
            facebookBidder = buildFacebookBidder(facebookBidToken);
        }
        requestBidding(openadUnitId);
    }


    public void requestBidding(final String openadUnitId) {
        Logger.warn("ADSDK_Adapter.Facebook", "requestBidding()  adUnitId = " + openadUnitId);
        // Assign adapters to the bidding kit.
        com.facebook.s.b.a_2.c_2 builder = new com.facebook.s.b.a_2.c_2();
        // With no biddingNetworks list, no bidder is added and the kit is built with none; each
        // bidder also needs the token that setBidders supplied.
        if (biddingNetworks != null) {
            if (facebookBidder != null && biddingNetworks.contains(Platform.FACEBOOK.name)) {
                builder.a(facebookBidder);
            }

            if (applovinBidder != null && biddingNetworks.contains(Platform.APPLOVIN.name)) {
                builder.a(applovinBidder);
            }
        }

        // A fresh kit and a fresh listener replace the previous ones on every call.
        bidKit = builder.b();
        auctionListener = new com.facebook.s.b.c_2() {
            @Override
            public void a(final com.facebook.s.g.a_2 result) {

                // Result handling is posted to the main looper, so ad loads and listener callbacks
                // run on the UI thread.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result != null && result.a() != null && result.a().iterator().hasNext()) {
                                com.facebook.s.g.b_2 winner = null;
                                // Takes the first entry, in the result's iteration order, that is
                                // named APPLOVIN_BIDDER or FACEBOOK_BIDDER; waterfall entries with
                                // other names are passed over.
                                for (com.facebook.s.g.b_2 entry : result.a()) {
                                    if (entry != null && ("APPLOVIN_BIDDER".equals(entry.c()) || "FACEBOOK_BIDDER".equals(entry.c()))) {
                                        winner = entry;
                                        break;
                                    }
                                }
                                if (winner == null || TextUtils.isEmpty(winner.c())) {
                                    reportAuctionFailure(openadUnitId);
                                    return;
                                }
                                // d() is logged divided by 100, as cents to dollars, so 250 logs
                                // as 2.5.
                                Logger.warn("ADSDK_Adapter.Facebook", "FacebookBidderRewarded.java onAuctionCompleted()  max value platfrom = "
                                        + winner.c() + "  ecpm_dollar = " + winner.d() / 100.0);

                                String winnerNetwork = winner.c();

                                // The report is stored before notifyBidWinner runs, because that
                                // method reads it back from bidJsons by the same id; reversing the
                                // order would pass null.
                                ensureBidJsons();
                                JSONObject jsonObject = buildReport(winner, openadUnitId, startTime);
                                bidJsons.put(openadUnitId, jsonObject);
                                notifyBidWinner(openadUnitId, winner);
                                ensureWinnerBids();
                                winnerBids.put(openadUnitId, winner);

                                // Only these two names load an ad; the matching load listener
                                // later stores the ad and notifies the listener.
                                if ("FACEBOOK_BIDDER".equals(winnerNetwork)) {
                                    loadFacebookAd(winner.b(), openadUnitId);
                                }

                                if ("APPLOVIN_BIDDER".equals(winnerNetwork)) {
                                    loadAppLovinAd(winner.b());
                                }

                            } else {
                                // An empty or null result is reported as an auction failure.
                                reportAuctionFailure(openadUnitId);
                            }
                        } catch (Exception e) {
                            // Exceptions are only printed, so the listener hears nothing further
                            // for this auction.
                            e.printStackTrace();
                        }

                    }
                });

            }
        };
        // Hands bidResults, filled by loadWaterfall, and the listener to the kit.
        bidKit.k(bidResults, auctionListener);
    }

    public void setListener(RewardedVideoCallback listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Does nothing without a stored ad; a Facebook ad is shown only if it is still loaded, and its
     * display is reported later by onLoggingImpression.
     */
    public void showAd(final String openadUnitId) {
        if (ad == null) {
            return;
        }
        if (ad instanceof RewardedVideoAd && ((RewardedVideoAd) ad).isAdLoaded()) {
            ((RewardedVideoAd) ad).show();
        }
        if (ad instanceof AppLovinAd) {
            // Each AppLovin show builds a new dialog with its own listeners; openadUnitId is used
            // only in its display callback.
            AppLovinInterstitialAdDialog inter = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()), getContext());
            inter.setAdDisplayListener(new AppLovinAdDisplayListener() {


                public void adDisplayed(AppLovinAd appLovinAd) {
                    onRewardDisplayed(openadUnitId, "AppLovinRewardedAd");
                }

                public void adHidden(AppLovinAd appLovinAd) {
                    Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding  applovin  reward adHidden");
                    if (listener != null) {
                        listener.onRewardedVideoClosed();
                    }
                }
            });
            inter.setAdClickListener(new AppLovinAdClickListener() {
                public void adClicked(AppLovinAd appLovinAd) {
                    Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding  applovin  reward adClicked");
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            inter.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                }

                // Completion is reported only when the video was fully watched; a partial view
                // produces no completion callback.
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean fullyWatched) {
                    if (fullyWatched) {
                        Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding  applovin  reward fullyWatched");
                        if (listener != null) {
                            listener.onRewardedVideoCompleted();
                        }
                    }
                }
            });
            // The stored ad is not cleared after showing, so isAdReady still returns true for this
            // AppLovin ad.
            inter.showAndRender((AppLovinAd) ad);


        }
    }


    /**
     * Resets bidResults first, so a null json leaves an empty list rather than stale entries. Both
     * arrays are read with getJSONArray, which throws on a missing key; the catch then logs the
     * error, and a missing no_bidder also skips need_bidder.
     */
    public void loadWaterfall(String mAdUnitId, JSONObject json) {
        bidResults = new BidResultList();
        if (json == null) {
            return;
        }
        try {

            JSONArray arrayWaterFall = json.getJSONArray("no_bidder");
            int array_count_1 = arrayWaterFall.length();
            for (int j = 0; j < array_count_1; j++) {
                JSONObject js = (JSONObject) arrayWaterFall.get(j);

                String adid = js.optString("adunitid", "");
                String name = js.optString("platfrom", "");
                double price = js.optDouble("ecpm", 0);
                Logger.warn("ADSDK_Adapter.Facebook", "water fall name = " + name + "  ecpm = " + price);
                // Waterfall entries have no bid object, only a price from ecpm (0 if absent) and a
                // name from platfrom.
                bidResults.c(new FacebookBidEntry(null, price, name));
                readAppId(mAdUnitId, js, name, adid);

            }


            JSONArray arrayBidders = json.getJSONArray("need_bidder");


            int array_count = arrayBidders.length();
            for (int j = 0; j < array_count; j++) {
                JSONObject js = (JSONObject) arrayBidders.get(j);

                String name = js.optString("platfrom", "");
                String adid = js.optString("adunitid", "");

                String biddersFromJson = js.optString("bidders", "");

                if (biddingNetworks == null) {
                    biddingNetworks = new ArrayList<>();
                }
                // The list is cleared for each need_bidder entry, so only the last entry's bidders
                // remain.
                biddingNetworks.clear();

                // Parses a bracketed list: "[x, y]" splits into "[x" and " y]", which become "x"
                // and "y"; an empty string yields a single empty name.
                String bidders[] = biddersFromJson.split(",");
                int length_1 = bidders.length;
                for (int i = 0; i < length_1; i++) {
                    biddingNetworks.add(bidders[i].replace("[", "")
                            .replace("]", "")
                            .trim());
                }

                Logger.warn("ADSDK_Adapter.Facebook", "bidder  name = " + name + "  adid = " + adid);

                readAppId(mAdUnitId, js, name, adid);

            }
        } catch (Exception e) {
            Logger.info("ADSDK_Adapter.Facebook", "createBidderingWaterfall()  exception = " + e.getMessage());
        }

    }

    /**
     * appId is taken from a Facebook-platform entry only while it is still empty, so the first
     * non-empty appid wins, with no_bidder entries read before need_bidder entries.
     */
    private void readAppId(String mAdUnitId, JSONObject js, String name, String adid) {
        if (mAdUnitId.equals(adid)) {
            String placementId = js.optString("placementid", "");
        }
        if (name.equals(Platform.FACEBOOK.getName()) && TextUtils.isEmpty(appId)) {
            appId = js.optString("appid", "");
        }


    }


    /**
     * Relays Facebook load, error, click, impression, completion and close events to the outer
     * listener; adUnitId is the id passed to onRewardDisplayed.
     */
    private class FacebookRewardListener implements RewardedVideoAdExtendedListener {

        String adUnitId;

        public FacebookRewardListener(String mAdUnitId) {
            this.adUnitId = mAdUnitId;
        }

        @Override
        public void onRewardedVideoCompleted() {
            Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding  reward onRewardedVideoCompleted");
            if (listener != null) {
                listener.onRewardedVideoCompleted();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            Logger.debug("ADSDK_Adapter.Facebook", "facebook bidding reward onRewardedVideoClosed");
            if (listener != null) {
                listener.onRewardedVideoClosed();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding    token  rewarded load_success");

            // The ad is stored before notifyAdLoaded and onAdLoaded, so isAdReady and showAd
            // already see it when the listener reacts.
            FacebookRewardedBidder.this.ad = ad;
            notifyAdLoaded();
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding    token  rewarded load_fail    error_code =  " + adError.getErrorCode() + "  msg = " + adError.getErrorMessage());
            if (listener != null) {

                // Facebook errors are converted with FacebookAdapterUtils.toAdError before they
                // reach the listener.
                listener.onError(FacebookAdapterUtils.toAdError(adError));
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding  reward onAdClicked");
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // For Facebook ads the impression is the display signal, which drives notifyAdShown
            // through onRewardDisplayed.
            onRewardDisplayed(adUnitId, "facebook");
        }

        @Override
        public void onRewardedVideoActivityDestroyed() {

        }
    }


    /**
     * AppLovin counterpart of the Facebook listener: it stores the received ad in the outer ad
     * field and reports load success or failure.
     */
    private class AppLovinRewardLoadListener implements AppLovinAdLoadListener {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Logger.warn("ADSDK_Adapter.Facebook", "applovin bidding, token  reward load_success");

            ad = appLovinAd;

            notifyAdLoaded();
            if (listener != null) {
                listener.onAdLoaded();
            }

        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Logger.warn("ADSDK_Adapter.Facebook", "facebook bidding,    applovin   token  reward load_fail  errorCode = " + errorCode);
            if (listener != null) {
                // The error carries only the AppLovin error code in its text.
                listener.onError(AdError2.factory.create("fb_bidder_applovin:errorCode=:" + errorCode));
            }
        }


    }


    /**
     * Display handler shared by both networks: it sends the stored report through notifyAdShown,
     * then calls the listener's onRewardClosed.
     */
    private void onRewardDisplayed(String adunitId, String name) {
        Logger.warn("ADSDK_Adapter.Facebook", name + " rewarded Displayed");
        notifyAdShown();
        if (listener != null) {
            listener.onRewardClosed();
        }
    }

    /**
     * Fetches the needed bid tokens off the main thread and hands them to the owner's setBidders
     * on the main thread, unless cancelBidding cancels it first.
     */
    private class BidTokenTask extends AsyncTask<Void, Void, BidTokenTask.BidTokenResult> {

        /**
         * 是否获取applovin竞价请求
         */
        boolean fetchAppLovinToken = false;

        /**
         * 是否获取facebook竞价请求
         */
        boolean fetchFacebookToken = false;
        FacebookRewardedBidder owner;
        String adUnitId;

        BidTokenTask(FacebookRewardedBidder owner, String adUnitId, boolean fetchAppLovinToken, boolean fetchFacebookToken) {
            this.owner = owner;
            this.adUnitId = adUnitId;
            this.fetchAppLovinToken = fetchAppLovinToken;
            this.fetchFacebookToken = fetchFacebookToken;
        }

        @Override
        protected BidTokenResult doInBackground(Void... voids) {
            // Returns null when there is no owner or context, and onPostExecute then does nothing.
            if (null == owner || getContext() == null) {
                return null;
            }
            // A token left empty here is passed on as empty, and setBidders then builds no bidder
            // for that network.
            String facebookBidToken = "";
            if (fetchFacebookToken) {
                //这里返回的是facebook的竟价请求token
                facebookBidToken = BidderTokenProvider.getBidderToken(getContext());
            }


            String appLovinBidToken = "";
            if (fetchAppLovinToken) {
                //AppLovin竞价请求
                AppLovinSdk sdk = AppLovinSdk.getInstance(getContext());
                appLovinBidToken = sdk.getAdService().getBidToken();

            }

            if (TextUtils.isEmpty(facebookBidToken)) {
                Logger.warn("ADSDK_Adapter.Facebook", "doInBackground  not have facebookBidToken ");
            }
            if (TextUtils.isEmpty(appLovinBidToken)) {
                Logger.warn("ADSDK_Adapter.Facebook", "doInBackground  not have appLovinBidToken ");
            }
            return new BidTokenResult(appLovinBidToken, facebookBidToken);
        }

        @Override
        protected void onPostExecute(BidTokenResult bidTokenResult) {
            // create network bidders according to bid tokens
            if (null != owner && bidTokenResult != null) {
                // Passes the id captured when the task was created, so the auction is keyed by
                // that id even if setAdUnitId changes it later.
                owner.setBidders(bidTokenResult.appLovinBidToken, bidTokenResult.facebookBidToken, adUnitId);
            }
        }

        /**
         * Carries both tokens from the background thread to onPostExecute; the constructor takes
         * the AppLovin token first.
         */
        public class BidTokenResult {
            /**
             * facebook 竟价token
             */
            private String facebookBidToken = "";
            private String appLovinBidToken = "";

            public BidTokenResult(String appLovinBidToken, String facebookBidToken) {
                this.appLovinBidToken = appLovinBidToken;
                this.facebookBidToken = facebookBidToken;
            }
        }
    }


    /**
     * Returns early if Facebook bidding is off, the bid is null or there is no context; otherwise
     * it loads a rewarded ad for the bid's placement, passing bid.i() to withBid and sending
     * results to FacebookRewardListener.
     */
    private void loadFacebookAd(com.facebook.biddingkit.gen.a_2 bid, String openadUnitId) {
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
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, bid.getPlacementId());

        RewardedVideoAd.RewardedVideoAdLoadConfigBuilder loadAdConfig = rewardedVideoAd.buildLoadAdConfig();

        loadAdConfig
                .withAdListener(new FacebookRewardListener(openadUnitId))
                .withBid(bid.i());

        rewardedVideoAd.loadAd(loadAdConfig.build());
    }

    /**
     * Returns silently under the same conditions as loadFacebookAd.
     */
    private void loadAppLovinAd(com.facebook.biddingkit.gen.a_2 bid) {
        Logger.warn("ADSDK_Adapter.Facebook", "bidder  loadAppLovinAd() ");
        if (!FacebookAdapterUtils.hasApplovinBidder) {
            return;
        }
        if (bid == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Loads through AppLovin's ad-token call with bid.i(); the result goes to
        // AppLovinRewardLoadListener.
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForAdToken(bid.i(),
                new AppLovinRewardLoadListener());
    }

    private static void postToMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * 竞价成功后通知源，竟价胜利
     */
    private void notifyBidWinner(String openadUnitId, com.facebook.s.g.b_2 winner) {

        // Passes the report just stored for this id to onBidLoaded.
        if (listener != null) {
            listener.onBidLoaded(bidJsons.get(openadUnitId));
        }

    }

    /**
     * 广告加载成功后通知
     */
    private void notifyAdLoaded() {
        // Looks up the report by the adUnitId field rather than by the auction's id and passes it
        // to onReward; the two match when the auction was started by startTokenTask with the same
        // field value.
        if (listener != null) {
            listener.onReward(bidJsons.get(adUnitId));
        }

    }

    /**
     * 广告展示成功后通知
     */
    private void notifyAdShown() {
        // Uses the same adUnitId-field lookup as notifyAdLoaded, but passes the report to
        // onWaterfallLoaded.
        if (listener != null) {
            listener.onWaterfallLoaded(bidJsons.get(adUnitId));
        }

    }

    /**
     * Builds the AppLovin bidder from the app package name, the platform string "Android", the
     * rewarded-video format and the token.
     */
    private com.facebook.biddingkit.bidders.a_2 buildAppLovinBidder(String appLovinBidToken) {
        return new com.facebook.s.a.a_2.b_2(getContext().getPackageName(),
                "Android", AppLovinAdFormat.REWARDED_VIDEO, appLovinBidToken)
                .a();
    }

    /**
     * 构建竟价请求对象
     */
    private com.facebook.biddingkit.bidders.a_2 buildFacebookBidder(String bidderToken) {
        // Uses the appId and adUnitId fields, which are sent as empty strings if loadWaterfall or
        // setAdUnitId has not run.
        return new com.facebook.biddingkit.facebook.bidder.d_2.a_2(appId,
                adUnitId, FacebookAdBidFormat.REWARDED_VIDEO,
                bidderToken).b();
    }

    /**
     * Called when there is no usable winner; it sends a generic auction-failure error to the
     * listener.
     */
    private void reportAuctionFailure(String openadUnitId) {
        Logger.warn("ADSDK_Adapter.Facebook", "reward failCallback  " + openadUnitId);
        if (this.listener != null) {
            this.listener.onError(AdError2.factory.create(" aution_failure "));
        }

    }

    /**
     * Destroys a Facebook ad and drops both the ad and the listener, so callbacks from loads still
     * running reach no listener.
     */
    public void destroyAd() {
        if (ad instanceof RewardedVideoAd) {
            ((RewardedVideoAd) ad).destroy();
        }
        ad = null;
        listener = null;
    }

    /**
     * The two flags are read from FacebookAdapterUtils at call time; a task for the same adUnitId
     * replaces the map entry of an earlier task without cancelling it.
     */
    public void startTokenTask() {
        Logger.warn("ADSDK_Adapter.Facebook", "executeBidTokenTask()  reward  mAdunitId = " + adUnitId);
        BidTokenTask task = new BidTokenTask(this, adUnitId,
                FacebookAdapterUtils.hasApplovinBidder,
                FacebookAdapterUtils.hasFacebookBidder);
        ensureTokenTasks();
        tokenTasks.put(adUnitId, task);
        startTime = System.currentTimeMillis();
        task.execute();
    }
}
