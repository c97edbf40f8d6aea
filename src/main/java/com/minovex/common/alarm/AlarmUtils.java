/*
 * Helpers for local notification alarms. `createAlarmIntent` builds the broadcast intent aimed at
 * `AlarmReceiver`. `setAlarm` and `cancelAlarm` wrap an intent in a broadcast `PendingIntent`
 * keyed by its request code. To cancel an alarm, pass the same request code and an equivalent
 * intent (same action, class and category) as when it was set.
 */
package com.minovex.common.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.PrefsUtil;

public class AlarmUtils {

    /**
     * Notifications count as enabled only when the stored mode is exactly 1, which is also the
     * default when nothing is stored; a stored 0 or 2 returns true.
     */
    public static boolean isNotificationDisabled(Context context) {
        int notificationScheduleMode = PrefsUtil.getInt(context.getString(R.string.key_notification), 1);
        return notificationScheduleMode != 1;
    }

    public static void cancelAlarm(Context context, int requestCode, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        am.cancel(pendingIntent);
    }

    public static Intent createAlarmIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.sudoku");
        intent.setClass(context, AlarmReceiver.class);
        // Lets the broadcast reach the app even while its package is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addCategory("android.intent.category.DEFAULT");
        return intent;
    }

    /**
     * `time` is wall-clock milliseconds since the epoch, because every branch uses RTC
     * (`RTC_WAKEUP` or an alarm clock).
     */
    public static void setAlarm(Context context, int requestCode, Intent intent, long time) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        try {
            // The branch is chosen by API level: 23+ fires exactly even in Doze; 21–22 registers a
            // user-visible alarm clock whose show intent is the same `PendingIntent`; 19–20 uses
            // `setExact`; older versions use plain `set`.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pendingIntent), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
