/*
 * Contract for scheduling alarm rows, posting notifications, and suppressing or resuming delivery
 * through suppressAndCancel and unsuppress.
 */
package com.minovex.common.notification;

import android.content.Context;

import com.minovex.data.db.entity.Alarm;

public interface NotificationScheduler {
    void scheduleDailyAlarms(Context context);

    void scheduleAlarm(Context context, int pushId, String body, long time);

    void showNotification(Context context, Alarm bundle);

    void unsuppress();

    void suppressAndCancel(Context context);
}
