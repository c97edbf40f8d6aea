package com.minovex.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that keeps the app's process marked as in use; started at launch and on each
 * alarm. Where the system refuses a background start, nothing happens.
 */
public class WatchDogService extends Service {

    public static void startWatchDog(Context context) {
        try {
            context.startService(new Intent(context, WatchDogService.class));
        } catch (IllegalStateException | SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
