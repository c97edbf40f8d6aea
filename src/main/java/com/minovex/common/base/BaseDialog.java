/*
 * Base for full-screen themed dialogs. `onCreate` sets the content from `createContentView` or
 * `getLayoutId`, then calls `initContent`, `setupData`, `setupViews` and `setupListeners` in that
 * order. `onStart` stretches the window to the display's real size. `show` refuses to show over a
 * finishing or destroyed activity, hides the system UI around showing, and reports exceptions
 * instead of throwing them.
 */
package com.minovex.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import base.util.log.Logger;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtils;
import com.minovex.crash.CrashReporter;

public abstract class BaseDialog extends Dialog {

    /**
     * Set by both constructors and read in `show` to check the host activity's state.
     */
    private Context context;

    public BaseDialog(@NonNull Context context) {
        // The public constructor always uses `R.style.dialogStyle`.
        this(context, R.style.dialogStyle);
        this.context = context;
    }

    protected void applyDialogBackground(View shadowView) {
        ThemeManager.getInstance().setViewTint(shadowView, R.attr.dialogBgColor, true);
    }

    protected void applyDialogTitleBackground(View shadowView) {
        ThemeManager.getInstance().setViewTint(shadowView, R.attr.dialogTitleBgColor, true);
    }

    /**
     * Only acts on API 21+ when the background is a `RippleDrawable`, and that ripple's layer 0
     * must be a `GradientDrawable`, or the cast throws.
     */
    protected void setRippleColor(View view, int color) {
        final Drawable background = view.getBackground();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background instanceof RippleDrawable) {
            // 5.0+
            RippleDrawable rippleDrawable = (RippleDrawable)background;
            ((GradientDrawable)rippleDrawable.getDrawable(0)).setColor(color);
            view.setBackground(rippleDrawable);
        }
    }

    /**
     * A subclass must override this method or `getLayoutId`. If it overrides neither,
     * `setContentView(-1)` runs with an id that is not a valid layout.
     */
    protected View createContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View contentView = createContentView();
        if (contentView != null) {
            setContentView(contentView);
        } else {
            int layoutId = getLayoutId();
            setContentView(layoutId);
        }
        initContent();
        setupData();
        setupViews();
        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            // `getRealMetrics` counts the system bar areas, so on a 1080×2400 display the window
            // is set to exactly 1080×2400.
            getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            window.setAttributes(lp);
        }
    }

    @Override
    public void show() {
        try {
            if (context == null) {
                return;
            } else if (context instanceof Activity && (((Activity)context).isFinishing() || ((Activity)context).isDestroyed())) {
                Logger.logInfo(getClass().getSimpleName(), "activity is exit");
                return;
            }
            // System UI is turned off for the window before it is shown, and turned back on only
            // after the decor's system UI has been hidden.
            WindowUtils.setSystemUiEnabled(false, getWindow());
            super.show();
            if (getWindow() == null) {
                return;
            }
            WindowUtils.hideSystemUi(getWindow().getDecorView());
            WindowUtils.setSystemUiEnabled(true, getWindow());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance()
                    .recordError(new Throwable("base dialog show error", e));
        }
    }

    protected abstract void initContent();

    protected void setupData() {
    }

    protected void setupViews() {
    }

    protected void setupListeners() {
    }

    protected int getLayoutId() {
        return -1;
    }

    protected BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
}
