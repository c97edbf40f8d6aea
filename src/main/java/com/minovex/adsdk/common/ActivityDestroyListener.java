/*
 * Receives an activity after ActivityTracker removes it on destruction.
 */
package com.minovex.adsdk.common;

import android.app.Activity;

public interface ActivityDestroyListener {
    void onActivityDestroyed(Activity activity);
}
