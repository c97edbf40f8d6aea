/*
 * ViewModel reading and writing boolean settings through SettingsLiveDataRepository, using the
 * current value of the returned LiveData rather than observing it. The notification setting uses
 * legacy storage under a string resource key, and enabling it also schedules daily alarms.
 */
package com.minovex.business.settings;

import android.app.Application;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.base.BaseViewModel;
import com.minovex.common.notification.LocalNotificationScheduler;
import com.minovex.repository.SettingsLiveDataRepository;

public class SettingsManager extends BaseViewModel {
    private final Application application;
    private final SettingsLiveDataRepository preferences;

    public SettingsManager(@NonNull Application application, SettingsLiveDataRepository settingsLiveDataRepository) {
        super(application);
        this.application = application;
        preferences = settingsLiveDataRepository;
    }

    public boolean isNotificationEnabled(boolean defaultValue) {
        // getValue may return null before the LiveData holds a value, so the caller's default is
        // used in that case.
        Boolean bool = preferences.observeLegacyBoolean(
                application.getString(R.string.key_notification),
                defaultValue).getValue();
        return bool == null ? defaultValue : bool;
    }

    public boolean getBooleanByKey(String key, boolean defaultValue) {
        Boolean bool = preferences.observeBoolean(key, defaultValue).getValue();
        return bool == null ? defaultValue : bool;
    }

    public void setNotificationEnabled(boolean enabled) {
        // Only enabling schedules alarms; disabling just stores false without cancelling anything.
        if (enabled) {
            LocalNotificationScheduler.getInstance().scheduleDailyAlarms(application);
        }
        preferences.setLegacyBoolean(application.getString(R.string.key_notification), enabled);
    }

    /**
     * The resource id is resolved to its string, which becomes the preference key.
     */
    public void setBooleanByResId(int resId, boolean value) {
        preferences.setBoolean(application.getString(resId), value);
    }
}
