package com.minovex.common.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * System UI flags of a window's decor view: immersive full screen, transparent status bar, and the
 * not-focusable trick that keeps the system bars from showing while a dialog window appears.
 */
public class WindowUtils {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private WindowUtils() {
    }

    /** Hides the navigation bar, sticky immersive. */
    public static void hideSystemUi(View decorView) {
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Lays the content under a transparent status bar. */
    public static void setStatusBarTransparent(View decorView) {
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window window = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? findActivityWindow(decorView) : null;
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** The window of the activity that owns this decor view, looked up through wrapper contexts. */
    private static Window findActivityWindow(View decorView) {
        View content = decorView.findViewById(android.R.id.content);
        Context[] contexts = {decorView.getContext(), content != null ? content.getContext() : null};
        for (Context context : contexts) {
            while (context instanceof ContextWrapper) {
                if (context instanceof android.app.Activity) {
                    Window window = ((android.app.Activity) context).getWindow();
                    if (window != null && window.peekDecorView() == decorView) {
                        return window;
                    }
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /** Full immersive layout: no status bar, no navigation bar. */
    public static void applyImmersiveLayout(View decorView) {
        applyFullscreen(decorView);
    }

    public static void applyFullscreen(View decorView) {
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    /**
     * While disabled the window is not focusable, so showing it does not bring the system bars
     * back; enabling makes it focusable again.
     */
    public static void setSystemUiEnabled(boolean enabled, Window window) {
        setFocusable(enabled, window);
    }

    public static void setFocusable(boolean focusable, Window window) {
        if (window == null) {
            return;
        }
        if (focusable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
