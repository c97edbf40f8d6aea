package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test code only: makes the billing stand-in hold a purchase (paid), and empties it again.
 */
public final class TestStore {
    private TestStore() {
    }

    public static void own(String sku) throws JSONException {
        String json = new JSONObject().put("orderId", "test-" + sku).put("productId", sku)
                .put("purchaseToken", "token-" + sku).toString();
        BillingClient.ownedPurchases.add(new Purchase(json, "test"));
    }

    public static void clear() {
        BillingClient.ownedPurchases.clear();
    }
}
