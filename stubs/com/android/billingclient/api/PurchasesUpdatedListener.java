package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's PurchasesUpdatedListener (billing 3.x, not served here).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
