/*
 * Declares three hooks, onRequest, onResponse and onError, each taking one JSONObject.
 */
package com.minovex.adsdk.common;

import org.json.JSONObject;

public interface JsonCallback {

    void onRequest(JSONObject jsonRequest);

    void onResponse(JSONObject jsonResponse);

    void onError(JSONObject jsonError);
}
