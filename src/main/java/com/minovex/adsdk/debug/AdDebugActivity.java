/*
 * Debug screen that overrides test settings stored in AdConfigPrefs and shows their effect. Five
 * switch types, numbered 1 to 5 (debug, release, online, config update interval, ad log to text),
 * each map to one preference key. saveSwitch writes a key, isSwitchOn and getStatusText read it
 * back, and refreshUi pushes all of them into the views. A delete button clears all five keys to
 * return to the code defaults in TestSettings.
 */
package com.minovex.adsdk.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.minovex.adsdk.LayoutRes;
import com.minovex.adsdk.TestSettings;
import com.minovex.adsdk.ViewIds;
import com.minovex.adsdk.common.AdConfigPrefs;

public class AdDebugActivity extends AppCompatActivity {

    /**
     * These status labels and switches are assigned in bindViews and stay null until it runs.
     */
    private TextView debugSettingText;
    private TextView releaseSettingText;
    private TextView onlineSettingText;
    private TextView timeSettingText;
    private Switch logSwitch;
    private Switch debugSwitch;
    private Switch releaseSwitch;
    private Switch onlineSwitch;
    private Switch timeSwitch;
    private Button deleteButton;
    private Button logButton;

    // 获取当前状态文本
    private String getStatusText(int switchType) {
        // An empty key means no override, so the text shows the default from TestSettings;
        // otherwise "1" reads as true and any other value as false. For type 4, any non-empty
        // value is reported as a one-minute interval.
        String code;

        switch (switchType) {
            case 1:
                code = AdConfigPrefs.getString(this, "test_debug_key", "");
                return TextUtils.isEmpty(code) ? "当前未更改，代码中 isDebug：" + TestSettings.debugEnabled :
                        TextUtils.equals("1", code) ? "更改后 isDebug：true" : "更改后 isDebug：false";
            case 2:
                code = AdConfigPrefs.getString(this, "test_release_key", "");
                return TextUtils.isEmpty(code) ? "当前未更改，代码中 isRelease：" + TestSettings.releaseEnabled :
                        TextUtils.equals("1", code) ? "更改后 isRelease：true" : "更改后 isRelease：false";
            case 3:
                code = AdConfigPrefs.getString(this, "test_online_key", "");
                return TextUtils.isEmpty(code) ? "当前未更改，代码中 isOnline：" + TestSettings.onlineEnabled :
                        TextUtils.equals("1", code) ? "更改后 isOnline：true" : "更改后 isOnline：false";
            case 4:
                code = AdConfigPrefs.getString(this, "test_adConfig_update_time_interval_key", "");
                return TextUtils.isEmpty(code) ? "当前未更改，代码中 timeInterval：" + TestSettings.updateIntervalMinutes + "分钟" :
                        "更改后 timeInterval：1分钟";
            default:
                return "当前未设置";
        }
    }

    /**
     * Switches use click listeners rather than checked-change listeners, so the setChecked calls
     * in refreshUi do not write preferences back.
     */
    private void bindViews() {

        // 返回按钮
        findViewById(ViewIds.back_tv).setOnClickListener(v -> finish());

        // 状态文本
        debugSettingText = findViewById(ViewIds.debug_setting_tv);
        releaseSettingText = findViewById(ViewIds.release_setting_tv);
        onlineSettingText = findViewById(ViewIds.online_setting_tv);
        timeSettingText = findViewById(ViewIds.time_setting_tv);

        // 开关
        logSwitch = findViewById(ViewIds.log_sw);
        debugSwitch = findViewById(ViewIds.debug_sw);
        releaseSwitch = findViewById(ViewIds.release_sw);
        onlineSwitch = findViewById(ViewIds.onlone_sw);
        timeSwitch = findViewById(ViewIds.time_sw);

        deleteButton = findViewById(ViewIds.delete_btn);
        logButton = findViewById(ViewIds.log_btn);

        // 设置监听器
        logSwitch.setOnClickListener(v -> {
            // The log switch stores "1" or an empty string, and the log button's visibility is
            // then re-evaluated through TestSettings after the write.
            saveSwitch(5, logSwitch.isChecked());
            logButton.setVisibility(TestSettings.isAdLogToTxtEnabled(this) ? View.VISIBLE : View.INVISIBLE);
        });

        debugSwitch.setOnClickListener(v -> {
            // Turning this off writes "0", which is an explicit false override rather than a
            // return to the code default; only the delete button empties the key.
            saveSwitch(1, debugSwitch.isChecked());
            debugSettingText.setText(getStatusText(1));
        });

        releaseSwitch.setOnClickListener(v -> {
            saveSwitch(2, releaseSwitch.isChecked());
            releaseSettingText.setText(getStatusText(2));
        });

        onlineSwitch.setOnClickListener(v -> {
            saveSwitch(3, onlineSwitch.isChecked());
            onlineSettingText.setText(getStatusText(3));
        });

        timeSwitch.setOnClickListener(v -> {
            // Turning this off writes an empty string, so the status text falls back to the
            // TestSettings interval.
            saveSwitch(4, timeSwitch.isChecked());
            timeSettingText.setText(getStatusText(4));
        });

        deleteButton.setOnClickListener(v -> {
            // All five keys are emptied, which getStatusText treats as unchanged; refreshUi then
            // re-reads every switch and label.
            AdConfigPrefs.putStringSync(this, "test_debug_key","");
            AdConfigPrefs.putStringSync(this,"test_release_key", "");
            AdConfigPrefs.putStringSync(this, "test_online_key", "");
            AdConfigPrefs.putStringSync(this, "test_adConfig_update_time_interval_key", "");
            AdConfigPrefs.putStringSync(this,"test_ad_log_to_txt_key","");

            refreshUi();
        });

        // Opens the log viewer, which shows what LogBuffer has collected.
        logButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, AdLogActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Only an exact "1" counts as on, so an empty key and "0" both show the switch off; the two
     * cases differ only in the status text from getStatusText.
     */
    private boolean isSwitchOn(int switchType) {
        String code;
        switch (switchType) {
            case 1:
                code = AdConfigPrefs.getString(this, "test_debug_key", "");
                return !TextUtils.isEmpty(code) && TextUtils.equals("1", code);
            case 2:
                code = AdConfigPrefs.getString(this, "test_release_key", "");
                return !TextUtils.isEmpty(code) && TextUtils.equals("1", code);
            case 3:
                code = AdConfigPrefs.getString(this, "test_online_key", "");
                return !TextUtils.isEmpty(code) && TextUtils.equals("1", code);
            case 4:
                code = AdConfigPrefs.getString(this, "test_adConfig_update_time_interval_key", "");
                return !TextUtils.isEmpty(code) && TextUtils.equals("1", code);
            case 5:
                code = AdConfigPrefs.getString(this, "test_ad_log_to_txt_key", "");
                return !TextUtils.isEmpty(code) && TextUtils.equals("1", code);
            default:
                return false;
        }
    }

    // 刷新 UI 状态
    private void refreshUi() {
        debugSettingText.setText(getStatusText(1));
        releaseSettingText.setText(getStatusText(2));
        onlineSettingText.setText(getStatusText(3));
        timeSettingText.setText(getStatusText(4));

        debugSwitch.setChecked(isSwitchOn(1));
        releaseSwitch.setChecked(isSwitchOn(2));
        onlineSwitch.setChecked(isSwitchOn(3));
        timeSwitch.setChecked(isSwitchOn(4));
        logSwitch.setChecked(isSwitchOn(5));

        // Uses INVISIBLE rather than GONE, so the hidden log button keeps its space in the layout.
        logButton.setVisibility(TestSettings.isAdLogToTxtEnabled(this) ? View.VISIBLE : View.INVISIBLE);

    }

    // 保存开关状态
    private void saveSwitch(int switchType, boolean isChecked) {
        // Types 1 to 3 store "0" when off, while types 4 and 5 store an empty string; an unknown
        // type writes nothing.
        switch (switchType) {
            case 1:
                AdConfigPrefs.putStringSync(this, "test_debug_key", isChecked ? "1" : "0");
                break;
            case 2:
                AdConfigPrefs.putStringSync(this, "test_release_key", isChecked ? "1" : "0");
                break;
            case 3:
                AdConfigPrefs.putStringSync(this, "test_online_key", isChecked ? "1" : "0");
                break;
            case 4:
                AdConfigPrefs.putStringSync(this, "test_adConfig_update_time_interval_key", isChecked ? "1" : "");
                break;
            case 5:
                AdConfigPrefs.putStringSync(this, "test_ad_log_to_txt_key", isChecked ? "1" : "");
                break;
        }
    }

    /**
     * bindViews runs before refreshUi because refreshUi dereferences the fields that bindViews
     * assigns; reversing the calls would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_ad_debug);

        // 绑定控件
        bindViews();

        // 刷新设置状态
        refreshUi();
    }

}
