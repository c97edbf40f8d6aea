/*
 * Registers a periodic system job under a fixed id. Each run of the job re-arms the daily
 * notification alarms through LocalNotificationScheduler and reports itself finished at once.
 */
package com.minovex.common.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.minovex.common.notification.LocalNotificationScheduler;

/**
 * A periodic job that wakes the app now and then so the daily notification alarms stay
 * scheduled.
 */
public class KeepLiveService extends JobService {

    private static final int JOB_ID = 1001;
    /**
     * Six hours: 6 × 60 × 60 × 1000 = 21,600,000 ms.
     */
    private static final long PERIOD_MILLIS = 6 * 60 * 60 * 1000L;

    public static void scheduleKeepLive(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        // The job is not persisted, so it is gone after a reboot until scheduleKeepLive runs
        // again.
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, KeepLiveService.class))
                .setPeriodic(PERIOD_MILLIS)
                .setPersisted(false)
                .build();
        scheduler.schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LocalNotificationScheduler.getInstance().scheduleDailyAlarms(getApplicationContext());
        // False means the work ended on this thread, so no jobFinished call follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
