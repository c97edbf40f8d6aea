package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's ConsumeResponseListener (billing 3.x, not served here).
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
