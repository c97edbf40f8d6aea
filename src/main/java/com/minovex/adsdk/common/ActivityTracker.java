/*
 * Tracks live activities and forwards activity-destroyed events to listeners. init registers
 * lifecycle callbacks on the Application once per hash code; after that, created activities are
 * appended to a list, and destroyed ones are removed before notifyActivityDestroyed runs.
 * getTopActivity reads the newest entry in that list.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityTracker {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built tracker
     * to other threads.
     */
    private static volatile ActivityTracker instance;
    private Application application;
    /**
     * Hash codes of Applications that already have callbacks; a repeat init with the same
     * Application returns before registering a second set.
     */
    private final Set<Integer> registeredHashes = new HashSet<>();
    private final List<Activity> activities = new ArrayList<>();
    private final List<ActivityDestroyListener> listeners = new ArrayList<>();

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }

        return instance;
    }

    public void addListener(ActivityDestroyListener listener) {
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getTopActivity() {
        try {
            // Returns the most recently created activity that is still alive, which is not
            // necessarily the resumed one. For example, if A and then B are created and B is
            // destroyed, A is returned. An empty list yields null.
            if (activities.size() > 0) {
                return activities.get(activities.size()-1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    public void notifyActivityDestroyed(Activity activity) {
        // Iterates a copy, so a listener may remove itself or add others during the callback
        // without a ConcurrentModificationException.
        for (ActivityDestroyListener listener : new ArrayList<>(listeners)) {
            listener.onActivityDestroyed(activity);
        }
    }

    public void init(Application application) {
        // The field is set before the null and duplicate checks, so even a null or repeated call
        // replaces the stored Application.
        this.application = application;
        if (application == null) {
            return;
        }

        if (!registeredHashes.contains(application.hashCode())) {
            registeredHashes.add(application.hashCode());
        } else {
            return;
        }


        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Removed first, so listeners that call getTopActivity no longer see the destroyed
                // activity.
                activities.remove(activity);
                notifyActivityDestroyed(activity);
            }
        });
    }

    public void removeListener(ActivityDestroyListener listener) {
        listeners.remove(listener);
    }

    public void setApplication(Application application) {
        this.application = application;
    }

}
