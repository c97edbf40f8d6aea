package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's SkuDetailsResponseListener (billing 3.x, not served here).
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
