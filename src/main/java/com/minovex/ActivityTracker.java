/*
 * Tracks the app's activities through one set of lifecycle callbacks that register installs on the
 * application. A counter of started-but-not-stopped activities decides whether the app is in the
 * foreground. Foreground listeners get true when the count leaves zero and false when it drops
 * back to zero or below. Activities are kept in a list from create to destroy, and every lifecycle
 * event is logged once privacy consent is stored. register must run before the counter or the list
 * change.
 */
package com.minovex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.minovex.common.utils.EventTracker;
import com.minovex.crash.callback.BiCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {
    /**
     * Created eagerly, so getInstance never returns null and all state lives on this one object.
     */
    private static final ActivityTracker instance = new ActivityTracker();


    /**
     * Holds each activity between its created and destroyed callbacks; null until register runs.
     */
    private List<Activity> activities;
    /**
     * Count of start callbacks minus stop callbacks; a value above zero means the app is in the
     * foreground.
     */
    private int startedCount;
    /**
     * Created lazily by addForegroundListener; null means no listener was ever added.
     */
    private List<BiCallback<Boolean, Activity>> foregroundListeners;


    public static ActivityTracker getInstance() {
        return instance;
    }

    public void register(App application) {
        // Read once at registration and embedded in every logged message.
        int pid = android.os.Process.myPid();
        activities = new ArrayList<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            private void logActivityEvent(Activity activity, String event) {
                // The preference flag is read on every event, so logging begins as soon as consent
                // is stored, without registering again.
                if (!AppConfig.INSTANCE.isAgreedPrivacy()) {
                    return;
                }
                Bundle bundle = new Bundle();
                String className = activity.getClass().getSimpleName();
                // The message has the form pid_SimpleClassName_event, for example
                // 1234_MainActivity_paused.
                bundle.putString("msg", String.format("%s_%s_%s", pid, className, event));
                EventTracker.logEventWithParams("activity_change", bundle);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logActivityEvent(activity, "created");
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                logActivityEvent(activity, "destroyed");
                activities.remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                logActivityEvent(activity, "paused");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                logActivityEvent(activity, "resumed");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A stop with no matching start can push the count below zero; resetting it here
                // makes the next start count as entering the foreground.
                if (startedCount < 0) {
                    startedCount = 0;
                }

                // Only the move from 0 to 1 notifies listeners, so two activities starting in a
                // row produce a single true.
                if (startedCount == 0) {
                    System.currentTimeMillis();
                    if (foregroundListeners != null) {
                        // Listeners run in insertion order; adding or removing a listener from
                        // inside accept changes the ArrayList during iteration and makes the
                        // iterator throw ConcurrentModificationException.
                        for (BiCallback<Boolean, Activity> p : foregroundListeners) {
                            p.accept(true, activity);
                        }
                    }
                }

                ++startedCount;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Trace: with two started activities the count goes 2 to 1 and returns early, then
                // 1 to 0 and listeners get false with the last stopped activity; if the count goes
                // below zero, each further stop reports false again.
                --startedCount;
                if (startedCount > 0) {
                    return;
                }
                if (foregroundListeners != null) {
                    for (BiCallback<Boolean, Activity> p : foregroundListeners) {
                        p.accept(false, activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }


    /**
     * check app if foreground, base activity lifecycle
     *
     * @return if at foreground
     */
    public boolean isForeground() {
        return startedCount > 0;

    }

    /**
     * The list allows duplicates, so a listener added twice is called twice per change.
     */
    public void addForegroundListener(BiCallback<Boolean, Activity> foregroundListener) {
        if (foregroundListeners == null) {
            foregroundListeners = new ArrayList<>();
        }
        foregroundListeners.add(foregroundListener);
    }

    public void removeForegroundListener(BiCallback<Boolean, Activity> foregroundListener) {
        if (foregroundListeners == null) {
            return;
        }
        // Removes only the first matching entry; does nothing if the listener was never added.
        foregroundListeners.remove(foregroundListener);
    }
}
