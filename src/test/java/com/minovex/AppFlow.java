package com.minovex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.home.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: drives the app from its launcher the way Android would, so job tests start where a
 * player starts. Every step runs the main looper, including the app's delayed posts.
 */
public final class AppFlow {
    private AppFlow() {
    }

    /** Runs what the main thread has queued, and what it posts within the next few seconds. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    public static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return splash;
    }

    /** Taps the view with this id in the dialog shown last. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog.findViewById(id);
        v.performClick();
        idle();
    }

    /** The controller of the activity that next() built last, to drive its lifecycle. */
    public static org.robolectric.android.controller.ActivityController<?> lastController;

    /** Builds and shows the activity that {@code from} started last, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<T> c =
                    Robolectric.buildActivity(type, intent).setup();
            lastController = c;
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A first start: the privacy dialog is agreed to, the quiz guide asks how well the player
     * knows nonograms, and "I play them often" leads to Home.
     */
    public static HomeActivity startToHome() {
        SplashActivity splash = launch();
        clickInDialog(R.id.rightBtn);
        Activity quiz = next(splash);
        if (quiz instanceof HomeActivity) {
            // Not the first start in this test run: the app's own state skips the quiz guide.
            return (HomeActivity) quiz;
        }
        clickInDialog(R.id.oftenBtn);
        return next(quiz);
    }

    /** Runs the main looper until the condition holds (work the app hands to other threads). */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
