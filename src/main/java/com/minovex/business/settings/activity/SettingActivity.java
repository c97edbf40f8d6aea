/*
 * Shows the settings screen by inflating its real layout off the main thread into a placeholder,
 * then running init. init injects dependencies, including settings, and sets each toggle from the
 * stored values. It then posts bindListeners, after which each toggle saves its value to
 * SettingsManager and logs events. The remaining rows open other screens, and the debug entry
 * appears only in debug mode.
 */
package com.minovex.business.settings.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.binding.SettingsBinding;
import com.minovex.business.game.activity.ClassicChangeActivity;
import com.minovex.business.game.activity.GuideActivity;
import com.minovex.business.settings.SettingsManager;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.ScreenWakeLockManager;
import com.minovex.debug.DebugActivity;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.iap.activity.SubscribeActivity;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    /**
     * Filled by injection in init or through SettingActivityBridge; it must be set before init
     * reads stored values.
     */
    SettingsManager settings;

    private SettingsBinding binding;

    /**
     * Listeners are attached only after init has set every toggle, so those initial setIsChecked
     * calls do not save values or log events.
     */
    @SuppressLint("SetTextI18n")
    private void bindListeners() {
        binding.settingSoundEffect.setOnToggleChangeListener((toggleView, isOn) -> {
            settings.setBooleanByResId(R.string.key_sound_effect, isOn);
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("audio", "option_scr");
            NonogramPuzzleAnalyze.getInstance().logSettingChange("audio_effect", isOn);
        });

        binding.settingVibration.setOnToggleChangeListener((toggleView, isOn) -> {
            settings.setBooleanByResId(R.string.key_vibration, isOn);
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("vibration", "option_scr");
            NonogramPuzzleAnalyze.getInstance().logSettingChange("vibration", isOn);
        });

        // Besides storing the choice, acquires or releases the wake lock immediately so the change
        // takes effect now.
        binding.settingScreenTimeOut.setOnToggleChangeListener((toggleView, isOn) -> {
            settings.setBooleanByResId(R.string.key_screen_time_out, isOn);

            if (isOn) {
                ScreenWakeLockManager.getInstance().acquireWakeLock();
            } else {
                ScreenWakeLockManager.getInstance().releaseWakeLock();
            }

            NonogramPuzzleAnalyze.getInstance().logFailureEvent("scrtimeout", "option_scr");
            NonogramPuzzleAnalyze.getInstance().logSettingChange("screen_timeout", isOn);
        });

        binding.settingNotification.setOnToggleChangeListener((toggleView, isOn) -> {
            // Notifications use their own setter instead of a resource key.
            settings.setNotificationEnabled(isOn);
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("notification", "option_scr");
            NonogramPuzzleAnalyze.getInstance().logSettingChange("notification", isOn);
        });

        binding.settingAutoFillX.setOnToggleChangeListener((toggleView, isOn) -> {
            settings.setBooleanByResId(R.string.key_auto_fill_x, isOn);
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("autofillx", "option_scr");
            NonogramPuzzleAnalyze.getInstance().logSettingChange("auto_fillx", isOn);
        });

        binding.settingSmartHint.setOnToggleChangeListener((toggleView, isOn) -> {
            settings.setBooleanByResId(R.string.key_smart_hint_enable, isOn);
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("smartHint", "option_scr");
            NonogramPuzzleAnalyze.getInstance().logSettingChange("smart_hint", isOn);
        });

        binding.settingPuzzleInformationItem.setOnToggleChangeListener((toggleView, isOn) -> {
            settings.setBooleanByResId(R.string.key_puzzle_information, isOn);
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("puzzleinformation", "option_scr");
            NonogramPuzzleAnalyze.getInstance().logSettingChange("puzzle_information", isOn);
        });

        // Read once with a default of false; the label does not update if the mode is changed
        // elsewhere while this screen stays open.
        boolean enableClassicMode = settings.getBooleanByKey(
                getApplication().getString(R.string.key_classic_mode_enable), false);
        binding.chooseClassicModeText.setText(
                getString(enableClassicMode ? R.string.classic_mode : R.string.standard_mode));
        binding.settingClassicModeGroup.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("gamemode", "option_scr");
            ClassicChangeActivity.start(this);

        });

        binding.guideItem.setOnClickListener(v -> {
            GuideActivity.start(this, "setting_scr");
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("howtoplay", "option_scr");
        });

        binding.feedbackItem.setOnClickListener(v -> {
            FeedbackActivity.start(this, "setting_scr");
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("feedback", "option_scr");
        });

        binding.aboutItem.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("about", "option_scr");
            AboutActivity.start(this);
        });

        // The debug entry is shown and wired only in debug mode.
        if (AppInfo.isDebugMode()) {
            binding.debugEnter.setVisibility(View.VISIBLE);
            binding.debugEnter.setOnClickListener(view -> {
                Intent intent = new Intent(this, DebugActivity.class);
                startActivity(intent);
            });
        }
    }

    private void init() {
        // Injection must run first because every setIsChecked below reads settings.
        App.getInstance().getSdk().plus(new ViewModelModule(this)).inject(this);

        binding.toolbar.setLeftIconParentCallback(view -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("back", "option_scr");
            finish();
        });

        binding.buyBtn.getBackground()
                .setColorFilter(
                        ThemeManager.getInstance().getColor(R.attr.commonBtnColor),
                        PorterDuff.Mode.SRC_IN);
        binding.buyBtn.setOnClickListener(view -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("vip", "option_scr");
            SubscribeActivity.start(this, "setting", "setting_scr");
        });
        binding.chooseClassicModeImg.setColorFilter(
                ThemeManager.getInstance().getColor(R.attr.commonTitleColor2),
                PorterDuff.Mode.SRC_IN);

        // 拼图信息展示
        binding.settingPuzzleInformationItem.setIsChecked(
                settings.getBooleanByKey(getString(R.string.key_puzzle_information), true));

        // 开启经典模式
        binding.settingClassicMode.setIsChecked(
                settings.getBooleanByKey(getString(R.string.key_classic_mode_enable), false));
        // 音效
        binding.settingSoundEffect.setIsChecked(
                settings.getBooleanByKey(getString(R.string.key_sound_effect), true));
        // 震动
        binding.settingVibration.setIsChecked(
                settings.getBooleanByKey(getString(R.string.key_vibration), true));
        // 屏幕永不休眠
        binding.settingScreenTimeOut.setIsChecked(
                settings.getBooleanByKey(getString(R.string.key_screen_time_out), true));
        // 消息提醒
        binding.settingNotification.setIsChecked(settings.isNotificationEnabled(true));
        // 自动填充X
        binding.settingAutoFillX.setIsChecked(
                settings.getBooleanByKey(getString(R.string.key_auto_fill_x), true));
        // 智能提示
        binding.settingSmartHint.setIsChecked(
                settings.getBooleanByKey(getString(R.string.key_smart_hint_enable), true));

        // Posting defers listener binding until the current main-thread message has finished.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::bindListeners);

    }

    public static void start(Context context, String fromSource) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("from", fromSource);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The placeholder shows at once while the full layout inflates in the background.
        setContentView(R.layout.activity_setting_placeholder);

        ViewGroup viewGroup = findViewById(R.id.settingContent);
        Intent intent = getIntent();
        String fromSource = intent.getStringExtra("from");
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("option_scr", fromSource);

        // The callback runs on the main thread; binding and init exist only after it, so binding
        // stays null until then.
        new AsyncLayoutInflater(this).inflate(R.layout.activity_setting, null,
                (view, resId, parent) -> {
                    viewGroup.addView(view);
                    binding = SettingsBinding.bind(view);
                    init();
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
