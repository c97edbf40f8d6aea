/*
 * Assigns a SettingsManager to a ClassicChangeActivity's settings field through one static method
 * called from outside the activity.
 */
package com.minovex.business.game.activity;

import com.minovex.business.settings.SettingsManager;

public final class ClassicChangeActivityBinder {
    public static void injectSettings(ClassicChangeActivity activity, SettingsManager settings){
        activity.settings = settings;

    }
}
