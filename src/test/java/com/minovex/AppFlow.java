package com.minovex;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.home.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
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
        installProviders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return splash;
    }

    private static Application providersOf;

    /**
     * Android creates the manifest's content providers, with the Application as their context,
     * before Application.onCreate (the ad layer starts itself in one). Robolectric creates none,
     * and its controller hands a provider the base context, so the first launch does it here.
     */
    private static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        if (providersOf == app) {
            return;
        }
        providersOf = app;
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ContentProvider provider = Class.forName(info.name).asSubclass(ContentProvider.class)
                        .getDeclaredConstructor().newInstance();
                provider.attachInfo(app, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fragment of this type that the activity shows, or null when it shows none. */
    public static <T extends androidx.fragment.app.Fragment> T shownFragment(
            androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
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

    /** Opens Settings from Home's header and waits for the row, as the list inflates off the main thread. */
    public static <T extends Activity> T openSettings(HomeActivity home, int row) {
        home.findViewById(R.id.settingIncoParent).performClick();
        T settings = next(home);
        if (!await(() -> settings.findViewById(row) != null)) {
            throw new AssertionError("settings row never shown");
        }
        return settings;
    }

    /** Where the view is drawn in its window, after its translation and its scale about its pivot. */
    public static android.graphics.RectF drawnRect(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new android.graphics.RectF(at[0], at[1],
                at[0] + v.getWidth() * v.getScaleX(), at[1] + v.getHeight() * v.getScaleY());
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
