/*
 * Keeps the screen on with a full wake lock while the app is in the foreground and the screen-on
 * setting is true. A lazily created singleton is set up once with the App. It then observes the
 * setting as LiveData and listens for foreground changes. Coming to the front acquires the lock if
 * the setting allows it; going to the background always releases it.
 */
package com.minovex.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import androidx.lifecycle.LiveData;

import com.beatles.puzzle.nonogram.R;
import com.minovex.ActivityTracker;
import com.minovex.App;
import com.minovex.repository.SettingsLiveDataRepository;

public class ScreenWakeLockManager {

    private WakeLock wakeLock;
    private LiveData<Boolean> screenOnLiveData;
    SettingsLiveDataRepository screenTimeOutPref;

    public static ScreenWakeLockManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A missing LiveData, or one with no value yet, counts as not requested.
     */
    private boolean isScreenOnRequested() {
        if (screenOnLiveData == null) {
            return false;
        }

        if (screenOnLiveData.getValue() == null) {
            return false;
        }

        return screenOnLiveData.getValue();
    }

    public void init(App app) {
        // The lock also serves as the initialized flag, so repeated init calls do nothing.
        if (wakeLock != null) {
            return;
        }
        app.getSdk().inject(this);

        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wake:" + "sudoku");

        // screenTimeOutPref must be non-null here; WakeLockAccessor.setPreference is a public way
        // to assign it.
        screenOnLiveData = screenTimeOutPref.observeBooleanById(R.string.key_screen_time_out, true);

        if (ActivityTracker.getInstance().isForeground() && isScreenOnRequested()) {
            acquireWakeLock();
        }

        ActivityTracker.getInstance().addForegroundListener((foreground, activity) -> {
            if (foreground) {
                if (isScreenOnRequested()) {
                    acquireWakeLock();
                }
            } else {
                releaseWakeLock();
            }
        });
    }

    @SuppressLint("WakelockTimeout")
    public void acquireWakeLock() {
        // The isHeld checks stop repeated foreground events from stacking holds on the
        // reference-counted lock, so one release frees it.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private static class InstanceHolder {
        private static final ScreenWakeLockManager instance = new ScreenWakeLockManager();
    }
}
