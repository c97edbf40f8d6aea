/*
 * Application base class. `attachBaseContext` applies the dex-opt fix and installs MultiDex before
 * any other code runs. `onCreate` initializes MMKV and prefs in every process, then returns early
 * in any process other than the main one. In the main process it installs crash handling, config,
 * the lifecycle tracker, logging and the watchdog, then runs `initPrivacy`, then sets up
 * `RecordManager`. `initPrivacy` always starts analytics, but the database, daily alarms and
 * keep-alive job start only once privacy is agreed, either at once or later through a callback.
 */
package com.minovex.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import app.analytics.Analytics;
import app.analytics.AnalyticsConfig;
import app.analytics.vendor.AnalyticsCallback;
import base.util.log.Logger;

import com.cantalou.dexoptfix.DexOptFix;
import com.learnings.luid.LUIDGenerator;
import com.minovex.AppConfig;
import com.minovex.AppInfo;
import com.minovex.AppInitializer;
import com.minovex.NoOpInitializer;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.notification.LocalNotificationScheduler;
import com.minovex.common.service.KeepLiveService;
import com.minovex.common.service.WatchDogService;
import com.minovex.common.utils.AnalyticsHelper;
import com.minovex.common.utils.EventTracker;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.crash.CrashHandler;
import com.minovex.crash.ui.ActivityLifecycleTracker;
import com.minovex.data.db.SudokuAlarmDataBase;
import com.minovex.record.manager.RecordManager;
import com.tencent.mmkv.MMKV;

import java.util.Map;

public abstract class BaseApplication extends Application {

    /**
     * Finds the running-process entry whose pid matches this one. It returns "" without an
     * `ActivityManager`, the package name when the process list is null, and "" when no entry
     * matches; if several entries match, the last one wins.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        if (manager.getRunningAppProcesses() == null) {
            return context.getPackageName();
        }
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Strict mode marks privacy as agreed, so the check below then starts background services
     * immediately. `initThirdParty` runs before the consent check, whatever the user has chosen.
     */
    private void initPrivacy() {
        initThirdParty();
        if (AppInfo.isStrictMode()) {
            AppConfig.INSTANCE.agreedPrivacy();
        }
        if (!AppConfig.INSTANCE.isAgreedPrivacy()) {
            // if user doesn't agree the privacy yet, delay init actions until they make choices
            AppConfig.INSTANCE.addPrivacyAgreedCallback(this::initBackgroundServices);
        } else {
            initBackgroundServices();
        }
    }

    /**
     * Sets up the analytics helper and then the main analytics SDK, using the local UUID as the
     * app id. `setRegion` and `setDeviceId` receive the version name and the white-list path as
     * written.
     */
    private void initThirdParty() {
        AnalyticsHelper.AnalyticsConfig analyticsOptions = new AnalyticsHelper.AnalyticsConfig();
        analyticsOptions.enable();
        analyticsOptions.start(this);

        // 加入luid
        String luid = LUIDGenerator.getLocalUUID(this);
        final AnalyticsConfig.AnalyticsConfigBuilder builder = new AnalyticsConfig.AnalyticsConfigBuilder(this);
        builder.setDebug(AppInfo.isDebugMode());
        builder.setChannel(AppInfo.getAnalyticsKey());
        builder.setStore(new AnalyticsCallback() {
            @Override
            public void onUserProperties(Map<String, String> properties) {
                super.onUserProperties(properties);
                // `Map.get` returns null for a missing key, so either argument may be null when
                // analytics reports no attribution.
                AppInitializer.updateCampaign(properties.get("media_source"), properties.get("campaign_id"));
            }
        });
        builder.setRegion(AppInfo.getVersionName());
        builder.setDeviceId(AppInfo.getWhiteListPath());
        builder.setAppId(luid);
        Analytics.init(builder.build());

        EventTracker.logExternalEvent("install_channel", AppInfo.getChannel());
        NonogramPuzzleAnalyze.getInstance().observeAppForeground();
    }

    /**
     * Creating the alarm database here is what `AlarmReceiver` waits for when it finds the
     * instance null. The keep-alive job is only scheduled on API 21 and later.
     */
    private void initBackgroundServices() {
        SudokuAlarmDataBase.initialize(this);
        LocalNotificationScheduler.getInstance().scheduleDailyAlarms(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeepLiveService.scheduleKeepLive(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DexOptFix.fix(base);
        // Must run in `attachBaseContext`, before any class from a secondary dex is loaded.
        MultiDex.install(this);
    }


    public boolean isMainProcess() {
        String currentProcName = getProcessName(getApplicationContext());
        // The default process of an app is named after its package. A process with a suffix, or an
        // empty name from `getProcessName`, returns false.
        return getApplicationContext().getPackageName().equals(currentProcName);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        PrefsUtil.init();
        // MMKV and prefs are initialized before this check so that every process can use them.
        // Everything after it runs only in the main process.
        if (!isMainProcess()) {
            return;
        }
        NonogramPuzzleAnalyze.getInstance().setStartTime(System.currentTimeMillis());
        new CrashHandler().install(this);
        AppConfig.INSTANCE.init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        Logger.setDebugEnabled(AppInfo.isBetaBuild());
        // watch dog servier
        WatchDogService.startWatchDog(this);
        NoOpInitializer.init(this);
        initPrivacy();

        // record manager
        RecordManager.Companion.getInstance().init(
                this
                , 50
                , "https://records.example/nonogrampuzzle_record/"
                , s -> NonogramPuzzleAnalyze.getInstance().logTapEvent(s));
    }

}
