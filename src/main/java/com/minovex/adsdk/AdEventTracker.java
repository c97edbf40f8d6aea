/*
 * Builds analytics Bundles that describe ad units and hands them to AdHelper.logEvent under fixed
 * event names such as adsdk_fill, adsdk_bidding_show and adsdk_error. Most methods start from
 * buildBaseBundle, which adds the unit's id, placement, platform, type, priority, position and
 * retry count, plus the config name, config version, sampling flag, a fresh UUID and the SDK
 * version; each method then removes or adds event-specific keys. The sampled flag passed on comes
 * from the caller or from AdHelper.isSampled(), and is forced true for init, bidding-show, click,
 * close and true-show events. Prices are reported as whole cents together with an ad_value derived
 * from them.
 */
package com.minovex.adsdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.adsdk.common.SwitchFlags;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Runtime logging feature
 */
public class AdEventTracker {
    private static volatile AdEventTracker instance;

    private AdEventTracker() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * tracker, and the second check inside the lock stops two threads from each creating one.
     */
    public static AdEventTracker getInstance() {
        if (instance == null) {
            synchronized (AdEventTracker.class) {
                if (instance == null) {
                    instance = new AdEventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Built on first use; "#.##" keeps at most two fraction digits and drops trailing zeros, and
     * US symbols with '.' force a dot separator whatever the device locale, so 1.5f prints "1.5"
     * and 2.0f prints "2".
     */
    static DecimalFormat decimalFormat;

    public static DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("#.##");
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        }
        return decimalFormat;
    }


    // returns "no_bidding", "show", "fill_no_show" or "no_fill"
    private String getBiddingStatus(AdUnit adUnit, PlacementAdUnits placementUnits) {
        // A placement with no bidders short-circuits before the unit itself is inspected.
        if (!placementUnits.hasBidders()) {
            return "no_bidding";
        }
        boolean have = adUnit.haveBidders();
        if (have) {
            return "show";
        }
        // Otherwise the status depends on whether the placement's first bidder unit is valid.
        boolean hasValidAd = hasValidBidder(placementUnits);
        if (hasValidAd) {
            return "fill_no_show";
        }
        return "no_fill";
    }

    /**
     * Only the first unit in list order that has bidders is consulted: its isValid() decides the
     * result, and later bidder units are never checked. A null list, or a list with no bidder
     * unit, gives false.
     */
    private boolean hasValidBidder(PlacementAdUnits placementUnits) {
        List<AdUnit> adUnits = placementUnits.getAdUnits();
        if (adUnits == null) {
            return false;
        }
        int size = adUnits.size();
        for (int i = 0; i < size; i++) {
            AdUnit unit = adUnits.get(i);
            if (unit.haveBidders()) {
                return unit.isValid();
            }
        }
        return false;

    }

    /**
     * Adds cost_seconds, fill_bidder and fill_price to the base bundle; a null or empty bidder is
     * recorded as "void", so the key is never blank. Unlike logFill, position is kept here.
     */
    private Bundle buildFillBundle(AdUnit unit, String cost, String bidder, String price) {
        Bundle bundle = buildBaseBundle(unit);
        bundle.putString("cost_seconds", cost);
        if (TextUtils.isEmpty(bidder)) {
            bidder = "void";
        }
        bundle.putString("fill_bidder", bidder);
        bundle.putString("fill_price", price);
        return bundle;
    }

    /**
     * The price is truncated to whole cents: fillPrice 1.237 gives 123.7, cast to 123 and stored
     * as "123.0". ad_value is (cents + 1) * 5 + supplementPrice, so a supplement of 0.5 gives 124
     * * 5 + 0.5 = "620.5". The int cast clamps prices above about 21474836.47, and a null unit
     * logs nothing.
     */
    public void logBidderFill(AdUnit adUnit, String cost_seconds,
                              String fillBidder, double fillPrice,double supplementPrice) {
        if (adUnit == null) {
            return;
        }
        double centPrice = (int) (fillPrice * 100);
        String priceSt = String.valueOf(centPrice);
        Bundle bundle = buildFillBundle(adUnit, cost_seconds, fillBidder, priceSt);
        // 5.f is widened to double here, so the product keeps double precision.
        double d = centPrice + 1;
        d = d * 5.f + supplementPrice;
        bundle.putString("ad_value", String.valueOf(d));
        AdHelper.getInstance().logEvent(false, "adsdk_bidder_fill",
                bundle, AdHelper.getInstance().isSampled());
    }

    /**
     * Uses the same cent truncation and ad_value formula as logBidderFill; only the event name
     * adsdk_bidding_fill differs.
     */
    public void logBiddingFill(AdUnit adUnit, String cost_seconds,
                               String fillBidder, double fillPrice,double supplementPrice) {
        if (adUnit == null) {
            return;
        }
        double centPrice = (int) (fillPrice * 100);
        String priceSt = String.valueOf(centPrice);
        Bundle bundle = buildFillBundle(adUnit, cost_seconds, fillBidder, priceSt);
        double d = centPrice + 1;
        d = d * 5.f + supplementPrice;
        bundle.putString("ad_value", String.valueOf(d));
        AdHelper.getInstance().logEvent(false, "adsdk_bidding_fill",
                bundle, AdHelper.getInstance().isSampled());
    }


    /**
     * Error events drop position. Any exception while building or logging, including one from a
     * null throwable, is swallowed, so reporting an error never throws into the caller. A null
     * unit still logs the config fields.
     */
    public void logError(AdUnit adUnit, String location, Throwable throwable) {
        try {
            Bundle bundle = buildBaseBundle(adUnit);
            bundle.remove("position");
            bundle.putString("location", location);
            bundle.putString("error", throwable.getMessage());
            AdHelper.getInstance().logEvent(true, "adsdk_error",
                    bundle, AdHelper.getInstance().isSampled());
        } catch (Exception ignored) {

        }
    }

    /**
     * Used for failures that have no unit: it sends only placement, location and message under
     * adsdk_error, with no config or SDK fields.
     */
    public void logPlacementError(String placement, String location, Throwable throwable) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("placement", placement);
            bundle.putString("location", location);
            bundle.putString("error", throwable.getMessage());
            AdHelper.getInstance().logEvent(true, "adsdk_error",
                    bundle, AdHelper.getInstance().isSampled());
        } catch (Exception ignored) {

        }
    }

    /**
     * loadCostTime is in milliseconds and is reported as seconds with up to two decimals, so 1534
     * ms becomes 1.534f and then "1.53".
     */
    public void logFill(AdUnit unit, int loadCostTime, boolean sampled) {
        Bundle bundle = buildBaseBundle(unit);
        bundle.remove("position");
        bundle.putString("cost_seconds", getDecimalFormat().format(loadCostTime / 1000f));
        AdHelper.getInstance().logEvent(false, "adsdk_fill", bundle, sampled);
    }

    /**
     * UNREPORTED errors are never sent; when logging is switched on they are only written to the
     * local log as key=value lines. Every other error goes out as adsdk_fill_error with the
     * caller's sampled flag.
     */
    public void logFillError(AdUnit unit, AdError2 error, boolean sampled) {
        Bundle bundle = buildBaseBundle(unit);
        bundle.remove("position");
        bundle.putString("error_message", error.getMessage());
        if (AdError2.UNREPORTED.equals(error)) {
            if (SwitchFlags.isLoggingEnabled()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("SAMPLED:").append("adsdk_fill_error").append(":\n");
                for (String key : bundle.keySet()) {
                    stringBuilder.append(key).append("=").append(bundle.get(key)).append("\n");
                }
                Logger.warn("ADSDK_ADEVENT_", stringBuilder.toString());
            }
        } else {
            AdHelper.getInstance().logEvent(false, "adsdk_fill_error", bundle, sampled);
        }
    }

    /**
     * Reads configName and configVersion from the raw config string through ConfigHelper.
     * config_online is "no" when the default config is in use. The event is always logged with
     * sampled forced true.
     */
    public void logInit(boolean isDefaultConfig, String config, String loadStrategy) {
        Bundle bundle = new Bundle();
        String configName = ConfigHelper.getString(config, "configName");
        int configVersion = ConfigHelper.getInt(config, "configVersion");
        bundle.putString("configName", configName);
        bundle.putString("config_version", "" + configVersion);
        bundle.putString("sdk_version", SdkInfo.getSdkVersion());
        bundle.putString("config_online", isDefaultConfig ? "no" : "yes");
        bundle.putString("load_strategy", loadStrategy);
        bundle.putString("uuid", UUID.randomUUID().toString());
        bundle.putString("sampled", AdHelper.getInstance().isSampled() ? "yes" : "no");
        AdHelper.getInstance().logEvent(true, "adsdk_init", bundle, true);
    }

    /**
     * Fills the caller's bundle in place, so its existing keys survive unless a name here
     * overwrites them. A null downloadUnit means not ready, and every unit field becomes "void";
     * an empty position also falls back to "void".
     */
    public void logIsReady(String placement, boolean isForce,
                           String position, AdUnit downloadUnit
            , Bundle bundle, boolean sample) {
        boolean isReady = downloadUnit != null;
        bundle.putString("placement", placement);
        bundle.putString("ready_status", isReady ? "ready" : "not_ready");
        bundle.putString("unit_priority", isReady ? ("" + downloadUnit.getPriority()) : "void");
        bundle.putString("platform", isReady ? downloadUnit.getPlatform().name : "void");
        bundle.putString("ad_id", isReady ? downloadUnit.getAdUnitIdNoPlatform() : "void");
        bundle.putString("ad_type", isReady ? downloadUnit.getAdType().name : "void");
        bundle.putString("user_trigger", String.valueOf(isForce));
        if (TextUtils.isEmpty(position)) {
            position = "void";
        }
        bundle.putString("position", position);
        bundle.putString("configName", AdHelper.getInstance().getConfigName());
        bundle.putString("config_version", String.valueOf(AdHelper.getInstance().getConfigVersion()));
        bundle.putString("sampled", AdHelper.getInstance().isSampled() ? "yes" : "no");
        bundle.putString("uuid", UUID.randomUUID().toString());
        bundle.putString("sdk_version", SdkInfo.getSdkVersion());
        AdHelper.getInstance().logEvent(false, "adsdk_is_ready", bundle, sample);
    }

    /**
     * req_status carries the caller's state string, and position is removed as in the other
     * load-phase events.
     */
    void logRequest(AdUnit unit, String state) {
        Bundle bundle = buildBaseBundle(unit);
        bundle.remove("position");
        bundle.putString("req_status", state);
        AdHelper.getInstance().logEvent(false, "adsdk_request",
                bundle, AdHelper.getInstance().isSampled());
    }


    /**
     * A null unit is allowed and yields only the config name and version, sampled, uuid and
     * sdk_version. Each call draws a new random UUID, so every event carries its own id.
     */
    Bundle buildBaseBundle(AdUnit unit) {
        Bundle bundle = new Bundle();
        if (unit != null) {
            bundle.putString("ad_id", unit.getAdUnitIdNoPlatform());
            bundle.putString("placement", unit.getPlacementId());
            bundle.putString("platform", unit.getPlatform().getName());
            bundle.putString("ad_type", unit.getAdType().name);
            bundle.putString("unit_priority", String.valueOf(unit.getPriority()));
            // A "default_position" or empty show position is normalised to "void".
            if ("default_position".equals(unit.getShowPosition())
                    || TextUtils.isEmpty(unit.getShowPosition())) {
                bundle.putString("position", "void");
            } else {
                bundle.putString("position", unit.getShowPosition());
            }
            bundle.putString("retry_cnt", "" + unit.getRetryCount());
        }
        bundle.putString("configName", AdHelper.getInstance().getConfigName());
        bundle.putString("config_version", String.valueOf(AdHelper.getInstance().getConfigVersion()));
        bundle.putString("sampled", AdHelper.getInstance().isSampled() ? "yes" : "no");
        bundle.putString("uuid", UUID.randomUUID().toString());
        bundle.putString("sdk_version", SdkInfo.getSdkVersion());
        return bundle;
    }

    /**
     * The caller picks the event name and the sampled flag; the bundle is the base set unchanged.
     */
    public void logShow(AdUnit adUnit, String event, boolean sampled) {
        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        AdHelper.getInstance().logEvent(true, event, bundle, sampled);
    }

    /**
     * Records win_bidder ("void" when empty) and win_price in whole cents with the same ad_value
     * formula as the fill events: winPrice 0.5 gives "50.0" and an ad_value of 51 * 5 = 255 plus
     * supplementPrice.
     */
    public void logBiddingShow(AdUnit adUnit,String winBidder, double winPrice,double supplementPrice) {
        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        if (TextUtils.isEmpty(winBidder)) {
            winBidder = "void";
        }
        bundle.putString("win_bidder", winBidder);
        double centPrice = (int) (winPrice * 100);
        String priceSt = String.valueOf(centPrice);
        bundle.putString("win_price", priceSt);
        double d = centPrice + 1;
        d = d * 5.f + supplementPrice;
        bundle.putString("ad_value", String.valueOf(d));
        AdHelper.getInstance().logEvent(true, "adsdk_bidding_show", bundle, true);
    }

    /**
     * Click events, like close events, are always logged with sampled true.
     */
    public void logClick(AdUnit adUnit) {
        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        AdHelper.getInstance().logEvent(true, "adsdk_click", bundle, true);
    }

    public void logClose(AdUnit adUnit) {
        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        AdHelper.getInstance().logEvent(true, "adsdk_close", bundle, true);
    }

    /**
     * placementAdUnits must be non-null, since getBiddingStatus calls hasBidders() on it
     * unconditionally.
     */
    public void logTrueShow(AdUnit adUnit, PlacementAdUnits placementAdUnits) {
        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        bundle.putString("bidding_status", getBiddingStatus(adUnit, placementAdUnits));
        AdHelper.getInstance().logEvent(true, "adsdk_true_show", bundle, true);
    }

    /**
     * The base fields are merged into the caller's bundle and win on key clashes, so a placement
     * or ad_id supplied by the caller is replaced. The global sampled flag is used.
     */
    void logEvent(AdUnit adUnit, String eventName, Bundle bundle) {
        if (adUnit == null) {
            return;
        }
        Bundle baseBundle = buildBaseBundle(adUnit);
        bundle.putAll(baseBundle);
        AdHelper.getInstance().logEvent(true, eventName,
                bundle, AdHelper.getInstance().isSampled());
    }

}
