/*
 * Public setter for ScreenWakeLockManager's package-private preference field, which init reads
 * when it starts observing the screen-on setting.
 */
package com.minovex.common.utils;

import com.minovex.repository.SettingsLiveDataRepository;

public final class WakeLockAccessor {
    public static void setPreference(ScreenWakeLockManager instance, SettingsLiveDataRepository screenTimeOutPref) {
        instance.screenTimeOutPref = screenTimeOutPref;
    }
}
