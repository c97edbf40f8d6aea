/*
 * Holds the subscription state as a LiveData flag backed by the "subscribe_success" preference,
 * and owns the PurchaseManager used for buying and for checking purchases. init must run first. It
 * publishes a starting state from strict mode, a debug override or the stored preference, then
 * builds the PurchaseManager, whose first successful connection refreshes the state from real
 * purchases. purchase starts a buy for one SKU and carries over any existing subscription, and a
 * success refreshes the state again.
 */
package com.minovex.iap.subscription;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.iap.dialog.SubscribeSuccessDialog;
import com.minovex.purchase_v3.manager.BuyCallback;
import com.minovex.purchase_v3.manager.ConnectedCallback;
import com.minovex.purchase_v3.manager.Error;
import com.minovex.purchase_v3.manager.PurchaseManager;
import com.minovex.save.KvStore;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManager {
    private final MutableLiveData<Boolean> vipState = new MutableLiveData<>();
    private PurchaseManager purchaseManager;

    /**
     * Persists 1 so that the next init starts as subscribed, and posts true to observers.
     */
    private void markSubscribed() {
        PrefsUtil.putInt("subscribe_success", 1);
        vipState.postValue(true);

    }

    public static SubscriptionManager getInstance() {
        return InstanceHolder.instance;
    }

    private void markUnsubscribed() {
        PrefsUtil.putInt("subscribe_success", 0);
        vipState.postValue(false);
    }

    /**
     * The key is the SKU plus a suffix, for example sub_1_month-subscribeSuccessTime, and it holds
     * the time in epoch milliseconds.
     */
    private void saveSubscribeTime(String sku) {
        KvStore.getInstance().putLong(sku + "-subscribeSuccessTime", System.currentTimeMillis());
    }

    public void purchase(Activity activity, String sku) {
        List<String> subsSkus = getSubsSkus();
        // The first purchase of any subscription SKU becomes the old purchase, so the buy carries
        // that plan's SKU, token and order id through setOldSku.
        List<Purchase> purchases = purchaseManager.queryAllPurchases();
        Purchase oldPurchaseWrapper = null;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (subsSkus.contains(purchase.getSku())) {
                    oldPurchaseWrapper = purchase;
                    break;
                }
            }
        }
        PurchaseManager.BuyParams buyParams = new PurchaseManager.BuyParams(activity, sku, purchaseManager.generatorClueId())
                .setBuyCallback(new BuyCallback() {
                    @Override
                    public void onFail(Error error) {
                        // A cancel by the user is logged as cancel and any other error as failure;
                        // both show the same failure toast.
                        if ("userCanceled".equals(error.getMsg())) {
                            NonogramPuzzleAnalyze.getInstance().logPurchaseComplete("cancel", sku, null, false);
                        } else {
                            NonogramPuzzleAnalyze.getInstance().logPurchaseComplete("failure", sku, null, false);
                        }
                        Toast.makeText(activity, R.string.purchase_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Purchase purchase) {
                        NonogramPuzzleAnalyze.getInstance().logPurchaseComplete("success", sku, purchase.getOrderId(), false);
                        // Records the time and shows the success dialog, then refreshVipState
                        // rereads purchases to update the flag.
                        saveSubscribeTime(sku);
                        new SubscribeSuccessDialog(activity, "from_subscribe_success").show();
                        refreshVipState();
                    }
                });
        if (oldPurchaseWrapper != null) {
            buyParams.setOldSku(oldPurchaseWrapper.getSku(), oldPurchaseWrapper.getPurchaseToken(), oldPurchaseWrapper.getOrderId());
        }
        purchaseManager.buy(buyParams);
    }

    /**
     * Single fixed in-app product id, passed to the PurchaseManager builder in init.
     */
    public List<String> getInAppSkus() {
        List<String> skuList = new ArrayList<>();
        skuList.add("classic_sudoku_remove_ads");
        return skuList;
    }

    public PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    @NonNull
    public LiveData<Boolean> getVipState() {
        return vipState;
    }

    public List<String> getSubsSkus() {
        List<String> skuList = new ArrayList<>();
        skuList.add("sub_7_days");
        skuList.add("sub_1_month");
        skuList.add("sub_1_year");

        return skuList;
    }

    public void init(App app) {
        if (AppInfo.isStrictMode()) {
            vipState.postValue(true);
        } else {
            if (AppInfo.isDebugMode()) {
                // Debug override: 1 forces subscribed and 2 forces not subscribed. Any other
                // value, including -1 when unset, falls back to the stored preference.
                int debugVipState = PrefsUtil.getInt("debug_vip_state", -1);
                switch (debugVipState) {
                    case 1:
                        vipState.postValue(true);
                        break;
                    case 2:
                        vipState.postValue(false);
                        break;
                    default:
                        vipState.postValue((PrefsUtil.getInt("subscribe_success", 0) == 1));
                }
            } else {
                vipState.postValue((PrefsUtil.getInt("subscribe_success", 0) == 1));
            }
        }
        purchaseManager = new PurchaseManager.Builder(app)
                .setSubsSkuList(getSubsSkus())
                .setInAppSkuList(getInAppSkus())
                .setDebug(AppInfo.isDebugMode())
                .setProductionId(AppInfo.getAnalyticsKey())
                .setConnectedCallback(new ConnectedCallback() {
                    // Per-callback flag, so only the first successful connection refreshes the
                    // state and later reconnects skip it.
                    boolean refreshed;

                    @Override
                    public void onSuccess() {
                        if (AppInfo.isDebugMode()) {
                            // When a debug override is set, it is never replaced by real purchase
                            // data.
                            if (PrefsUtil.getInt("debug_vip_state", -1) != -1) {
                                return;
                            }
                        }
                        if (!refreshed) {
                            refreshVipState();
                            refreshed = true;
                        }
                    }

                    @Override
                    public void onFail(Error error) {

                    }
                })

                .build();
    }


    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private final static SubscriptionManager instance = new SubscriptionManager();
    }

    /**
     * postValue applies later on the main thread, so right after init this may still see null and
     * return false.
     */
    public boolean isVip() {
        return vipState.getValue() != null && vipState.getValue();
    }

    public boolean refreshVipState() {
        // A null purchase list returns false but leaves the current state and preference
        // unchanged, while an empty list marks the user unsubscribed.
        List<Purchase> allPurchases = purchaseManager.queryAllPurchases();
        if (allPurchases == null) {
            return false;
        }
        List<String> subsSkus = getSubsSkus();
        for (Purchase purchase : allPurchases) {
            if (purchase != null && subsSkus.contains(purchase.getSku())) {
                markSubscribed();
                return true;
            }
        }
        markUnsubscribed();
        return false;
    }
}
