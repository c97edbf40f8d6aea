/*
 * Launch screen for the app. On create it makes sure the App singleton is set, retrying when the
 * Application is not an App, and on first consent it shows a privacy dialog. startApp then
 * initializes the app once, clears leftover tutorial keys, preloads the home layout, flags new
 * users and parses notification extras from the launching Intent. After a minimum delay, route
 * picks the destination: the guide, home, the daily challenge, a specific puzzle, a resumed or new
 * game, or the current event. logStep emits numbered progress events only for users who had
 * already agreed to privacy.
 */
package com.minovex.business.home;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.AppInfo;
import com.minovex.AppInitializer;
import com.minovex.binding.ActivityMainBinding;
import com.minovex.business.active.activity.ActiveJigsawActivity;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.manager.AbstractActiveManager;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.active.manager.ActiveState;
import com.minovex.business.active.manager.ActiveType;
import com.minovex.business.dc.DcViewModel;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.activity.QuizGuideActivity;
import com.minovex.business.game.record.handler.BaseRecordHandler;
import com.minovex.business.game.settings.DynamicLevelManager;
import com.minovex.business.guide.GuideManager;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.business.route.msg.HomeBackMsg;
import com.minovex.business.route.msg.HomeDcArguments;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.notification.NotificationType;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.EventTracker;
import com.minovex.common.utils.WindowUtil;
import com.minovex.common.utils.WindowUtils;
import com.minovex.crash.CrashReporter;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.data.bean.NotificationConfig;
import com.minovex.di.component.AppComponent;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.route.active.helper.ActiveRouteHelper;
import com.minovex.route.intent.HomeRouter;
import com.minovex.route.intent.MainRouter;
import com.minovex.save.GameDataManager;
import com.minovex.save.KvStore;
import com.minovex.dialog.PrivacyPolicyDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.joda.time.DateTime;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept so onStart can log the dialog's exposure when the activity starts again while the
     * dialog is still showing.
     */
    private PrivacyPolicyDialog privacyDialog;

    /**
     * Holds the last failure seen by checkAppInstance; it is reported once the App instance is
     * resolved, so a launch that needed the fallback still leaves a record.
     */
    private Throwable initError;
    /**
     * Counts checkAppInstance attempts that found no App instance; the third such attempt ends the
     * activity.
     */
    private int retryCount = 0;

    /**
     * Read on an io thread by the start-or-resume route; the only call here that can fill it is
     * the inject call in preloadPage, which is skipped when getSdk returns null.
     */
    DcViewModel dcHelper;

    /**
     * fromPrivacy is true only on the path from the consent dialog, which silences logStep.
     * abGroup is handed to initAppOnce, and -1 is passed whenever no group was chosen.
     */
    private void startApp(boolean fromPrivacy, int abGroup) {
        // Clears any current event before init, so the event seen later by the ACTIVITY route is
        // one set during this launch.
        ActiveManager.getInstance().clearCurrentActive();
        logStep("2", fromPrivacy);

        // Start time of the init work, used below to shorten the splash delay by however long init
        // took.
        long t = System.currentTimeMillis();
        if (App.getInstance() == null) {
            App.setInstance((App) getApplication());
        }
        AppInitializer.initAppOnce(App.getInstance(), abGroup);

        // 清理新手教学遗留的数据
        clearTeachProgress(KvStore.getInstance());
        logStep("3", fromPrivacy);

        // preload首页布局
        preloadPage();
        logStep("4", fromPrivacy);

        // 设置是不是新用户
        AppConfig.INSTANCE.setNewUser(KvStore.getInstance().getInt("isNewUser", 0) == 0);
        KvStore.getInstance().putInt("isNewUser", 1);

        NonogramPuzzleAnalyze.getInstance().logMonitorOnce(1);

        logStep("5", fromPrivacy);

        // Parsed before the delay so route receives the target from this launch's Intent; null
        // means a normal launch.
        NotificationConfig config = parseIntent();

        // 统计从通知进入
        int id = getIntent().getIntExtra("notificationId", 0);
        if (id != 0) {
            NonogramPuzzleAnalyze.getInstance().logCountEvent(id);
        }

        EventTracker.countScreenSplash();

        // Minimum splash time minus init time, floored at 10 ms. For example, strict mode with 300
        // ms of init gives 5000 - 300 = 4700 ms, while normal mode with 1200 ms of init gives 1000
        // - 1200 = -200, raised to 10.
        long delay = AppInfo.isStrictMode() ? 5000 : 1000;
        t = delay - (System.currentTimeMillis() - t);
        t = t > 10 ? t : 10;

        // Debug builds can open a record straight from the Intent; this returns before the delayed
        // route is posted, so no other destination starts.
        if (AppInfo.isDebugMode()) {
            String recordUrl = getIntent().getStringExtra("recordUrl");
            String recordType = getIntent().getStringExtra("recordType");
            if (recordUrl != null) {
                BaseRecordHandler.openRecord(SplashActivity.this, recordUrl, recordType);
                finish();
                return;
            }
        }

        // Posting to the main looper makes route and the screens it launches run on the UI thread
        // after the delay.
        new Handler(getMainLooper()).postDelayed(() -> {
            route(config);
        }, t);
    }


    /**
     * Each listed key is removed only when the store contains it, so once the keys are gone, later
     * launches leave the store unchanged.
     */
    private void clearTeachProgress(KvStore kvStore) {
        String[] clearKeys = new String[]{
                "is_just_finish_teach",
                "challenge_stage_key_by_5X5",
                "challenge_star_key_by_5X5",
                "key_show_challenge_lock_tip",
                "is_hide_giant",
                "config/question_normal_teach",
                "teach_game_max",
                "teach_game_index",
                "is_teach_game",
        };
        for (String key : clearKeys) {
            if (kvStore.contains(key)) {
                kvStore.remove(key);
            }
        }
    }

    /**
     * Turns the Intent's type extra into a NotificationConfig. An empty type returns null, any
     * other type yields a config, and an unrecognised type becomes DEFAULT, which route treats
     * like a normal launch.
     */
    @Nullable
    private NotificationConfig parseIntent() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");

        if (TextUtils.isEmpty(type)) {
            return null;
        }

        NotificationConfig config = new NotificationConfig();
        // A specific puzzle needs both the question and mode extras; if either is empty the config
        // becomes DEFAULT and route goes home. The question value is stored as the channel id and
        // the mode value as the text.
        if (NotificationType.SPECIFIC.getName().equals(type)) {
            String channelId = intent.getStringExtra("question");
            String text = intent.getStringExtra("mode");
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(text)) {
                config.setType(NotificationType.DEFAULT);
            } else {
                config.setType(NotificationType.SPECIFIC);
                config.setText(text);
                config.setChannelId(channelId);
            }
        } else if (NotificationType.DC.getName().equals(type)) {
            config.setType(NotificationType.DC);
        } else if (NotificationType.START_OR_RESUME_NEW_GAME.getName().equals(type)) {
            config.setType(NotificationType.START_OR_RESUME_NEW_GAME);
        } else if (NotificationType.ACTIVITY.getName().equals(type)) {
            config.setType(NotificationType.ACTIVITY);
        } else {
            // type错误等
            config.setType(NotificationType.DEFAULT);
        }
        return config;
    }

    /**
     * App实例为空时延迟重试，最多3次
     */
    private void checkAppInstance() {
        // Called from onCreate, and every later step depends on it. If the Application object is
        // an App it is adopted and startup continues; otherwise the check repeats after 3 seconds,
        // and the third failing attempt finishes the activity without starting anything.
        if (App.getInstance() == null) {
            Application application = getApplication();
            String applicationName = application.getClass().getName();
            String currentProcessName = BaseApplication.getProcessName(this);
            retryCount += 1;
            // The error records the Application class, process name and attempt number, so a
            // report shows the context in which the singleton was missing.
            initError = new Throwable("app instance is null, " +
                    "Application name:" + applicationName +
                    ", currentProcessName:" + currentProcessName +
                    ", retryInitCount:" + retryCount);
            // Adopting the Application here lets the same call fall through to the reporting and
            // privacy steps below instead of returning.
            if (application instanceof App) {
                App.setInstance((App) application);
            } else {
                if (retryCount >= 3) {
                    finish();
                } else {
                    DelayUtils.runDelayed(() -> {
                        checkAppInstance();
                    }, 3 * 1000);
                }
                return;
            }
        }
        // Non-null only when at least one attempt saw a null instance; it is reported here, once
        // startup can go on.
        if (initError != null) {
            CrashReporter.getInstance().recordError(initError);
        }
        // Step 1 passes fromPrivacy as false, so it appears only for users who had already agreed.
        logStep("1", false);
        WindowUtils.hideSystemUi(getWindow().getDecorView());
        WindowUtils.applyImmersiveLayout(getWindow().getDecorView());

        NonogramPuzzleAnalyze.getInstance().setResumeTime(System.currentTimeMillis());

        WindowUtil.exitTranslucent(this);
        // On first consent the dialog is shown and startApp waits for the agree button; users who
        // agreed earlier start at once.
        if (!AppConfig.INSTANCE.isAgreedPrivacy()) {
            privacyDialog = new PrivacyPolicyDialog(this);
            privacyDialog.setAgreeListener(() -> {
                privacyDialog.dismiss();
                AppConfig.INSTANCE.agreedPrivacy();
                if (AppInfo.isDebugMode()) {
                    // Debug builds ask for an AB test group before starting. The field starts at
                    // -1, and any text that fails to parse also becomes -1, the same value release
                    // builds pass.
                    EditText editText = new EditText(this);
                    editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    editText.setText("-1");
                    new android.app.AlertDialog.Builder(SplashActivity.this)
                            .setView(editText).setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        int group;
                        try {
                            group = Integer.parseInt(editText.getText().toString());
                        } catch (NumberFormatException e) {
                            group = -1;
                        }
                        startApp(true, group);
                    })
                            .setCancelable(false)
                            .setTitle("请设置AbTest GroupId")
                            .show();
                } else {
                    startApp(true, -1);
                }
            });
            privacyDialog.show();
        } else {
            startApp(false, -1);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAppInstance();
    }

    @Override
    public void onBackPressed() {
        // 闪屏页不响应返回键
    }

    @Override
    protected void onStart() {
        super.onStart();
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("splash_scr", null);
        // Logs the consent dialog as shown each time the activity starts while it is still on
        // screen.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("privacy_dlg", "splash_scr", true);
        }
    }

    /**
     * Opens the screen for the current event and marks its guide key. A finished event goes
     * straight home without marking, a jigsaw event opens ActiveJigsawActivity, and any other type
     * opens home. For example, sortIndex 2 writes true under key_in_guide_dialog_2 before
     * notifying ActiveRouteHelper.
     */
    private void handleActivity(AbstractActiveManager activeManager) {
        final ActiveType activeType = activeManager.getType();
        final int sortIndex = activeManager.getSortIndex();
        if (activeManager.getState() == ActiveState.FINISH) {
            HomeRouter.startHome(SplashActivity.this, HomeBackMsg.createBackHomeMsg("splash"));
            finish();
            return;
        }
        if (activeType == ActiveType.JIGSAW) {
            ActiveJigsawActivity.launchWithoutChoice(SplashActivity.this,
                    ActiveJigsawBean.EnterActiveType.FROM_ENTER,
                    sortIndex,
                    "splash_scr");
        } else {
            HomeRouter.startHome(SplashActivity.this, HomeBackMsg.createBackHomeMsg("splash"));
        }
        String key = String.format("key_in_guide_dialog_%s", sortIndex);
        KvStore.getInstance().putBoolean(key, true);
        ActiveRouteHelper.onEnterActive(sortIndex);
        finish();
    }

    /**
     * Logs only for users who agreed earlier and only outside the consent path, so a first launch
     * records none of the numbered steps.
     */
    private void logStep(String step, boolean fromPrivacy) {
        if (AppConfig.INSTANCE.isAgreedPrivacy() && !fromPrivacy) {
            EventTracker.logEventWithParam("screen_splash_step", "step_" + step, "");
        }
    }

    /**
     * Runs the inject call on this activity and inflates the home layout, discarding the binding.
     * Any exception, including one from a null App instance, is printed and reported, and startup
     * continues.
     */
    private void preloadPage() {
        try {
            AppComponent appComponent = App.getInstance().getSdk();
            if (appComponent != null) {
                ViewModelModule viewModelModule = new ViewModelModule(this);
                appComponent
                        .plus(viewModelModule)
                        .inject(this);
            }
            ActivityMainBinding.inflate(LayoutInflater.from(this));
        } catch (Exception exception) {
            exception.printStackTrace();
            CrashReporter.getInstance()
                    .recordError(new Throwable("SplashActivity preLoadPage", exception));
        }
    }

    /**
     * Picks the destination and finishes the splash, either directly or, for the event and
     * start-or-resume cases, from a later callback.
     */
    private void route(NotificationConfig config) {
        GuideManager manager = GuideManager.getInstance(2);
        manager.initState(AppConfig.INSTANCE.isNewUser());
        // An active guide takes priority over any notification target, and the show-guide key is
        // set to 1 when the guide opens.
        if (manager.isGuideActive()) {
            QuizGuideActivity.start(this, "guide");
            KvStore.getInstance().putInt(getString(R.string.key_is_show_guide), 1);
            finish();
            return;
        }
        // No notification, or one downgraded to DEFAULT, leads to home.
        if (config == null || config.getType() == NotificationType.DEFAULT) {
            HomeRouter.startHome(SplashActivity.this, HomeBackMsg.createBackHomeMsg("splash"));
            finish();
            return;
        }
        switch (config.getType()) {
            case ACTIVITY:
                // An already parsed event is handled now; otherwise the route waits for
                // ActiveManager's parse-finish callback.
                AbstractActiveManager activeManager = ActiveManager.getInstance().getCurrentActive();
                if (activeManager != null) {
                    handleActivity(activeManager);
                    return;
                }
                // Fallback after 5 seconds: drops the pending callback so it cannot fire later,
                // then goes home.
                Runnable timeOut = () -> {
                    ActiveManager.getInstance().clearParseFinishCallback();
                    HomeRouter.startHome(SplashActivity.this, HomeBackMsg.createBackHomeMsg("splash"));
                    finish();
                };
                DelayUtils.runDelayed(timeOut, 5 * 1000);
                // On parse finish the timeout is cancelled and the callback cleared, so only one
                // of the two paths leaves the splash. If parsing produced no event, the timeout
                // body runs at once and goes home.
                ActiveManager.getInstance().setParseFinishCallback(() -> {
                    DelayUtils.cancel(timeOut);
                    ActiveManager.getInstance().clearParseFinishCallback();
                    AbstractActiveManager currentActive = ActiveManager.getInstance().getCurrentActive();
                    if (currentActive == null) {
                        timeOut.run();
                    } else {
                        handleActivity(currentActive);
                    }
                });
                break;
            case DC:
                // The daily challenge opens on the current date with win and first-win both false.
                DateTime dateTime = new DateTime(System.currentTimeMillis());
                HomeBackMsg msg = HomeBackMsg.createBackDcMsg("splash");
                msg.setArguments(new HomeDcArguments().setDateTime(dateTime).setWin(false).setFirstWin(false));
                HomeRouter.startHome(SplashActivity.this, msg);
                finish();
                break;
            case SPECIFIC:
                String text = config.getText();
                String channelId = config.getChannelId();
                // The mode extra is converted with GameMode.fromString, and the question extra is
                // passed as the game question to the main game screen.
                GameMode gameMode = GameMode.fromString(text);
                MainRouter.startMain(SplashActivity.this,
                        BeginGameMsg.newBuilder().setGameType(GameType.NORMAL).setGameMode(gameMode).setFrom("splash").setGameQuestion(channelId).build());
                finish();
                break;
            case START_OR_RESUME_NEW_GAME:
                // The mode is fetched on an io thread through dcHelper; any error thrown there,
                // including one from an unset dcHelper, reaches onError, which falls back to home.
                Observable.create((ObservableEmitter<GameMode> emitter) -> {
                    emitter.onNext(dcHelper.getCurrentMode());
                    emitter.onComplete();
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new SubscribeObserver<GameMode>(null) {
                    @Override
                    public void onNext(GameMode gameMode) {
                        // An unfinished normal game is resumed; otherwise a new level starts in
                        // DynamicLevelManager's current mode.
                        boolean hasUnfinished = GameDataManager.getInstance().hasUnfinishedNormalGame();
                        BeginGameMsg b = hasUnfinished ? BeginGameMsg.newBuilder().setGameType(GameType.NORMAL).setResume(true).setFrom("splash").build() :
                                BeginGameMsg.newBuilder().setGameType(GameType.NORMAL).setLevel(true).setGameMode(DynamicLevelManager.getInstance().getCurrentMode()).setFrom("splash").build();
                        MainRouter.startMain(SplashActivity.this, b);
                        SplashActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        HomeRouter.startHome(SplashActivity.this, HomeBackMsg.createBackHomeMsg("splash"));
                        SplashActivity.this.finish();
                    }
                });
                break;
            default:
                // nothing to do
        }
    }
}
