/*
 * Reports a load outcome: onSuccess with no data, or onFailure with an AdError2.
 */
package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdError2;

public interface LoadCallback {

    void onSuccess();

    void onFailure(AdError2 adError2);
}
