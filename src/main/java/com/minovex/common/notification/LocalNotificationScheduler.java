/*
 * Schedules alarm rows stored in the database and posts local notifications when they fire. Rows
 * of type 1 are recurring reminders, with two daily defaults at hours 12 and 18, and rows of type
 * 2 are per-push messages keyed by a numeric label. scheduleDailyAlarms and scheduleAlarm do their
 * database work on the io scheduler and register each row through AlarmUtils; showNotification
 * runs the delivery checks and then posts either the stored push text under id 9800 or a random
 * pool message under id 7800. The shared singleton holds the in-memory suppressed flag, which
 * suppressAndCancel sets and unsuppress clears.
 */
package com.minovex.common.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppConfig;
import com.minovex.AppInfo;
import com.minovex.business.home.SplashActivity;
import com.minovex.common.alarm.AlarmUtils;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.data.db.SudokuAlarmDataBase;
import com.minovex.data.db.dao.AlarmDao;
import com.minovex.data.db.entity.Alarm;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalNotificationScheduler implements NotificationScheduler {
    /**
     * When true, showNotification drops every notification. The flag lives only in memory, so it
     * is false again in each new process until suppressAndCancel runs.
     */
    private boolean suppressed = false;
    /**
     * Cached lazily by cancelNotifications only; postNotification looks up its own manager on each
     * call.
     */
    private NotificationManager notificationManager;

    private LocalNotificationScheduler() {}

    /**
     * The holder class is initialized by the JVM on the first getInstance call, so the singleton
     * is built once and lazily without explicit locking.
     */
    private static class ManagerHolder {
        private static final LocalNotificationScheduler instance = new LocalNotificationScheduler();
    }

    public static NotificationScheduler getInstance() {
        return ManagerHolder.instance;
    }

    @Override
    public void unsuppress() {
        suppressed = false;
    }

    @Override
    public void suppressAndCancel(Context context) {
        suppressed = true;
        cancelNotifications(context);
    }

    /**
     * Uses the application context when available and cancels the two fixed ids posted by
     * postNotification: 7800 for pool messages and 9800 for stored pushes.
     */
    private void cancelNotifications(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            notificationManager.cancel(7800);
            notificationManager.cancel(9800);

        }
    }

    @Override
    public void scheduleDailyAlarms(Context context) {
        // Returns before any database work when notifications are disabled, so the defaults are
        // neither created nor advanced.
        if (AlarmUtils.isNotificationDisabled(context)) {
            return;
        }

        // Database work runs on the Schedulers.io() scheduler. ensureDefaultAlarms runs first so that a
        // fresh install has rows before the saved alarms are scheduled.
        Observable.just(1)
                .map(integer -> {
                    ensureDefaultAlarms();
                    scheduleSavedAlarms(context);
                    return 0;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscribeObserver<Integer>(null) {
                    //do nothing.
                });
    }

    /**
     * Finds the type 2 row whose label is the push id as text (for example, 305 becomes "305"). If
     * the row exists with the same time, nothing changes; otherwise the row is reused, or a new
     * one is built, then saved and registered.
     */
    @Override
    public void scheduleAlarm(final Context context, final int pushId, final String body, final long time) {
        Observable.just(1)
                .map(integer -> {
                    AlarmDao dao = SudokuAlarmDataBase.getInstance().alarmDao();
                    // schedule activity push
                    Alarm currentAlarm = dao.findByLabel(pushId + "", 2);
                    // Repeated calls with an unchanged time skip the database write, the alarm
                    // re-registration and the daily log check.
                    if (currentAlarm != null && currentAlarm.getReminderTime() == time) {
                        // no changes.
                        return 0;
                    }

                    Alarm pendingAlarm = new Alarm();
                    if (currentAlarm != null) {
                        pendingAlarm = currentAlarm;
                    }
                    pendingAlarm.setStatus(0);
                    pendingAlarm.setReminderTime(time);
                    pendingAlarm.setType(2);
                    pendingAlarm.setLabel(pushId + "");
                    pendingAlarm.setContent(body);
                    pendingAlarm.setCreatedTime(System.currentTimeMillis());
                    // The returned row id, cast to int, becomes the alarm request code and the
                    // "alarmId" extra in scheduleAlarmEntity.
                    long insertId = dao.insert(pendingAlarm);
                    pendingAlarm.setId((int) insertId);

                    scheduleAlarmEntity(context, pendingAlarm);
                    return 0;
                }).subscribeOn(Schedulers.io()).subscribe(new SubscribeObserver<Integer>(null) {
            // do nothing
        });
    }

    @Override
    public void showNotification(Context context, Alarm bundle) {
        // The checks run in order: suppression, the app's disable setting, privacy agreement, then
        // the system permission. The first one that fails drops this notification silently and
        // nothing is rescheduled.
        if (suppressed) {
            return;
        }

        if (AlarmUtils.isNotificationDisabled(context)) {
            return;
        }

        if (!AppConfig.INSTANCE.isAgreedPrivacy()) {
            return;
        }

        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        if (!notificationManagerCompat.areNotificationsEnabled()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> notificationChannels = new ArrayList<>();

            // If listing channels throws, the list stays empty and the loop below has nothing to
            // scan.
            try {
                notificationChannels = notificationManagerCompat.getNotificationChannels();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // looks for a disabled daily channel; the result does not stop the notification
            for (NotificationChannel nc : notificationChannels) {
                if (NOTIFICATION_CHANNEL_ID.equals(nc.getId())
                        && NOTIFICATION_CHANNEL_NAME.contentEquals(nc.getName())
                        && nc.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    break;
                }
            }
        }

        dispatchNotification(context, bundle);
    }

    private void dispatchNotification(Context context, Alarm alarm) {
        // A null alarm or any type other than 2 falls through to a randomly picked pool message.
        if (alarm != null && alarm.getType() == 2) {
            showActivityNotification(context, alarm);
        } else {
            NotificationItem notificationItem = NotificationPool.getInstance().pickRandom();
            showNormalNotification(context, notificationItem);
        }
    }

    /**
     * Compares day numbers counted from the epoch in seconds. For example, a stored 172800 and a
     * current 190000 both divide by 86400 to day 2, so the result is false. A missing key reads as
     * 0, which is day 0, so the first call for a label returns true.
     */
    private boolean isNotSetToday(String pushId) {
        int lastTime = PrefsUtil.getInt(String.format(Locale.US, NOTIFICATION_SET, pushId), 0);
        return lastTime / (60 * 60 *24) != (int)(System.currentTimeMillis() / 1000) / (60 * 60 *24);
    }

    private void scheduleAlarmEntity(Context context, Alarm alarm) {
        Intent intent = AlarmUtils.createAlarmIntent(context);
        intent.putExtra("alarmId", alarm.getId());

        // Cancels anything registered under the same id and intent before setting the alarm, so
        // rescheduling a row does not stack a second registration.
        AlarmUtils.cancelAlarm(context, alarm.getId(), intent);
        AlarmUtils.setAlarm(context, alarm.getId(), intent, alarm.getReminderTime());
        if (AppInfo.isDebugMode()) {
            String message = String.format("set alarm alarmEntity:%s", alarm.toString());
        }

        // Logs at most once per label per epoch day, and only after the privacy agreement. The
        // timestamp is stored before the event is logged.
        if (AppConfig.INSTANCE.isAgreedPrivacy() && isNotSetToday(alarm.getLabel())) {
            markNotificationSet(alarm.getLabel());
            NonogramPuzzleAnalyze.getInstance().logEmptyEvent();
        }

    }

    /**
     * The id and name are both matched in showNotification and used to create the channel in
     * postNotification.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "sudoku-daily-notification-channel-01";
    private static final String NOTIFICATION_CHANNEL_NAME = "Sudoku Daily Notification";
    /**
     * A per-label preferences key, for example "notification_set_12" for label "12", that holds
     * the last logging time in seconds.
     */
    private static final String NOTIFICATION_SET = "notification_set_%s";

    // for regular pushes picked from the pool
    public static void showNormalNotification(Context context, NotificationItem notificationItem) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("notificationId", notificationItem.getId());
        intent.putExtra("type", notificationItem.getType().getName());
        intent.putExtra("from", "push");

        // define a content intent if the user tap the notification
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 1 keeps this PendingIntent apart from the stored-push one, which uses code
        // 2. FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the new item's id
        // and type.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                1, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        String title = context.getString(notificationItem.getTitleRes());
        String content = context.getString(notificationItem.getContentRes());

        postNotification(context, notificationItem.getId() + "", title, content, contentIntent, 7800);
    }

    // post show notification
    private static void postNotification(Context context, String notifyId, String title, String content, PendingIntent contentIntent, int requestCode) {
        // The channel is created only on O and later, where this value is always IMPORTANCE_HIGH,
        // so the 0 is never passed to a channel.
        int importance = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            // Creating a channel whose id already exists does not override an importance the user
            // has changed.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // define a notification icon
        Bitmap appIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.app_icon);

        NotificationCompat.Builder builder = null;
        builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

        builder.setContentText(content).
                setContentTitle(title).
                setTicker(title).
                setLargeIcon(appIcon). // large icon is Bitmap type
                setSmallIcon(R.mipmap.ic_sudoku_notification).//small icon is native resource drawable of int type
                        setContentIntent(contentIntent).
                        setColor(Color.parseColor("#0F6EB2")).
                        setAutoCancel(true);//click to cancel this notification

        // Cancelling first and then notifying with the same id makes the new message replace any
        // one already shown under that id.
        notificationManager.cancel(requestCode);
        notificationManager.notify(requestCode, builder.build()); // send notification to system bar
        // notifyId is the pool item id or the push label, so the analytics event name tells which
        // message was posted.
        NonogramPuzzleAnalyze.getInstance().logStringEvent(notifyId); // log an event for analytics
    }

    // for activity pushes stored as alarms
    private static void showActivityNotification(Context context, Alarm bundle) {
        String pushId = bundle.getLabel();
        int pushIdInt = 0;
        try {
            // A label that is not numeric falls back to the id 9999 in the intent extra. The raw
            // label is still used for the analytics event.
            pushIdInt = Integer.parseInt(pushId);
        } catch (Exception e) {
            e.printStackTrace();
            pushIdInt = 9999;
        }

        Intent intent = new Intent(context, SplashActivity.class);
        // boolean value tells the splash activity that it was started by the user tapping the notification
        intent.putExtra("isFromNotification", true);
        intent.putExtra("notificationId", pushIdInt);
        intent.putExtra("type", NotificationType.ACTIVITY.getName());
        intent.putExtra("from", "activity");

        // define a content intent if the user tap the notification
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Uses request code 2 with FLAG_UPDATE_CURRENT, so a later stored push updates this
        // intent's extras in place.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String content = bundle.getContent();
        // Stored pushes always use the app name as the title and the saved row content as the
        // text.
        String title = context.getString(R.string.appname);

        postNotification(context, bundle.getLabel(), title, content, contentIntent, 9800);
    }

    private void scheduleSavedAlarms(Context context) {
        AlarmDao dao = SudokuAlarmDataBase.getInstance().alarmDao();
        // Passes the current time to the DAO query; each returned row is registered, and each may
        // trigger the daily log in scheduleAlarmEntity.
        List<Alarm> alarms = dao.findDueAlarms(System.currentTimeMillis());
        if (alarms == null) {
            return;
        }

        if (alarms.size() == 0) {
            return;
        }

        for (Alarm alarm : alarms) {
            scheduleAlarmEntity(context, alarm);
        }
    }

    /**
     * On an empty table, inserts two type 1 rows. Otherwise it moves each past reminder forward by
     * its stored step. For example, with a reminder of 1000, a step of 86400000 and a current time
     * of 200000000, the reminder becomes 86401000, then 172801000, then 259201000, and the loop
     * stops because that value is in the future.
     */
    private void ensureDefaultAlarms() {
        AlarmDao dao = SudokuAlarmDataBase.getInstance().alarmDao();
        List<Alarm> alarms = dao.getAllAlarms();
        if (alarms == null || alarms.size() == 0) {
            ArrayList<Alarm> defaultAlarms = new ArrayList<>();
            Alarm default12 = new Alarm();
            default12.setCreatedTime(System.currentTimeMillis());
            default12.setLabel("12");
            default12.setType(1);
            default12.setRepeatCount(-1);
            // The loop below uses this value as the step: 86400000 ms, one day.
            default12.setLastTriggerTime(24 * 60 * 60 * 1000L);
            default12.setReminderTime(DateUtils.millisUntilHour(12));
            default12.setStatus(0);
            defaultAlarms.add(default12);
            Alarm default18 = new Alarm();
            default18.setCreatedTime(System.currentTimeMillis());
            default18.setLabel("18");
            default18.setType(1);
            default18.setRepeatCount(-1);
            default18.setLastTriggerTime(24 * 60 * 60 * 1000L);
            default18.setReminderTime(DateUtils.millisUntilHour(18));
            default18.setStatus(0);
            defaultAlarms.add(default18);

            dao.insertAll(defaultAlarms);
        } else {
            ArrayList<Alarm> changes = new ArrayList<>();
            for (Alarm alarm : alarms) {
                long nowTime = System.currentTimeMillis();
                boolean touched = false;
                // move past reminders forward by whole intervals; a one-off row has none
                while (alarm.getLastTriggerTime() > 0 && alarm.getReminderTime() <= nowTime) {
                    alarm.setReminderTime(alarm.getReminderTime() + alarm.getLastTriggerTime());
                    touched = true;
                }
                // Only rows that actually moved are written back, in one updateAll call.
                if (touched) {
                    changes.add(alarm);
                }
            }
            if (changes.size() > 0) {
                dao.updateAll(changes);
            }
        }
    }

    private void markNotificationSet(String pushId) {
        // Stored in seconds as an int so that isNotSetToday can divide it into the same day
        // numbers.
        int now = (int) (System.currentTimeMillis() / 1000);
        PrefsUtil.putInt(String.format(Locale.US, NOTIFICATION_SET, pushId), now);
    }
}
