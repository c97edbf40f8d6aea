/*
 * Runs header bidding for one interstitial ad unit. fetchBidTokens collects bid tokens off the
 * main thread, configureAuctions builds a bidder for each non-empty token, and requestBidding runs
 * the auction, then handles its result on the main thread by taking the first AppLovin or Facebook
 * entry. That winner's report is stored and sent to the listener, and its ad is loaded through the
 * matching SDK into ad, which isAdReady and showAd then read. buildWaterfall needs to run before
 * requestBidding, because it fills the bidders list that decides which bidders join the auction,
 * the waterfall passed to the auction, and the appId used by the Facebook bidder.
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
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.minovex.adsdk.common.ActivityTracker;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;
import com.minovex.adsdk.mediation.facebook.FacebookAdapterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookBidderInterstitial  extends BidReportBuilder {
    /**
     * Bound to the main looper when the class loads and shared by all instances, so posted
     * runnables run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appId = "";
    private String adUnitId = "";
    /**
     * Replaced by each requestBidding call. cancelBidding hands stored winning bids to it only
     * while it is non-null.
     */
    private com.facebook.s.b.a_2 auction = null;
    /**
     * These two are set only when a non-empty token arrives and are never reset, so an earlier
     * bidder stays in place if a later token is empty.
     */
    private com.facebook.biddingkit.bidders.a_2 facebookAuction = null;
    private com.facebook.biddingkit.bidders.a_2 applovinAuction = null;
    private RewardedAdCallback listener;
    /**
     * All three maps are keyed by ad unit id and created lazily by the ensure helpers.
     */
    private HashMap<String, com.facebook.s.g.b_2> winningBids;
    private HashMap<String, BidTokenTask> bidTokenTasks;
    private HashMap<String, JSONObject> bidResults;
    /**
     * Holds either a Facebook InterstitialAd or an AppLovinAd, set by the load listeners. Its
     * runtime type chooses the path in isAdReady, showAd and destroy.
     */
    private Object ad;
    /**
     * Set in fetchBidTokens and read when the report computes cost_seconds.
     */
    long startTime;

    /**
     * A Facebook ad counts as ready only when it is loaded and not invalidated. An AppLovin ad
     * counts as ready as soon as it is stored. Null or any other type gives false.
     */
    public boolean isAdReady() {
        boolean result = false;
        if(ad instanceof InterstitialAd){
            result = ((InterstitialAd) ad).isAdLoaded() && !((InterstitialAd) ad).isAdInvalidated();
        }  else if(ad instanceof AppLovinAd){
            result = true;
        }

        return  result;
    }

    /**
     * Gathers both bid tokens in doInBackground, then passes them to configureAuctions from
     * onPostExecute, which runs on the main thread. The two flags come from FacebookAdapterUtils
     * when the task is created.
     */
    private class BidTokenTask extends AsyncTask<Void, Void, BidTokenTask.BidTokens> {

        boolean useAppLovin = false;
        boolean useFacebook = false;
        String adUnitId;
        FacebookBidderInterstitial owner;

        class BidTokens {
            private String facebookToken = "";
            private String appLovinToken = "";

            public BidTokens(String appLovinToken, String facebookBidToken) {
                this.appLovinToken = appLovinToken;
                this.facebookToken= facebookBidToken;
            }
        }

        BidTokenTask(FacebookBidderInterstitial parent, String adUnitId, boolean useAppLovin, boolean userFacebook) {
            this.owner = parent;
            this.adUnitId = adUnitId;
            this.useFacebook = userFacebook;
            this.useAppLovin = useAppLovin;
        }

        @Override
        protected BidTokens doInBackground(Void... voids) {
            // With no application context the task returns null, and onPostExecute then does
            // nothing, so no auction runs and no callback fires.
            if (owner == null || getContext() == null) {
                return null;
            }

            // A disabled bidder keeps an empty token, and configureAuctions treats an empty token
            // as absent.
            String facebookBidToken = "";
            if (useFacebook) {
                facebookBidToken = BidderTokenProvider.getBidderToken(getContext());
            }

            String appLovinBidToken = "";
            if (useAppLovin) {
                appLovinBidToken = AppLovinSdk.getInstance(getContext()).getAdService().getBidToken();
            }

            // Empty tokens are only logged, and the task still returns them.
            if(TextUtils.isEmpty(facebookBidToken)) {
                Logger.warn("ADSDK_Adapter." +
                        "Facebook","doInBackground  not have facebookBidToken ");
            }

            if(TextUtils.isEmpty(appLovinBidToken)) {
                Logger.warn("ADSDK_Adapter." +
                        "Facebook","doInBackground  not have appLovinBidToken ");
            }
            return new BidTokens(appLovinBidToken, facebookBidToken);
        }

        @Override
        protected void onPostExecute(BidTokens bidTokens) {
            if (owner != null && bidTokens != null) {
                owner.configureAuctions(bidTokens.appLovinToken, bidTokens.facebookToken, adUnitId);
            }
        }
    }
    private void parseConfigItem(String adunitId, JSONObject jsonObject, String bidder, String adid) {
        // The appid is read only from Facebook entries and only while appId is empty, so the first
        // such entry wins. For example, appids "1" and then "2" leave appId as "1".
        if (adunitId.equals(adid)) {
            String currencyId = jsonObject.optString("placementid", "");
        }
        if (bidder.equals(Platform.FACEBOOK.getName())) {
            if (TextUtils.isEmpty(appId)) {
                appId = jsonObject.optString("appid", "");
            }
        }
    }
    /**
     * Created by buildWaterfall and handed to the auction in requestBidding.
     */
    BidResultList waterfall;

    /**
     * Cancelling the AsyncTask stops its onPostExecute, so no auction starts for that unit. The
     * loop then passes every stored winning bid to auction.h, including bids for other ad units.
     * Any exception is logged and swallowed.
     */
    public void cancelBidding(String adUnitId) {
        try {
            if(bidTokenTasks !=null && bidTokenTasks.get(adUnitId) !=null) {
                bidTokenTasks.get(adUnitId).cancel(true);
            }
            if(winningBids == null) {
                return;
            }
            Iterator it = winningBids.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                if(pair.getValue() instanceof com.facebook.s.g.b_2) {
                    com.facebook.s.g.b_2 winBid = (com.facebook.s.g.b_2)pair.getValue();
                    if(auction!=null) {
                        Logger.warn("ADSDK_Adapter." +
                                "Facebook","notifyBiddingKit() notify  third_ad_platfrom  interstital  winner  , entry_name = " + winBid.c()+" , ecpm_cents = "+winBid.d());
                        auction.h(winBid);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.info("ADSDK_Adapter." +
                    "Facebook","notifyBiddingKit()   interstitial exception = "+e.getMessage());
        }
    }

    /**
     * Called on the main thread from onPostExecute. It always goes on to requestBidding, even when
     * both tokens are empty.
     */
    public void configureAuctions(String appLovinBidToken,String facebookBidToken, String adUnitId) {

        if (!TextUtils.isEmpty(appLovinBidToken)) {
            applovinAuction = createAppLovinAuction(appLovinBidToken);
        }
        if (!TextUtils.isEmpty(facebookBidToken)) {
            facebookAuction = createFacebookAuction(facebookBidToken);
        }

        requestBidding(adUnitId);
    }

    /**
     * getContext must be non-null here; a null context throws.
     */
    private com.facebook.biddingkit.bidders.a_2 createAppLovinAuction(String token) {
        return new com.facebook.s.a.a_2.b_2(getContext().getPackageName(), "Android", AppLovinAdFormat.INTERSTITIAL, token).a();
    }

    private com.facebook.biddingkit.bidders.a_2 createFacebookAuction(String token) {

        // Uses appId filled by buildWaterfall and the adUnitId field, not the ad unit id passed to
        // configureAuctions.
        return new com.facebook.biddingkit.facebook.bidder.d_2.a_2(appId, adUnitId, FacebookAdBidFormat.INTERSTITIAL, token).b();
    }

    com.facebook.s.b.c_2 auctionListener;
    public void requestBidding(String adUnitId) {
        Logger.warn("ADSDK_Adapter." +
                "Facebook","requestBidding()  adUnitId = " + adUnitId +" mainThread"+(Looper.myLooper() == Looper.getMainLooper()));
        com.facebook.s.b.a_2.c_2 auctionRunnerBuilder = new com.facebook.s.b.a_2.c_2();
        // A bidder joins only if it was built and its platform name appears in bidders. If
        // buildWaterfall never ran, bidders is null and neither bidder is added.
        if (bidders != null && facebookAuction != null) {
            if (bidders.contains(Platform.FACEBOOK.name)) {
                auctionRunnerBuilder.a(facebookAuction);
            }
        }

        if (bidders != null && applovinAuction != null) {
            if (bidders.contains(Platform.APPLOVIN.name)) {
                auctionRunnerBuilder.a(applovinAuction);
            }
        }


        auction = auctionRunnerBuilder.b();
        System.currentTimeMillis();
        Logger.debug("ADSDK_Adapter."+"Facebook","");
        // The log shows whether this callback arrives on the main thread. All result handling is
        // posted to the main thread either way.
        auctionListener = new com.facebook.s.b.c_2() {
            @Override
            public void a(com.facebook.s.g.a_2 waterfall) {

                Logger.warn("ADSDK_Adapter." +
                        "Facebook","requestBidding()  onAuctionCompleted  waterfall= " + waterfall+" mainThread"+(Looper.myLooper() == Looper.getMainLooper()));

                postToMainThread(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            // A null result, a null list or an empty list ends the run with the
                            // failure callback.
                            if (waterfall == null ||waterfall.a() ==null || !waterfall.a().iterator().hasNext()) {
                                notifyBidFailed(adUnitId);
                                return;
                            }

                            com.facebook.s.g.b_2 maxBid = null;
                            // Takes the first non-null entry named APPLOVIN_BIDDER or
                            // FACEBOOK_BIDDER in list order, not the largest value. In a list of
                            // [other, FACEBOOK_BIDDER, APPLOVIN_BIDDER], Facebook wins.
                            for (com.facebook.s.g.b_2 bid : waterfall.a()) {
                                if(bid==null) {
                                    continue;
                                }
                                if (("APPLOVIN_BIDDER".equals(bid.c())||"FACEBOOK_BIDDER".equals(bid.c()))) {
                                    maxBid = bid;
                                    break;
                                }
                            }


                            if(maxBid == null ||TextUtils.isEmpty(maxBid.c())) {
                                Logger.warn("ADSDK_Adapter." +
                                        "Facebook","bidding result  not applovin and facebook   return fail callback to adsdk ");
                                notifyBidFailed(adUnitId);
                                return;
                            }


                            Logger.warn("ADSDK_Adapter." +
                                    "Facebook","FacebookBidderInterstital.java onAuctionCompleted()  max value platfrom = " + maxBid.c()+"  ecpm_dollar = "+(maxBid.d()/100.00));
                            String maxBidderEntryName = maxBid.c();

                            // The report is stored before notifyBidWon because notifyBidWon reads
                            // it back from bidResults. Reversing these steps would send a null
                            // report.
                            ensureBidResults();
                            JSONObject bidReport = buildReport(maxBid, adUnitId, startTime);

                            bidResults.put(adUnitId, bidReport);
                            notifyBidWon(adUnitId, maxBid);
                            ensureWinningBids();
                            // The winner is kept per ad unit so that cancelBidding can pass it to
                            // the auction later.
                            winningBids.put(adUnitId, maxBid);
                            // The ad is loaded through the SDK that matches the winner's entry
                            // name, using the object returned by maxBid.b().
                            if ("FACEBOOK_BIDDER".equals(maxBidderEntryName)) {
                                loadFacebookAd(maxBid.b(), adUnitId);
                            }
                            if ("APPLOVIN_BIDDER".equals(maxBidderEntryName)) {
                                loadAppLovinAd(maxBid.b());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        };
        auction.k(waterfall, auctionListener);

    }
    /**
     * Runs the task asynchronously on the main looper, even when the caller is already on that
     * thread.
     */
    private static void postToMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Looks up the report with the adUnitId field set by setAdUnitId, so that field must match the
     * ad unit id used for the auction.
     */
    private void notifyBidLoaded() {
        if (listener != null) {
            listener.onReward(bidResults.get(adUnitId));
        }
    }

    private void notifyBidResult() {
        // Returns early when no auction has stored a report yet, so the listener receives nothing.
        if (bidResults == null) {
            return;
        }
        if (listener != null) {
            listener.onWaterfallLoaded(bidResults.get(adUnitId));
        }
    }
    /**
     * On success it stores the ad, then sends onReward with the report, then sends onAdLoaded. On
     * failure it passes the AppLovin error code into the error message.
     */
    class AppLovinLoadListener  implements AppLovinAdLoadListener{
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            FacebookBidderInterstitial.this.ad = appLovinAd;
            Logger.warn("ADSDK_Adapter." +
                    "Facebook","applovin bidding, token  interstital load_success");
            notifyBidLoaded();
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void failedToReceiveAd(int i) {
            Logger.warn("ADSDK_Adapter." +
                    "Facebook","facebook bidding,    applovin   token  interstital load_fail  errorCode = " + i);
            if (listener != null) {
                listener.onError(AdError2.LOAD_FAILED.withMessage("fb_bidder_applovin:errorcode="+i));
            }
        }
    }

    private void loadAppLovinAd(com.facebook.biddingkit.gen.a_2 maxBid ) {
        Logger.warn("ADSDK_Adapter." +
                "Facebook","bidder  loadAppLovinAd() ");
        // Each early return below exits without any callback, so the listener receives neither a
        // load nor an error.
        if(!FacebookAdapterUtils.hasApplovinBidder) {
            return;
        }
        if (maxBid == null) {
            return;
        }
        if(getContext() ==null) {
            return;
        }
        // The bid's i() value is passed to AppLovin as the ad token.
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForAdToken(maxBid.i(), new AppLovinLoadListener());


    }
    private void loadFacebookAd(com.facebook.biddingkit.gen.a_2 maxBid, String adUnitId) {
        Logger.warn("ADSDK_Adapter." +
                "Facebook","bidder  loadFacebookAd() ");
        // As with AppLovin, these early returns exit without calling the listener.
        if(!FacebookAdapterUtils.hasFacebookBidder) {
            return;
        }

        if (maxBid == null) {
            return;
        }
        if(getContext() ==null) {
            return;
        }
        // The placement id comes from the bid, and the bid's i() value is attached with withBid.
        // The listener keeps the ad unit id for its callbacks.
        InterstitialAd interstitialAd = new InterstitialAd(getContext(), maxBid.getPlacementId());
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(new FacebookAdListener(adUnitId))
                .withBid(maxBid.i())
                .build());

    }

    private void notifyBidWon(String adUnitId, com.facebook.s.g.b_2 maxBid) {

        // Sends the stored report for this ad unit, which requestBidding puts in bidResults just
        // before calling this.
        if (listener != null) {
            listener.onBidLoaded(bidResults.get(adUnitId));
        }

    }
    private Context getContext() {
        // The tracked Application, which may be null; every caller checks it or relies on it being
        // set.
        return ActivityTracker.getInstance().getApplication();
    }
    private void notifyBidFailed(String adUnitId) {
        Logger.warn("ADSDK_Adapter." +
                "Facebook","interstitial failCallback  "  + adUnitId);
        if (listener != null) {
            listener.onError(AdError2.LOAD_FAILED.withMessage(" aution_failure "));
        }
    }


    public  void setListener(RewardedAdCallback callback) {
        listener = callback;
    }
    public void setAdUnitId(String adunitId) {
        this.adUnitId = adunitId;
    }

    public  void showAd(final String adUnitId) {
        // Does nothing when no ad is stored, or when a Facebook ad is not loaded.
        if (ad == null) {
            return;
        }
        if (ad instanceof InterstitialAd &&((InterstitialAd) ad).isAdLoaded()) {
            ((InterstitialAd) ad).show();
        }  else if(ad instanceof AppLovinAd){

            // A new dialog and new listeners are created on every call for the stored AppLovin ad.
            AppLovinInterstitialAdDialog appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()), getContext());
            appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    onAdShown(adUnitId,"AppLovinInterstitialAd");
                }
                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    Logger.warn("ADSDK_Adapter." +
                            "Facebook","facebook bidding  applovin  interstital adHidden");
                    // Hiding the AppLovin ad maps to onRewardStart, the same callback the Facebook
                    // dismiss event uses.
                    if (listener != null) {
                        listener.onRewardStart();
                    }
                }
            });
            appLovinInterstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    Logger.warn("ADSDK_Adapter." +
                            "Facebook","facebook bidding  applovin  interstital adClicked");
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            appLovinInterstitialAdDialog.showAndRender((AppLovinAd) ad);
        }
    }

    /**
     * Sends the stored report through onWaterfallLoaded, then calls onRewardCompleted. Exceptions
     * from either call are logged at debug level and not rethrown.
     */
    private void onAdShown(String adUnitId,String adname) {

        Logger.warn("ADSDK_Adapter." +
                "Facebook",  adname+ "  Interstitial Displayed");

        try {
            notifyBidResult();
            if (listener != null) {
                listener.onRewardCompleted();

            }
        } catch (Exception e) {
            Logger.debug("ADSDK_Adapter." +
                    "Facebook","showInterstitalCallback ()  exception = " + e.getMessage());
        }
    }
    /**
     * Maps Facebook events onto the listener. Display goes through onAdShown, dismiss goes to
     * onRewardStart, errors are converted by FacebookAdapterUtils, load stores the ad and then
     * calls onReward and onAdLoaded, click goes to onAdClicked, and impression goes to
     * onRewardClosed.
     */
    class FacebookAdListener implements InterstitialAdListener {
        String adUnitId;

        public FacebookAdListener(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            onAdShown(adUnitId,FacebookAdListener.class.getSimpleName());
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Logger.warn("ADSDK_Adapter." +
                    "Facebook","facebook bidding   onADClose");

            if (listener != null) {
                listener.onRewardStart();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Logger.warn("ADSDK_Adapter." +
                    "Facebook","facebook bidding    token  interstital load_fail    error_code =  " + adError.getErrorCode() + "  msg = " + adError.getErrorMessage());
            if (listener != null) {
                listener.onError(FacebookAdapterUtils.toAdError(adError));
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FacebookBidderInterstitial.this.ad = ad;
            Logger.warn("ADSDK_Adapter." +
                    "Facebook","facebook bidding    token  interstital load_success");
            notifyBidLoaded();
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.warn("ADSDK_Adapter." +
                    "Facebook","facebook bidding   onAdClicked");
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Logger.warn("ADSDK_Adapter." +
                    "Facebook","facebook bidding   onLoggingImpression");
            if (listener != null) {
                listener.onRewardClosed();
            }
        }
    }


    /**
     * Each ensure helper creates its map on first use and keeps the same map after that.
     */
    private void ensureWinningBids() {
        if (winningBids == null) {
            winningBids = new HashMap<>();
        }
    }

    private void ensureBidTokenTasks() {
        if (bidTokenTasks == null) {
            bidTokenTasks = new HashMap<>();
        }
    }

    private void ensureBidResults(){
        if (bidResults == null) {
            bidResults = new HashMap<>();
        }
    }

    List<String> bidders;
    /**
     * Replaces waterfall on every call, and a null config leaves it empty. Each "no_bidder" entry
     * adds a FacebookBidEntry whose ecpm is multiplied by 100, so 1.25 becomes 125.0. getJSONArray
     * throws when a key is missing; the catch then stops parsing, so a missing "no_bidder" also
     * skips "need_bidder".
     */
    public void buildWaterfall(String adUnitId, JSONObject jsonObject) {
        waterfall = new BidResultList();
        if(jsonObject == null) {
            return;
        }
        try {
            JSONArray waterFallArray = jsonObject.getJSONArray("no_bidder");
            int size = waterFallArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject config = (JSONObject) waterFallArray.get(i);
                String adid = config.optString("adunitid","");
                String bidder = config.optString("platfrom","");
                double ecpm = config.optDouble("ecpm",0);
                Logger.warn("ADSDK_Adapter." +
                        "Facebook","water fall name = " + bidder +"  ecpm = "+ecpm);

                // parseConfigItem runs for entries of both arrays, so an appid can come from
                // either one.
                waterfall.c(new FacebookBidEntry(null, ecpm * 100, bidder));
                parseConfigItem(adUnitId, config, bidder, adid);
            }

            waterFallArray = jsonObject.getJSONArray("need_bidder");
            size = waterFallArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject config = (JSONObject) waterFallArray.get(i);
                String bidder = config.optString("platfrom","");
                String adid = config.optString("adunitid","");
                String biddersText = config.optString("bidders","");
                if(bidders == null) {
                    bidders = new ArrayList<>();
                }
                // The list is cleared for each "need_bidder" entry, so only the last entry's
                // bidders remain. Text such as "[x, y]" is split on commas and stripped of
                // brackets and spaces, giving "x" and "y".
                bidders.clear();
                String[] array = biddersText.split(",");
                for (String str : array ) {
                     bidders.add(str.replace("[","").replace("]","").trim());
                }

                Logger.warn("ADSDK_Adapter." +
                        "Facebook","bidder  name = " + bidder +"  adid = " + adid);

                parseConfigItem(adUnitId, config, bidder, adid);
            }
        } catch (Exception e) {
            Logger.info("ADSDK_Adapter." +
                    "Facebook","createBidderingWaterfall()  exception = "+e.getMessage());
        }

    }


    public void destroy() {
        // Clearing listener means that load or show events arriving later reach no callback, since
        // every notify path checks it for null.
        if (ad instanceof InterstitialAd) {
            ((InterstitialAd) ad).destroy();
        }
        ad  = null;
        listener = null;
     }

    /**
     * Starting point of a bidding run. It uses the adUnitId field, so setAdUnitId should come
     * first. It records startTime for the report and replaces any earlier task stored for the same
     * unit.
     */
    public void fetchBidTokens() {
        Logger.warn("ADSDK_Adapter." +
                "Facebook","executeBidTokenTask()  interstitial  mAdunitId = " + adUnitId);
        // The constructor takes the AppLovin flag before the Facebook flag, the reverse of their
        // order in the task's fields.
        BidTokenTask task = new BidTokenTask(this, adUnitId, FacebookAdapterUtils.hasApplovinBidder, FacebookAdapterUtils.hasFacebookBidder);
        ensureBidTokenTasks();
        bidTokenTasks.put(adUnitId, task);
        startTime = System.currentTimeMillis();
        task.execute();
    }



}
