/*
 * Loads subscription prices for the weekly, monthly and yearly SKUs and publishes them as one
 * SubscriptionPrices value through LiveData. The constructor starts loading at once. Details
 * already held in the PurchaseManager's map are applied right away; otherwise a "subs" query runs
 * and its callback applies the result. SubscriptionManager.init must have run first, since that is
 * where the PurchaseManager read here is created.
 */
package com.minovex.iap.subscription;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.SkuDetails;
import com.minovex.iap.SubscriptionPrices;
import com.minovex.purchase_v3.manager.PurchaseManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class SkuPriceLoader {
    private final MutableLiveData<SubscriptionPrices> liveData = new MutableLiveData<>();
    private SubscriptionPrices skuInfo;

    private List<SkuDetails> skuDetailsList;

    public SkuPriceLoader() {
        loadSkus();
    }

    /**
     * Returns the currency code of the first entry, not a title, or null for a null or empty list;
     * applySkus stores it as the trial price.
     */
    private String firstTitle(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            SkuDetails skuDetailsWrapper = skuDetailsList.get(0);
            return skuDetailsWrapper.getPriceCurrencyCode();
        }
        return null;
    }

    /**
     * Matches on the sku and divides the price in micros by one million, always with a dot separator because of
     * Locale.US. For example, 4990000 gives "4.99". Returns null if the sku is absent.
     */
    private String formatPrice(List<SkuDetails> skuDetailsList, String targetSku) {
        for (SkuDetails skuDetailsWrapper : skuDetailsList) {
            String sku = skuDetailsWrapper.getSku();
            if (sku.equals(targetSku)) {
                float rate = skuDetailsWrapper.getPriceAmountMicros() / 1000000f;
                return String.format(Locale.US, "%.2f", rate);
            }
        }
        return null;
    }


    /**
     * Returns the price text of the first entry whose sku matches, or null when no entry does.
     */
    private String findPrice(List<SkuDetails> skuDetailsList, String targetSku) {
        for (SkuDetails skuDetailsWrapper : skuDetailsList) {
            String sku = skuDetailsWrapper.getSku();
            if (sku.equals(targetSku)) {
                return skuDetailsWrapper.getPrice();
            }
        }
        return null;
    }

    /**
     * A fresh SubscriptionPrices is created on each load, so a failed query publishes one with
     * every field unset.
     */
    private void loadSkus() {
        skuInfo = new SubscriptionPrices();
        List<String> skuList = SubscriptionManager.getInstance().getSubsSkus();
        PurchaseManager purchaseManager = SubscriptionManager.getInstance().getPurchaseManager();
        Collection<SkuDetails> skuDetailsWrappers = purchaseManager.getSkuDetailsMap().values();
        ArrayList<SkuDetails> skuDetailsWrapperList = new ArrayList<>(skuDetailsWrappers);
        if (skuDetailsWrapperList.size() > 0) {
            applySkus(skuDetailsWrapperList);
        } else {
            purchaseManager.querySkuDetails("subs", skuList,
                    (billingResult, skuDetailsList) -> {
                        // Response code 0 is the billing library's OK code. Any other code, or a
                        // null list, still posts the empty prices so that observers get a value.
                        if (billingResult.getResponseCode() == 0
                                && skuDetailsList != null) {
                            this.skuDetailsList = skuDetailsList;
                            applySkus(skuDetailsList);
                        } else {
                            liveData.postValue(skuInfo);
                        }
                    });
        }
    }

    public LiveData<SubscriptionPrices> getLiveData() {
        return liveData;
    }

    /**
     * Each SKU missing from the list leaves its text and number null. postValue lets this run on
     * the billing callback thread, and observers receive the value later on the main thread.
     */
    void applySkus(List<SkuDetails> skuDetailsList) {
        skuInfo.setProductDetails(skuDetailsList);
        skuInfo.setWeeklyPriceText(findPrice(skuDetailsList, "sub_7_days"));
        skuInfo.setMonthlyPriceText(findPrice(skuDetailsList, "sub_1_month"));
        skuInfo.setYearlyPriceText(findPrice(skuDetailsList, "sub_1_year"));

        skuInfo.setWeeklyPrice(formatPrice(skuDetailsList, "sub_7_days"));
        skuInfo.setMonthlyPrice(formatPrice(skuDetailsList, "sub_1_month"));
        skuInfo.setYearlyPrice(formatPrice(skuDetailsList, "sub_1_year"));
        skuInfo.setTrialPrice(firstTitle(skuDetailsList));
        liveData.postValue(skuInfo);
    }
}
