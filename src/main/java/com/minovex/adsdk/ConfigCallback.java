/*
 * Callback pair for a config request: the raw response text on success, or a message on failure.
 */
package com.minovex.adsdk;

interface ConfigCallback {
    void onSuccess(String response);

    void onFailure(String msg);
}
