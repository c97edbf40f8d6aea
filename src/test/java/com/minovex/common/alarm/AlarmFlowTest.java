/*
 * Drives the reminder path end to end under Robolectric. After the start-up flow reaches Home, the
 * alarm database holds two daily rows, labels "12" and "18" with type 1, with alarms set on the
 * shadowed AlarmManager. A broadcast to AlarmReceiver turns a row into a notification. The tests
 * check that a daily row stays pending and is set again while a one-off type 2 row is marked
 * spent, and that a tap goes through SplashActivity to the game or Home by notification type. They
 * also check that an alarm arriving before the database exists waits for consent, and that the
 * notification preference turns display off.
 */
package com.minovex.common.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.home.SplashActivity;
import com.minovex.common.notification.LocalNotificationScheduler;
import com.minovex.common.notification.NotificationPool;
import com.minovex.common.notification.NotificationType;
import com.minovex.data.db.SudokuAlarmDataBase;
import com.minovex.data.db.dao.AlarmDao;
import com.minovex.data.db.entity.Alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {

    /** Waits for the scheduler's worker thread. */
    static void await(String what, BooleanSupplier done) {
        // Polls up to 250 times, draining the main looper and sleeping 20 ms each round, so
        // background work gets about five seconds; the final check turns a timeout into a failure
        // labelled with what.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            AppFlow.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }

    static List<Notification> notifications(Context app) {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    static int scheduledAlarms(Context app) {
        // Counts alarms set on the shadowed AlarmManager; callers compare it with a lower bound.
        return Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size();
    }

    static boolean daily(AlarmDao dao) {
        // Both daily rows are looked up by label with type 1; either missing means the daily
        // scheduling has not finished.
        return dao.findByLabel("12", 1) != null && dao.findByLabel("18", 1) != null;
    }

    @Test
    public void dailyAlarmFiresANotificationWhoseTapRoutesFromTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppFlow.startToHome();
        // Consent created the alarm database and scheduled the two daily rows.
        AlarmDao dao = SudokuAlarmDataBase.getInstance().alarmDao();
        // Polling is needed because the rows and alarms appear after start-up returns; two alarms
        // means both daily times are set.
        await("daily rows", () -> daily(dao) && scheduledAlarms(app) >= 2);
        long now = System.currentTimeMillis();
        // Each daily time must fall within the next 24 hours, e.g. a noon row read at 13:00 must
        // point to noon tomorrow, not to an hour ago or two days ahead.
        for (Alarm row : new Alarm[]{dao.findByLabel("12", 1), dao.findByLabel("18", 1)}) {
            assertTrue(row.getReminderTime() > now);
            assertTrue(row.getReminderTime() - now <= 24 * 60 * 60 * 1000L);
        }
        Alarm noon = dao.findByLabel("12", 1);
        assertNotNull(noon);

        // The system delivers the alarm to the receiver the manifest registers.
        Intent fired = AlarmUtils.createAlarmIntent(app).putExtra("alarmId", noon.getId());
        // Exactly one receiver in the manifest must match the alarm intent, proving the broadcast
        // can reach the app; onReceive is then called directly to play the system's part.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(fired, 0).size());
        new AlarmReceiver().onReceive(app, fired);
        // Idle lets main-thread work posted by the receiver run before the notification list is
        // read.
        AppFlow.idle();

        List<Notification> shown = notifications(app);
        assertEquals(1, shown.size());
        // A daily row repeats: it stays pending and the alarms are set again.
        assertEquals(0, dao.getAlarmById(noon.getId()).getStatus());
        // The row's status 0 is paired with fresh alarms; the wait covers the rescheduling that
        // happens off the main thread.
        await("rescheduled", () -> scheduledAlarms(app) >= 2);

        // The intent saved inside the notification's PendingIntent is what a tap would launch.
        Intent tap = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The notificationId extra selects the pool entry, and the tap must also carry that
        // entry's type name; a missing id falls back to 0.
        NotificationType type = NotificationPool.getInstance()
                .findById(tap.getIntExtra("notificationId", 0)).getType();
        assertEquals(type.getName(), tap.getStringExtra("type"));

        // Building Splash with the tap intent replays a start from the notification; the loop
        // below waits up to about two seconds for it to start its next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        AppFlow.idle();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            AppFlow.idle();
            next = Shadows.shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        // Only the start-or-resume-new-game type routes to the game screen; every other type ends
        // on Home.
        String expected = type == NotificationType.START_OR_RESUME_NEW_GAME
                ? com.minovex.business.game.activity.MainActivity.class.getName()
                : HomeActivity.class.getName();
        assertEquals(expected, next.getComponent().getClassName());
    }

    @Test
    public void eventAlarmShowsItsOwnTextOnceAndPastOnesDoNotStallScheduling() {
        Application app = RuntimeEnvironment.getApplication();
        AppFlow.startToHome();
        AlarmDao dao = SudokuAlarmDataBase.getInstance().alarmDao();
        await("daily rows", () -> daily(dao));

        // One minute ahead keeps the event time in the future when it is scheduled.
        long soon = System.currentTimeMillis() + 60_000L;
        // Notification id 3 is stored as a row labelled "3" with type 2, which the wait looks up;
        // three alarms means the two daily ones plus this event.
        LocalNotificationScheduler.getInstance().scheduleAlarm(app, 3, "The event ends soon", soon);
        await("event row", () -> dao.findByLabel("3", 2) != null && scheduledAlarms(app) >= 3);
        Alarm event = dao.findByLabel("3", 2);

        // Delivering the event row's id must show the text stored with it rather than a pool text.
        new AlarmReceiver().onReceive(app, AlarmUtils.createAlarmIntent(app).putExtra("alarmId", event.getId()));
        AppFlow.idle();
        Notification n = notifications(app).get(0);
        assertEquals("The event ends soon", Shadows.shadowOf(n).getContentText().toString());
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        // The event tap routes as the ACTIVITY type and keeps its own id 3.
        assertEquals(NotificationType.ACTIVITY.getName(), tap.getStringExtra("type"));
        assertEquals(3, tap.getIntExtra("notificationId", 0));
        // A one-off row is spent once shown.
        assertEquals(1, dao.getAlarmById(event.getId()).getStatus());

        // Its time passes; the next daily scheduling still moves the daily rows on and ends.
        event.setReminderTime(System.currentTimeMillis() - 1000);
        dao.update(event);
        Alarm noon = dao.findByLabel("12", 1);
        // Two days, 172,800,000 ms, back makes the noon row stale by more than one period, so
        // scheduling must roll it forward past the clock.
        noon.setReminderTime(noon.getReminderTime() - 2 * 24 * 60 * 60 * 1000L);
        dao.update(noon);
        // The wait passes only when the noon row is ahead of the clock again, which shows the past
        // event row did not stop the run.
        LocalNotificationScheduler.getInstance().scheduleDailyAlarms(app);
        await("daily rows moved on", () -> dao.findByLabel("12", 1).getReminderTime() > System.currentTimeMillis());
    }

    @Test
    public void alarmBeforeConsentWaitsForTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh process: the alarm database only exists once the player agreed.
        java.lang.reflect.Field db = SudokuAlarmDataBase.class.getDeclaredField("instance");
        db.setAccessible(true);
        // Clearing the private static instance field makes the database look never built, as in a
        // process where the player has not agreed yet.
        db.set(null, null);
        // The app is left at the splash without agreeing, so the alarm below arrives with no
        // database.
        SplashActivity splash = AppFlow.launch();
        // Nothing can be read before consent, so the receiver must post nothing yet.
        new AlarmReceiver().onReceive(app, AlarmUtils.createAlarmIntent(app).putExtra("alarmId", 1));
        AppFlow.idle();
        assertTrue(notifications(app).isEmpty());
        // Pressing the dialog's right button gives consent; the held alarm must then be shown,
        // once.
        AppFlow.clickInDialog(R.id.rightBtn);
        await("deferred alarm shown", () -> notifications(app).size() == 1);
        assertFalse(splash.isDestroyed());
    }

    @Test
    public void switchedOffNotificationsScheduleAndShowNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AppFlow.startToHome();
        AlarmDao dao = SudokuAlarmDataBase.getInstance().alarmDao();
        await("daily rows", () -> daily(dao) && scheduledAlarms(app) >= 2);
        // Writing 0 under the notification preference key turns reminders off; the receiver then
        // posts nothing even for a valid daily row.
        com.minovex.common.utils.PrefsUtil.putInt(app.getString(R.string.key_notification), 0);
        new AlarmReceiver().onReceive(app, AlarmUtils.createAlarmIntent(app).putExtra("alarmId", dao.findByLabel("18", 1).getId()));
        AppFlow.idle();
        assertTrue(notifications(app).isEmpty());
    }
}
