package com.minovex.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.minovex.AppFlow;
import com.minovex.business.dc.CalendarFragment;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.common.notification.NotificationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Later starts: the splash routes by the extras a notification tap carries. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /** Starts the launcher with these extras and returns the screen it hands on to. */
    static Intent launchWith(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtras(extras);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Some routes wait on a worker thread or a timeout.
        for (int i = 0; i < 100; i++) {
            AppFlow.idle();
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the splash started nothing");
    }

    static Intent type(NotificationType type) {
        return new Intent().putExtra("type", type.getName());
    }

    static HomeActivity openHome(Intent started) {
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        AppFlow.idle();
        return home;
    }

    @Test
    public void notificationTypesPickHomeCalendarOrGame() {
        AppFlow.startToHome();

        assertEquals(HomeFragment.class, HomeTabsTest.shownTab(openHome(launchWith(new Intent()))));
        assertEquals(CalendarFragment.class,
                HomeTabsTest.shownTab(openHome(launchWith(type(NotificationType.DC)))));
        // An unknown type, or a specific game without its mode, falls back to Home.
        assertEquals(HomeFragment.class, HomeTabsTest.shownTab(openHome(
                launchWith(new Intent().putExtra("type", "no-such-type")))));
        assertEquals(HomeFragment.class, HomeTabsTest.shownTab(openHome(
                launchWith(type(NotificationType.SPECIFIC).putExtra("question", "{}")))));

        String question = "{\"id\":7001,\"w\":5,\"h\":5,\"question\":\"xoxoxooOOoooxoooooOoxoxox\"}";
        Intent game = launchWith(type(NotificationType.SPECIFIC)
                .putExtra("question", question).putExtra("mode", "Easy"));
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());

        // No event is running, so an event notification gives up waiting and goes Home.
        assertEquals(HomeFragment.class,
                HomeTabsTest.shownTab(openHome(launchWith(type(NotificationType.ACTIVITY)))));
    }

    @Test
    public void startOrResumeOpensANewLevelGame() {
        AppFlow.startToHome();
        Intent game = launchWith(type(NotificationType.START_OR_RESUME_NEW_GAME));
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        AppFlow.idle();
        assertNotNull(main);
    }
}
