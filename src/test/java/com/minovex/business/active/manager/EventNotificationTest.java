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

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventNotificationTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StandInServer server;

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop();
        }
    }

    /** An announced event schedules its notification for the time it opens; the alarm shows it. */
    @Test
    public void announcedEventNotifiesWhenItOpens() throws Exception {
        server = new StandInServer(0, new File("stubs/server/event"), temp.newFolder("uploads"));
        server.setOpensIn(Duration.ofHours(2));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        AppFlow.startToHome();

        AlarmDao alarms = SudokuAlarmDataBase.getInstance().alarmDao();
        assertTrue(AppFlow.await(() -> alarms.findByLabel("1", 2) != null));
        Alarm alarm = alarms.findByLabel("1", 2);
        assertEquals(ActiveManager.getInstance().getActiveInfo(StandInServer.EVENT_ID).getEndTime(),
                alarm.getReminderTime());
        assertTrue(alarm.getReminderTime() > System.currentTimeMillis());

        new AlarmReceiver().onReceive(app, AlarmUtils.createAlarmIntent(app).putExtra("alarmId", alarm.getId()));
        AppFlow.idle();
        Notification shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("The jigsaw event is open.", Shadows.shadowOf(shown).getContentText().toString());
    }
}
