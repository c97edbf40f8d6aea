package tracking.app.core;

import android.app.Application;

/**
 * Stand-in for an outside app-tracking SDK (not served here, and no class of the project does
 * its job): init only remembers the application; nothing is tracked or sent.
 */
public class AppTracker {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
