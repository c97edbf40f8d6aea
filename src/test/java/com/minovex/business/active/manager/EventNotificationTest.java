/*
 * Checks that an event the server announces schedules a reminder alarm, and that firing the alarm
 * posts a notification. The server is set to open the event in two hours before it is started as a
 * proxy. Starting the home screen stores an Alarm, which is found by label. The test then calls
 * AlarmReceiver.onReceive itself with that alarm's id instead of waiting for the system to fire
 * it.
 */
package com.minovex.business.active.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.minovex.AppFlow;
import com.minovex.common.alarm.AlarmReceiver;
import com.minovex.common.alarm.AlarmUtils;
import com.minovex.data.db.SudokuAlarmDataBase;
import com.minovex.data.db.dao.AlarmDao;
import com.minovex.data.db.entity.Alarm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import server.StandInServer;
import server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class EventNotificationTest {

    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    /** An announced event schedules its notification for the time it opens; the alarm shows it. */
    @Test
    public void announcedEventNotifiesWhenItOpens() throws Exception {
        // Set before startAsProxy, so the event data it serves already carries the two-hour
        // opening.
        standIn.server().setOpensIn(Duration.ofHours(2));
        standIn.startAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        AppFlow.startToHome();

        AlarmDao alarms = SudokuAlarmDataBase.getInstance().alarmDao();
        // The same findByLabel arguments are used twice: first polled until the alarm exists, then
        // to read it.
        assertTrue(AppFlow.await(() -> alarms.findByLabel("1", 2) != null));
        Alarm alarm = alarms.findByLabel("1", 2);
        // The reminder is due at the event info's endTime, which must still be in the future.
        assertEquals(ActiveManager.getInstance().getActiveInfo(StandInServer.EVENT_ID).getEndTime(),
                alarm.getReminderTime());
        assertTrue(alarm.getReminderTime() > System.currentTimeMillis());

        // The intent comes from createAlarmIntent with the alarm's id as the alarmId extra, and
        // idle runs whatever the receiver posts before notifications are read.
        new AlarmReceiver().onReceive(app, AlarmUtils.createAlarmIntent(app).putExtra("alarmId", alarm.getId()));
        AppFlow.idle();
        // Takes the first posted notification, so it must be the event's.
        Notification shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("The jigsaw event is open.", Shadows.shadowOf(shown).getContentText().toString());
    }
}
