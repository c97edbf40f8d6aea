/*
 * Reports each handled error twice, as a local "error" file through CrashHandler.saveCrashAsync
 * and to Firebase Crashlytics, and asks Crashlytics to send queued reports.
 */
package com.minovex.crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.minovex.App;

public class CrashReporter {

    /**
     * The nested holder class defers creating the shared instance until getInstance first runs.
     */
    private static class Holder {
        private static CrashReporter instance = new CrashReporter();
    }


    public static CrashReporter getInstance() {
        return Holder.instance;
    }

    public CrashReporter() {
    }

    public void uploadUnsent() {
        try {
            FirebaseCrashlytics.getInstance().sendUnsentReports();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordError(Throwable e) {
        try {
            CrashHandler.saveCrashAsync(App.getInstance(), e, "error");
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
