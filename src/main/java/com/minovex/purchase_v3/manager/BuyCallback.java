package com.minovex.purchase_v3.manager;

import com.android.billingclient.api.Purchase;

/**
 * The end of one purchase flow.
 */
public interface BuyCallback {

    void onSuccess(Purchase purchase);

    void onFail(Error error);
}
