/*
 * Handles alarm broadcasts. It reads `alarmId` from the intent, loads the matching `Alarm` row,
 * shows its notification and logs an event. Alarms whose repeat count is not -1 are marked with
 * status 1. All alarms are then rescheduled. If the alarm database singleton is not ready yet, the
 * work is deferred to the app's init callback.
 */
package com.minovex.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.notification.LocalNotificationScheduler;
import com.minovex.common.service.WatchDogService;
import com.minovex.data.db.SudokuAlarmDataBase;
import com.minovex.data.db.dao.AlarmDao;
import com.minovex.data.db.entity.Alarm;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * `alarm` is null when no row matches, for example with id -1. `showNotification` still
     * receives it, but the status update is skipped. A repeat count of -1 leaves the row
     * untouched, while any other value writes status 1 back through the DAO.
     */
    private void handleAlarm(Context context, SudokuAlarmDataBase db, int alarmId) {
        AlarmDao alarmDao = db.alarmDao();
        Alarm alarm = alarmDao.getAlarmById(alarmId);
        if (AppInfo.isDebugMode()) {
            String message = "receive alarmEntity:" + alarm;
        }
        LocalNotificationScheduler.getInstance().showNotification(context, alarm);
        NonogramPuzzleAnalyze.getInstance().logDefaultEvent();
        if (alarm != null && alarm.getRepeatCount() != -1) {
            alarm.setStatus(1);
            alarmDao.update(alarm);
        }
        // Runs after every handled alarm, whether or not a row was found, so the daily schedule is
        // always rebuilt.
        LocalNotificationScheduler.getInstance().scheduleDailyAlarms(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WatchDogService.startWatchDog(context);
        // Stays -1 when the intent is null or carries no `alarmId` extra.
        int alarmId = -1;
        if (intent != null) {
            alarmId = intent.getIntExtra("alarmId", -1);
        }

        SudokuAlarmDataBase db = SudokuAlarmDataBase.getInstance();
        if (db == null) {
            // db未能及时初始化，等待init后再进行处理
            int rightAlarmId = alarmId;
            App.getInstance()
                    .setInitCallback(
                            () -> {
                                // Looks the singleton up again when the callback runs, because the
                                // earlier lookup returned null.
                                SudokuAlarmDataBase db1 = SudokuAlarmDataBase.getInstance();
                                handleAlarm(context, db1, rightAlarmId);
                            });
            return;
        }
        handleAlarm(context, db, alarmId);
    }
}
