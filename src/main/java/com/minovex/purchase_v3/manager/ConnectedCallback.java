package com.minovex.purchase_v3.manager;

/**
 * The end of connecting to the billing service.
 */
public interface ConnectedCallback {

    void onSuccess();

    void onFail(Error error);
}
