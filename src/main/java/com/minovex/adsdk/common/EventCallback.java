/*
 * Receives an event name, a string passed as adInfoJson, and a Bundle of parameters.
 */
package com.minovex.adsdk.common;

import android.os.Bundle;

public interface EventCallback {
    void onEventWithParams(String event, String adInfoJson, Bundle params);
}
