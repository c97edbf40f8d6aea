/*
 * Gives code in other packages a way to assign SettingActivity's package-private settings field.
 */
package com.minovex.business.settings.activity;

import com.minovex.business.settings.SettingsManager;

public final class SettingActivityBridge  {

    public static void setSettings(SettingActivity activity, SettingsManager settings) {
        activity.settings = settings;
    }

}
