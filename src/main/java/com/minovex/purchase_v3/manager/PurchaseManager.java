/*
 * Wraps one billing client that is built and starts connecting in the constructor; when setup
 * answers OK it asks the store for both product lists' details, which fill a concurrent map, and
 * tells the connected callback. buy takes a product's details from that map, fetching them first
 * on a miss, and launch records the request in pendingBuy before opening the store's flow. The
 * client's purchase listener, onPurchasesUpdated, takes and clears that request and looks for a
 * completed purchase of its product among the returned ones. The two static player ids are shared
 * by every instance and are read only by generatorClueId.
 */
package com.minovex.purchase_v3.manager;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's purchase layer over the billing client: it connects, keeps the product details of
 * the subscription and in-app products, lists what the store says the player owns, and runs a
 * purchase flow for one product, reporting its end to the buyer's {@link BuyCallback}. Whether a
 * player has paid is only ever what the store answers.
 */
public class PurchaseManager {

    /**
     * Static, so an id set before or after any manager is built applies to all of them; luid wins
     * over uuid when both are set.
     */
    private static String luid;
    private static String uuid;

    private final BillingClient billingClient;
    private final List<String> subsSkus;
    private final List<String> inAppSkus;
    private final ConnectedCallback connectedCallback;
    /**
     * Written from asynchronous query callbacks and read by buy and by callers of
     * getSkuDetailsMap; a later answer for the same product id replaces the earlier entry.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new ConcurrentHashMap<>();
    /**
     * Only one purchase flow is tracked at a time: launching another before the listener fires
     * replaces this, and the listener then reports to the newer request.
     */
    private BuyParams pendingBuy;

    private PurchaseManager(Builder builder) {
        this.subsSkus = builder.subsSkus;
        this.inAppSkus = builder.inAppSkus;
        this.connectedCallback = builder.connectedCallback;
        // The listener registered here receives every purchase update of this client, and the
        // library's builder requires enablePendingPurchases before build.
        this.billingClient = BillingClient.newBuilder(builder.context)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        // Connecting starts as soon as the manager exists; the Builder's callback gets the
        // outcome.
        connect();
    }

    private void connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup is reported with its code and debug message, and no product
                // details are requested.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    if (connectedCallback != null) {
                        connectedCallback.onFail(new Error(billingResult.getResponseCode(), billingResult.getDebugMessage()));
                    }
                    return;
                }
                // Both queries are only started here; onSuccess runs without waiting for their
                // answers, so skuDetailsMap may still be empty inside the callback.
                querySkuDetails(BillingClient.SkuType.SUBS, subsSkus, null);
                querySkuDetails(BillingClient.SkuType.INAPP, inAppSkus, null);
                if (connectedCallback != null) {
                    connectedCallback.onSuccess();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (connectedCallback != null) {
                    connectedCallback.onFail(new Error(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "disconnected"));
                }
            }
        });
    }

    /** The player's ids, set once the app knows them. */
    public static void setLUID(String id) {
        luid = id;
    }

    public static void setUUID(String id) {
        uuid = id;
    }

    /** The product details received so far, by product id. */
    public Map<String, SkuDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    /** Asks the store for the products' details, keeps them, and hands them on to the listener. */
    public void querySkuDetails(String skuType, List<String> skus, SkuDetailsResponseListener listener) {
        // A null list is sent as an empty one.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(skus == null ? new ArrayList<>() : skus)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // Only an OK answer with a list is stored, but the listener hears every answer,
            // failures and null lists included.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails details : skuDetailsList) {
                    skuDetailsMap.put(details.getSku(), details);
                }
            }
            if (listener != null) {
                listener.onSkuDetailsResponse(billingResult, skuDetailsList);
            }
        });
    }

    /**
     * Every purchase the store holds for the player, subscriptions and in-app products; null when
     * the store cannot answer.
     */
    public List<Purchase> queryAllPurchases() {
        // Subscriptions are asked first, then in-app products; a failure of either discards what
        // the other returned and yields null, so callers can tell an unreachable store from an
        // empty list.
        List<Purchase> all = new ArrayList<>();
        for (String type : new String[]{BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP}) {
            Purchase.PurchasesResult result = billingClient.queryPurchases(type);
            if (result == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || result.getPurchasesList() == null) {
                return null;
            }
            all.addAll(result.getPurchasesList());
        }
        return all;
    }

    /** A fresh id that ties one purchase flow's events together, prefixed by the player's id. */
    public String generatorClueId() {
        // With luid "L1" the id is "L1-" followed by a random UUID; with neither id set it is the
        // bare random UUID.
        String player = luid != null ? luid : uuid;
        String id = UUID.randomUUID().toString();
        return player == null ? id : player + "-" + id;
    }

    /** Starts the purchase flow of the product; its end goes to the params' callback. */
    public void buy(BuyParams params) {
        // On a miss the product type is inferred: an id in the in-app list is queried as INAPP,
        // any other id as SUBS.
        SkuDetails details = skuDetailsMap.get(params.sku);
        if (details == null) {
            String type = inAppSkus != null && inAppSkus.contains(params.sku)
                    ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS;
            List<String> skus = new ArrayList<>();
            skus.add(params.sku);
            querySkuDetails(type, skus, (billingResult, list) -> {
                // The map is read again rather than the returned list, since the query has already
                // stored whatever the store sent; an id the store does not know fails as
                // ITEM_UNAVAILABLE.
                SkuDetails found = skuDetailsMap.get(params.sku);
                if (found == null) {
                    fail(params, new Error(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "itemUnavailable"));
                } else {
                    launch(params, found);
                }
            });
            // On a miss launch runs only from the query callback.
            return;
        }
        launch(params, details);
    }

    private void launch(BuyParams params, SkuDetails details) {
        BillingFlowParams.Builder flow = BillingFlowParams.newBuilder().setSkuDetails(details);
        // Replacing a subscription passes the old product and its purchase token; without oldSku
        // the flow is a plain purchase.
        if (params.oldSku != null) {
            flow.setOldSku(params.oldSku, params.oldPurchaseToken);
        }
        // Recorded before launching so the update this flow triggers finds its request; cleared on
        // an immediate failure so a later update is not reported to it as well.
        pendingBuy = params;
        BillingResult result = billingClient.launchBillingFlow(params.activity, flow.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            pendingBuy = null;
            fail(params, new Error(result.getResponseCode(), result.getDebugMessage()));
        }
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Taken and cleared first, so each request gets at most one result; updates that arrive
        // with no tracked request are dropped.
        BuyParams params = pendingBuy;
        pendingBuy = null;
        if (params == null) {
            return;
        }
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            fail(params, new Error(code, "userCanceled"));
            return;
        }
        if (code != BillingClient.BillingResponseCode.OK || purchases == null) {
            fail(params, new Error(code, billingResult.getDebugMessage()));
            return;
        }
        // Only a PURCHASED purchase of the requested product counts; with code OK but that product
        // still pending, or only other products returned, the request fails with code OK and
        // "notPurchased".
        for (Purchase purchase : purchases) {
            if (params.sku.equals(purchase.getSku())
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Acknowledgement is requested but its result is ignored, and success is reported
                // without waiting for it.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {
                    });
                }
                if (params.buyCallback != null) {
                    params.buyCallback.onSuccess(purchase);
                }
                return;
            }
        }
        fail(params, new Error(code, "notPurchased"));
    }

    /**
     * With no callback set, a failure is silently dropped.
     */
    private static void fail(BuyParams params, Error error) {
        if (params.buyCallback != null) {
            params.buyCallback.onFail(error);
        }
    }

    /**
     * One purchase: the product, the screen it runs on, and the subscription it replaces if any.
     */
    public static class BuyParams {
        private final Activity activity;
        private final String sku;
        private final String clueId;
        private BuyCallback buyCallback;
        /**
         * Set together by setOldSku; launch passes oldSku and oldPurchaseToken on only when oldSku
         * is non-null.
         */
        private String oldSku;
        private String oldPurchaseToken;
        private String oldOrderId;

        public BuyParams(Activity activity, String sku, String clueId) {
            this.activity = activity;
            this.sku = sku;
            this.clueId = clueId;
        }

        public BuyParams setBuyCallback(BuyCallback buyCallback) {
            this.buyCallback = buyCallback;
            return this;
        }

        public BuyParams setOldSku(String oldSku, String oldPurchaseToken, String oldOrderId) {
            this.oldSku = oldSku;
            this.oldPurchaseToken = oldPurchaseToken;
            this.oldOrderId = oldOrderId;
            return this;
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Both lists start empty; a null set later is still handled, as querySkuDetails sends it
         * as empty and buy checks inAppSkus for null.
         */
        private List<String> subsSkus = new ArrayList<>();
        private List<String> inAppSkus = new ArrayList<>();
        private boolean debug;
        private String productionId;
        private ConnectedCallback connectedCallback;

        public Builder(Context context) {
            // The application context is kept so the manager holds no activity.
            this.context = context.getApplicationContext();
        }

        public Builder setSubsSkuList(List<String> subsSkus) {
            this.subsSkus = subsSkus;
            return this;
        }

        public Builder setInAppSkuList(List<String> inAppSkus) {
            this.inAppSkus = inAppSkus;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public Builder setConnectedCallback(ConnectedCallback connectedCallback) {
            this.connectedCallback = connectedCallback;
            return this;
        }

        /**
         * Each call builds a new client and starts its own connection.
         */
        public PurchaseManager build() {
            return new PurchaseManager(this);
        }
    }
}
