/*
 * Brings the app up at launch. initAppOnce runs a set of named anchor tasks on a six-thread
 * dispatcher, blocks in await, then starts an asynchronous IP status request and sets a static
 * flag so later calls return at once. Tasks declare their prerequisites by name: base_init opens
 * storage and game data, and the question banks, main_init and the dynamic level load all build on
 * it. main_init ends with upgrade migrations, each guarded by a boolean preference so it runs at
 * most once. updateCampaign stores attribution values that initAds reads the next time it runs.
 */
package com.minovex;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import base.util.log.Logger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.learnings.luid.LUIDGenerator;
import com.minovex.abtest.AbTestConfig;
import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.adsdk.AdConfig;
import com.minovex.adsdk.SdkInfo;
import com.minovex.adsdk.common.LoadCallback;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.anchortask.AnchorDispatch;
import com.minovex.anchortask.AnchorTask;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.challenge.ChallengeManager;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSettingsManager;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.nonogram.HintManager;
import com.minovex.business.game.nonogram.questionbank.ChallengeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.GameModeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.NormalQuestionBank;
import com.minovex.business.game.settings.DynamicLevelManager;
import com.minovex.business.game.settings.GalleryLanguage;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AdHelper;
import com.minovex.common.utils.EventTracker;
import com.minovex.common.utils.FileUtils;
import com.minovex.common.utils.FontUtils;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.VibrationHelper;
import com.minovex.crash.CrashReporter;
import com.minovex.data.bean.GameData;
import com.minovex.iap.subscription.SubscriptionManager;
import com.minovex.purchase_v3.manager.PurchaseManager;
import com.minovex.record.manager.RecordManager;
import com.minovex.record.util.RecordUtils;
import com.minovex.save.GameDataManager;
import com.minovex.save.KvStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInitializer {

    /**
     * Called from main_init, which depends on base_init, so GameDataManager.init has already run
     * before the migrations read saved games.
     */
    static void runClearOldData() {
        clearOldVersionData();
    }

    /**
     * Deletes the local record directory once, and only when recording is unavailable. The flag is
     * written after the delete, so a failure before that line leaves the flag unset and the delete
     * is tried again next launch. While canRecord is true nothing happens and the flag stays
     * unset, so a later launch where it is false still clears.
     */
    private static void clearLocalRecordData(App app) {
        if (RecordManager.Companion.getInstance().canRecord()) {
            return;
        }
        if (PrefsUtil.getBoolean("is_clear_local_record_data", false)) {
            return;
        }
        FileUtils.deletePath(RecordUtils.INSTANCE.getRecordDir(app.getBaseContext(), "record/"));
        PrefsUtil.putBoolean("is_clear_local_record_data", true);
    }

    /**
     * Each block is guarded by two conditions: the app was upgraded from below the given version
     * code, and that block's preference flag is still false. Keys after the first are built with
     * String.format: "1_2_2" gives is_clear_below_1_2_2_data.
     */
    private static void clearOldVersionData() {
        boolean clearOldVersionData = PrefsUtil
                .getBoolean("is_clear_old_version_data", false);
        // Both the pre-1.2.0 and the pre-1.2.2 upgrade paths only request a save of game data and
        // then record their flag.
        if (AppConfig.INSTANCE.isUpgradeBelow(AppConfig.VERSION_1_2_0_CODE) && !clearOldVersionData) {
            GameDataManager.getInstance().scheduleSave();
            PrefsUtil.putBoolean("is_clear_old_version_data", true);
        }

        String pref122 = String.format("is_clear_below_%s_data", "1_2_2");
        boolean clearOld122VersionData = PrefsUtil.getBoolean(pref122, false);

        // upgrade from below 1.2.2
        if (AppConfig.INSTANCE.isUpgradeBelow(AppConfig.VERSION_1_2_2_CODE) && !clearOld122VersionData) {
            GameDataManager.getInstance().scheduleSave();
            PrefsUtil.putBoolean(pref122, true);
        }

        String pref127 = String.format("is_clear_below_%s_data", "1_2_7");
        boolean clearOld127VersionData = PrefsUtil.getBoolean(pref127, false);
        // upgrade from below 1.2.7
        if (AppConfig.INSTANCE.isUpgradeBelow(AppConfig.VERSION_1_2_7_CODE) && !clearOld127VersionData) {
            // an unfinished beginner game is marked as finished
            if (GameDataManager.getInstance().hasUnfinishedNormalGame()) {
                GameData gameData = GameDataManager.getInstance().getNormalGameData(true);
                if (gameData != null) {
                    if (gameData.getGameMode() == GameMode.BEGINNER) {
                        gameData.setGameFinished(true);
                        PrefsUtil.putBoolean(pref127, true);
                    }
                }
            }
        }

        String pref143 = String.format("is_clear_below_%s_data", "1_4_3");
        boolean clearOld143VersionData = PrefsUtil.getBoolean(pref143, false);
        // The flag is written after the loop whether or not any saved challenge game existed.
        if (AppConfig.INSTANCE.isUpgradeBelow(AppConfig.VERSION_1_4_3_CODE) && !clearOld143VersionData) {
            // mark the saved challenge games as finished
            for (GameSize size : new GameSize[]{GameSize.FIVE, GameSize.TEN, GameSize.FIFTEEN}) {
                GameData gameData = GameDataManager.getInstance().getChallengeGameData(size);
                if (gameData != null) {
                    gameData.setGameFinished(true);
                    GameDataManager.getInstance().saveGameData(gameData);
                }
            }
            PrefsUtil.putBoolean(pref143, true);
        }

        String pref145 = String.format("is_clear_below_%s_data", "1_4_5");
        boolean clearOld145VersionData = PrefsUtil.getBoolean(pref145, false);
        if (AppConfig.INSTANCE.isUpgradeBelow(AppConfig.VERSION_1_4_5_CODE) && !clearOld145VersionData) {
            // key_level_switch_state defaults to true, so when the preference was never stored the
            // switch counts as on and the game is left untouched.
            if (GameDataManager.getInstance().hasUnfinishedNormalGame()
                    && !PrefsUtil.getBoolean("key_level_switch_state", true)) {
                // level switch off: the unfinished normal game is marked as finished
                GameData gameData = GameDataManager.getInstance().getNormalGameData(true);
                if (gameData != null) {
                    gameData.setGameFinished(true);
                    GameDataManager.getInstance().saveGameData(gameData);
                }
            }
        }
        // This flag is written whenever it was unset, whatever the version check gave. The 1.4.5
        // block can therefore only run on the first launch that reaches this method.
        if (!clearOld145VersionData) {
            PrefsUtil.putBoolean(pref145, true);
        }
    }

    /**
     * Static and set only after setupAnchorTasks and sendIpStatus have returned, so it guards
     * repeat calls made after that point.
     */
    private static boolean initialized;

    /**
     * Passing -1 means no debug override of the A/B group, because initAbTest only applies an
     * index that is zero or greater.
     */
    public static void initApp(App app) {
        initAppOnce(app, -1);
    }

    /**
     * index reaches abtest_init, where it selects a debug A/B config.
     */
    public static void initAppOnce(App app, int index) {
        if (initialized) {
            return;
        }

        setupAnchorTasks(app, index);

        // Only enqueues the request. The result arrives later on an OkHttp thread, after
        // initialized is already true.
        sendIpStatus();
        initialized = true;
    }

    /**
     * Builds the A/B parameters with the bundled default config file. SDK events are forwarded to
     * EventTracker, and errors reported through onError are ignored. In debug builds a
     * non-negative index is applied through updateConfig before init. The string that init returns
     * is then parsed into AbTestConfig.
     */
    private static void initAbTest(Context app, int abIndex) {
        AbInitParams params = new AbInitParams()
                .setContext(app)
                .setProductionId(AppInfo.getAnalyticsKey())
                .setDebug(AppInfo.isDebugMode())
                .setDefaultConfigFileName("config/abtest_config.json")
                .setRequestCallback(new AbTestManager.AbTestCallback() {
                    @Override
                    public void onError(String s) {

                    }

                    @Override
                    public void onEvent(String eName, Bundle bundle) {
                        EventTracker.logEventWithParams(eName, bundle);
                    }
                });

        if (AppInfo.isDebugMode() && abIndex >= 0) {
            AbTestManager.getInstance().updateConfig(app, String.valueOf(abIndex));
        }

        String config = AbTestManager.getInstance().init(params);
        AbTestConfig.getInstance().parse(config);

        // The prefix and suffix tags are logged only when they are non-empty. The group id on the
        // last line is always logged.
        String tag = AbTestConfig.getInstance().getTagPrefix();
        if (!TextUtils.isEmpty(tag)) {
            EventTracker.logExternalEvent("abTestTag", tag);
        }

        String tagPlus = AbTestConfig.getInstance().getTagSuffix();
        if (!TextUtils.isEmpty(tagPlus)) {
            EventTracker.logExternalEvent("abTestTagPlus", tagPlus);
        }

        EventTracker.logExternalEvent("abTestGroupId", AbTestManager.getInstance().getAbTag(app));
    }

    /**
     * VIP subscribers return before the ad SDK is touched, so AdHelper.adsEnabled is never set to
     * true by this method for them. ad_init depends on iap_and_luid_init, so
     * SubscriptionManager.init has run before isVip is checked.
     */
    private static void initAds(Application app) {
        if (SubscriptionManager.getInstance().isVip()) {
            return;
        }
        // Both values default to "" when updateCampaign has never stored them.
        String campaignId = PrefsUtil.getString("campaign_id", "");
        String mediaSource = PrefsUtil.getString("media_source", "");

        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder(app);
        builder.setDebug(AppInfo.isDebugMode());
        builder.setConfigFileName("config/ad_config.json");
        builder.setProductionId(AppInfo.getAnalyticsKey());
        builder.setMediaSource(mediaSource);
        builder.setCampaignId(campaignId);

        // Both boolean flags are the inverse of debug mode. The final lambda routes every ad SDK
        // event to EventTracker with its last argument set to false.
        SdkInfo.init(builder.build(), !AppInfo.isDebugMode(), !AppInfo.isDebugMode(), new LoadCallback() {

            @Override
            public void onSuccess() {
                Logger.info("MinovexAd init success");
                // sdk 初始化成功，才调广告展示逻辑
                AdHelper.adsEnabled = true;
                // The hint placement gets the shared dispatcher callback before its preload
                // starts, so the preload result has a receiver.
                AdHelper.addAdCallback(AdHelper.hintPlacement, AdHelper.getDispatcher());
                AdHelper.preloadAd(AdHelper.hintPlacement);
                // The fully qualified AdHelper is the ad SDK's own class, separate from the app's
                // AdHelper imported above.
                com.minovex.adsdk.AdHelper.getInstance().setFirstOpenTime(AppConfig.INSTANCE.getInstallDate());
                AdHelper.onActivityResumed(null);
            }

            @Override
            public void onFailure(AdError2 error) {
                // A failure is only logged. adsEnabled is not set here, so ads stay disabled for
                // this launch unless it was already true.
                Logger.debug("MinovexAd init fail", error.getCode(), error.getMessage());
            }
        }, (event, params) -> EventTracker.logEventFull(event, params, false));
    }

    /**
     * Builds a generator from the app id and version, then receives the id asynchronously. An
     * empty or null id is logged and ignored. Otherwise the id is pushed to AppConfig, Firebase
     * Analytics, PurchaseManager and Crashlytics, in that order.
     */
    private static void initLuid(App app) {
        LUIDGenerator generator = new LUIDGenerator.Builder()
                .setContext(app)
                .setDebug(AppInfo.isDebugMode())
                .setPackageName(AppInfo.getAppId())
                .setVersionCode(AppInfo.getBuildCode())
                .setVersionName(AppInfo.getVersionName())
                .build();

        generator.asynGenerator(luid -> {
            if (TextUtils.isEmpty(luid)) {
                Logger.log("LUID", "luid is null");
                return;
            }

            // Every step shares one catch block, so an exception in an earlier call skips the
            // later ones. For example, a throw from Firebase Analytics leaves PurchaseManager and
            // Crashlytics without the id. The exception is printed and does not reach the
            // generator.
            try {
                Logger.log("LUID", "currendLuid:" + luid);
                AppConfig.INSTANCE.setUserId(luid);
                FirebaseAnalytics.getInstance(app).setUserId(luid);

                PurchaseManager.setLUID(luid);
                PurchaseManager.setUUID(generator.getLocalUUID());

                // Debug builds report every crash under the fixed id DebugUser instead of the real
                // id.
                if (AppInfo.isDebugMode()) {
                    FirebaseCrashlytics.getInstance().setUserId("DebugUser");
                } else {
                    FirebaseCrashlytics.getInstance().setUserId(luid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    /**
     * Registers the tasks in one dispatcher. A task that overrides getDependsTaskList names its
     * prerequisites. base_init, iap_and_luid_init, abtest_init and font_utils_init declare none.
     * ad_init waits on iap_and_luid_init, and the three difficulty resets wait on
     * dynamic_challenge_init. dynamic_level_mode_init waits on both base_init and abtest_init.
     * Every other task waits only on base_init. Dependency names must match the task names
     * exactly.
     */
    private static void setupAnchorTasks(App app, int abIndex) {
        AnchorDispatch.Builder builder = new AnchorDispatch.Builder();

        builder.addTask(
                new AnchorTask("base_init") {
                    @Override
                    public void run() {
                        CrashReporter.getInstance().uploadUnsent();
                        // KvStore is initialised here because the question-bank tasks that depend
                        // on base_init pass KvStore.getInstance() into their banks.
                        KvStore.getInstance().init(app);
                        GameDataManager.getInstance().init(app);
                        ChallengeManager.getInstance().init();
                        // Needs no other task. clearLocalRecordData only checks RecordManager,
                        // reads a preference and deletes a directory.
                        clearLocalRecordData(app);
                        GalleryLanguage.getInstance().init(app);
                    }

                    @Override
                    public boolean needWait() {
                        return true;
                    }
                }
        );

        builder.addTask(
                new AnchorTask("iap_and_luid_init") {
                    @Override
                    public void run() {
                        // SubscriptionManager is initialised in this task so that ad_init, which
                        // depends on it, can read VIP status.
                        SubscriptionManager.getInstance().init(app);
                        initLuid(app);
                    }

                    @Override
                    public boolean needWait() {
                        return true;
                    }
                }
        );

        builder.addTask(
                new AnchorTask("abtest_init") {
                    @Override
                    public void run() {
                        initAbTest(app, abIndex);
                    }
                }
        );

        builder.addTask(
                new AnchorTask("ad_init") {
                    @Override
                    public List<String> getDependsTaskList() {
                        List<String> strings = new ArrayList<>();
                        strings.add("iap_and_luid_init");
                        return strings;
                    }

                    @Override
                    public void run() {
                        initAds(app);
                    }
                }
        );

        builder.addTask(
                new AnchorTask("font_utils_init") {
                    @Override
                    public void run() {
                        FontUtils.init(app);
                        SoundUtil.init(app);
                        VibrationHelper.init(app);
                    }
                }
        );

        builder.addTask(
                new AnchorTask("dynamic_difficulty_question") {
                    @Override
                    public List<String> getDependsTaskList() {
                        List<String> strings = new ArrayList<>();
                        strings.add("base_init");
                        return strings;
                    }

                    @Override
                    public void run() {
                        // Both banks share the KvStore that base_init opened.
                        NormalQuestionBank.getInstance().init(app, KvStore.getInstance());
                        GameModeQuestionBank.getInstance().init(app, KvStore.getInstance());
                    }
                }
        );

        builder.addTask(
                new AnchorTask("dynamic_challenge_init") {
                    @Override
                    public List<String> getDependsTaskList() {
                        List<String> strings = new ArrayList<>();
                        strings.add("base_init");
                        return strings;
                    }

                    @Override
                    public void run() {
                        // This task has to finish before the three resetDifficulty tasks, which
                        // all list it as their only prerequisite.
                        ChallengeQuestionBank.getInstance().init(app, KvStore.getInstance());
                    }

                    @Override
                    public boolean needWait() {
                        return true;
                    }
                }
        );

        builder.addTask(
                new AnchorTask("dynamic_challenge_ten_init") {
                    // The TEN, FIFTEEN and TWENTY resets do not depend on one another, so the
                    // graph does not fix their relative order.
                    @Override
                    public List<String> getDependsTaskList() {
                        List<String> strings = new ArrayList<>();
                        strings.add("dynamic_challenge_init");
                        return strings;
                    }

                    @Override
                    public void run() {
                        ChallengeQuestionBank.getInstance().resetDifficulty(GameSize.TEN);
                    }
                }
        );

         builder.addTask(
                new AnchorTask("dynamic_challenge_fifteen_init") {
                    @Override
                    public List<String> getDependsTaskList() {
                        List<String> strings = new ArrayList<>();
                        strings.add("dynamic_challenge_init");
                        return strings;
                    }

                    @Override
                    public void run() {
                        ChallengeQuestionBank.getInstance().resetDifficulty(GameSize.FIFTEEN);
                    }
                }
        );

         builder.addTask(
                new AnchorTask("dynamic_challenge_twenty_init") {
                    @Override
                    public List<String> getDependsTaskList() {
                        List<String> strings = new ArrayList<>();
                        strings.add("dynamic_challenge_init");
                        return strings;
                    }

                    @Override
                    public void run() {
                        ChallengeQuestionBank.getInstance().resetDifficulty(GameSize.TWENTY);
                    }
                }
        );

        builder.addTask(
                new AnchorTask("main_init") {
                    @Override
                    public List<String> getDependsTaskList() {
                        List<String> strings = new ArrayList<>();
                        strings.add("base_init");
                        return strings;
                    }

                    @Override
                    public void run() {
                        // Settings, level progress, hints, active data and theme are loaded before
                        // runClearOldData, which reads and rewrites saved games after them.
                        GameSettingsManager.getInstance().init();
                        LevelProgress.getInstance().init();
                        HintManager.getInstance().init();
                        ActiveManager.getInstance().loadActiveData();
                        ThemeManager.getInstance().init(app);
                        runClearOldData();
                    }

                    @Override
                    public boolean needWait() {
                        return true;
                    }
                }
        );

        builder.addTask(
                new AnchorTask("dynamic_level_mode_init") {
                    @Override
                    public List<String> getDependsTaskList() {
                        List<String> strings = new ArrayList<>();
                        strings.add("base_init");
                        strings.add("abtest_init");
                        return strings;
                    }

                    @Override
                    public void run() {
                        DynamicLevelManager.getInstance().load();
                    }

                    @Override
                    public boolean needWait() {
                        return true;
                    }
                }
        );

        // Six worker threads are shared by all twelve tasks. Tasks without declared prerequisites
        // may start together.
        builder.setThreadCount(6);

        AnchorDispatch dispatch = builder.build();
        dispatch.start();
        // Blocks the thread that called initAppOnce. initialized is not set until this returns.
        dispatch.await();
    }

    /**
     * Sends a GET to the path appended to AppInfo.getSecondaryToken(), using a new OkHttpClient on
     * each call. A successful JSON body of the form {"data":{"ip":...}} becomes a u_status event
     * carrying the IP, app id and version, OS release, language, device model and SDK level. A
     * missing data object ends quietly. A missing ip field is sent as "", because optString falls
     * back to an empty string. A body that is not JSON is caught and printed.
     */
    private static void sendIpStatus() {
        String url = AppInfo.getSecondaryToken() + "/matrix/v3/ip";
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.get();
        requestBuilder.url(url);
        httpClient.newCall(requestBuilder.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (AppInfo.isDebugMode()) {
                            Logger.debug("sendStatusEvent", "requestFail");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-success response is only logged, and only in debug builds, where
                        // the body is read before the response is closed.
                        if (!response.isSuccessful()) {
                            if (AppInfo.isDebugMode()) {
                                ResponseBody responseBody = response.body();
                                if (responseBody == null)
                                    return;
                                Logger.debug("sendStatusEvent", responseBody.string());
                            }
                            response.close();
                            return;
                        }
                        ResponseBody responseBody = response.body();
                        if (responseBody == null)
                            return;
                        // string() reads the whole body and closes it, so the success path needs
                        // no separate close.
                        String body = responseBody.string();
                        if (AppInfo.isDebugMode()) {
                            Logger.debug("sendStatusEvent", body);
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject dataJson = jsonObject.optJSONObject("data");
                            if (dataJson == null)
                                return;
                            String ip = dataJson.optString("ip");
                            Bundle params = new Bundle();
                            params.putString("user_ip", ip);
                            // Joins the app id and version name with an underscore. For example,
                            // id "a.b" and version "2.0" give "a.b_2.0".
                            params.putString("name_version", AppInfo.getAppId() + "_" + AppInfo.getVersionName());
                            params.putString("os_and_version", "Android_" + Build.VERSION.RELEASE);
                            params.putString("locale", Locale.getDefault().getLanguage());
                            params.putString("device", Build.MODEL);
                            params.putString("build", String.valueOf(Build.VERSION.SDK_INT));
                            // The final true argument is the only place in this class that passes
                            // true to logEventFull. The ad SDK event lambda passes false.
                            EventTracker.logEventFull("u_status", params, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Compares each value with its stored preference, which defaults to "". Changed values are
     * written, and SdkInfo is told once if either one changed. For example, with nothing stored,
     * calling ("src", "c1") writes both values and calls updateUserSource once. Repeating the same
     * call then finds both equal and does nothing.
     */
    public static void updateCampaign(String mediaSource, String campaignId) {
        boolean campaignChanged = false;
        if (!TextUtils.equals(campaignId, PrefsUtil.getString("campaign_id", ""))) {
            PrefsUtil.putString("campaign_id", campaignId);
            campaignChanged = true;
        }

        if (!TextUtils.equals(mediaSource, PrefsUtil.getString("media_source", ""))) {
            PrefsUtil.putString("media_source", mediaSource);
            campaignChanged = true;
        }

        if (campaignChanged) {
            SdkInfo.updateUserSource(mediaSource, campaignId);
        }
    }

}
