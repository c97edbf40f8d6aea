/*
 * Receives an event identifier together with a Bundle of event data.
 */
package com.minovex.adsdk.common;

import android.os.Bundle;

public interface BundleCallback {
    void onEvent(String eventId, Bundle bundle);
}
