/*
 * Tracks whether the app is in the foreground by counting started minus stopped activities through
 * lifecycle callbacks registered per Application. A start at count zero resumes AdHelper and
 * unpauses banners, a stop that leaves the count at or below zero pauses both, and the first start
 * after such a stop runs every registered Action. Separately, the first created activity whose
 * class AdSdkConfigurator allows marks the init and config-update pending tasks ready, once per
 * monitor. All of this state lives in the singleton, so one counter is shared by every registered
 * application.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.minovex.adsdk.common.Action;
import com.minovex.adsdk.common.PendingTasks;
import com.minovex.adsdk.common.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForegroundMonitor {
    private static volatile ForegroundMonitor instance;

    public static ForegroundMonitor getInstance() {
        if (instance == null) {
            synchronized (ForegroundMonitor.class) {
                if (instance == null) {
                    instance = new ForegroundMonitor();
                }
            }
        }
        return instance;
    }

    private ForegroundMonitor() {

    }

    /**
     * Count of started activities not yet stopped; it can dip below zero, and onActivityStarted
     * resets it to 0.
     */
    private int activityCount = 0;
    /**
     * Set when a stop leaves no started activity and cleared by the next start, which then
     * notifies listeners. It is false at process start, so the very first entry to the foreground
     * notifies nobody.
     */
    private boolean wasInBackground = false;

    /**
     * Duplicates under Action.equals are ignored, so each action runs at most once per return to
     * the foreground.
     */
    public void addListener(Action action) {
        if (listeners.contains(action)) {
            return;
        }
        listeners.add(action);
    }

    /**
     * Runs listeners synchronously in insertion order on the calling thread. An action must not
     * add a new listener while running, because the ArrayList iterator would throw
     * ConcurrentModificationException.
     */
    public void notifyListeners() {
        for (Action action : listeners) {
            action.run();
        }
    }

    /**
     * Keys are Application hash codes, so registration is skipped for any application whose
     * hashCode matches one already seen.
     */
    private Set<Integer> registeredApplications = new HashSet<Integer>();
    private List<Action> listeners = new ArrayList<>();
    /**
     * Guards the one-time release of pending tasks in onActivityCreated.
     */
    private boolean initialized = false;

    /**
     * Registers the lifecycle callbacks once per application.
     */
    public void register(Application application) {
        // A null application is ignored without error.
        if(application != null) {
            if (registeredApplications.contains(application.hashCode())) {
                return;
            }
            registeredApplications.add(application.hashCode());

            Logger.warn("ADSDK_ForeGroundListen", "observeForeGround registerActivityLifecycleCallbacks");
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityCreated(Activity activity, Bundle saveInstance) {
                    Logger.warn("ADSDK_ForeGroundListen", "onActivityCreated()  mActivityCount = " + activityCount);
                    // Only the first allowed activity triggers this; a rejected activity neither
                    // releases the tasks nor uses up the one-time flag.
                    if (!initialized && AdSdkConfigurator.getInstance()
                            .isActivityAllowed(activity.getClass())) {
                        PendingTasks.getInstance().markReady("task_key_sdk_init");
                        PendingTasks.getInstance().markReady("task_key_sdk_update_ad_config");
                        initialized = true;
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // The reset happens before the zero check, so a negative count left by
                    // unmatched stops still counts as entering the foreground.
                    if (activityCount < 0) {
                        activityCount = 0;// guard against a negative count
                    }
                    if (activityCount == 0) {
                        Logger.warn("ADSDK_ForeGroundListen", "enter foreground ");
                        AdHelper.getInstance().resume();
                        AdHelper.getInstance().setBannersPaused(false);
                    }
                    activityCount++;

                    // Example: a single activity stops (count 1 to 0, flag set) and then restarts
                    // (0 to 1), so AdHelper resumes first and the listeners run afterwards.
                    if(wasInBackground) {
                        wasInBackground = false;
                        notifyListeners();
                    }
                    Logger.warn("ADSDK_ForeGroundListen", "onActivityStarted()  mActivityCount = " + activityCount);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Logger.warn("ADSDK_ForeGroundListen", "onActivityResumed()  mActivityCount = " + activityCount);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    activityCount--;
                    // The flag is recomputed on every stop, so a stop that leaves other activities
                    // started clears it.
                    wasInBackground = activityCount <= 0;
                    Logger.warn("ADSDK_ForeGroundListen", "onActivityStopped()  mActivityCount = " + activityCount);
                    // The pause repeats on every stop while the count stays at or below zero.
                    if (activityCount <= 0) {
                        Logger.warn("ADSDK_ForeGroundListen", "enter background ");
                        AdHelper.getInstance().pause();
                        AdHelper.getInstance().setBannersPaused(true);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }
}
