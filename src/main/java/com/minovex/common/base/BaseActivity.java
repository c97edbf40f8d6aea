/*
 * Common base for activities. Before `super.onCreate` it makes sure the `App` singleton exists,
 * runs app initialization, sets up the wake-lock manager and applies the theme, so the theme is in
 * place before views are created. After `super.onCreate` it hides the system UI, makes the status
 * bar transparent and applies the subclass's auto-finish delay. Each `onResume` posts
 * `decorRefresher` to hide the system UI again after one second, and `onPause` cancels that post.
 */
package com.minovex.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.App;
import com.minovex.AppInitializer;
import com.minovex.adsdk.SdkInfo;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.ScreenWakeLockManager;
import com.minovex.common.utils.WindowUtil;
import com.minovex.common.utils.WindowUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * Kept in a field so that `onPause` can cancel exactly the instance that `onResume` posted.
     */
    private final Runnable decorRefresher = () -> WindowUtils.hideSystemUi(getWindow().getDecorView());

    /**
     * A delay of 0 calls `exitTranslucent` at once. Any other delay calls it later, and only if
     * the activity is by then neither finishing nor destroyed.
     */
    protected void finishDelayed(long delay) {
        if (delay == 0) {
            WindowUtil.exitTranslucent(this);
        } else {
            DelayUtils.postDelayed(() -> {
                if (!isDestroyed() && !isFinishing()) {
                    WindowUtil.exitTranslucent(this);
                }
            }, delay);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (App.getInstance() == null) {
            App.setInstance((App)getApplication());
        }
        AppInitializer.initApp(App.getInstance());
        ScreenWakeLockManager.getInstance().init(App.getInstance());
        ThemeManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        WindowUtils.hideSystemUi(getWindow().getDecorView());
        WindowUtils.setStatusBarTransparent(getWindow().getDecorView());
        // The default of 0 gives an immediate `exitTranslucent`. A subclass returning a negative
        // value skips the call entirely.
        long autoFinishDelay = getAutoFinishDelay();
        if (autoFinishDelay >= 0) {
            finishDelayed(autoFinishDelay);
        }
    }

    protected long getAutoFinishDelay() {
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkInfo.pause();
        DelayUtils.cancel(decorRefresher);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkInfo.resume();
        DelayUtils.postDelayed(decorRefresher, 1000);
    }
}
