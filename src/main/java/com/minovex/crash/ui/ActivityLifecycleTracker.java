package com.minovex.crash.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import android.util.Log;

/**
 * Logs a line for each screen that is created, resumed or destroyed so the log
 * before a crash tells which screen was in front.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private void log(Activity activity, String event) {
        Log.i("Lifecycle", activity.getClass().getSimpleName() + " " + event);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
    }
}
