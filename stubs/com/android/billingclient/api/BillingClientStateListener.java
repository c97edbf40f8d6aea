package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingClientStateListener (billing 3.x, not served here).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
