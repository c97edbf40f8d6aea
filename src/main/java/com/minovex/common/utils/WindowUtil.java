/*
 * Gathers window and display helpers: screen size in pixels, dimension resources converted to
 * pixels, a top margin that matches the display cutout, and reflective calls that switch an
 * Activity window in or out of translucency. The cutout helpers share getSafeInsetTop, which
 * yields 0 below API 30 or when there are no insets or cutout. The translucency methods call
 * hidden Activity members through reflection and print any failure instead of throwing.
 */
package com.minovex.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

public class WindowUtil {

    /**
     * Reads metrics from the WindowManager's default display, whereas getScreenHeight and
     * getScreenWidth read the resources' display metrics. The two sources can report different
     * sizes.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);


        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDimen(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    /**
     * Reads a dimension resource as rounded pixels.
     *
     * @param context context
     * @param id      dimen res id
     * @return dimension in pixels
     */
    public static int dimenToPx(Context context, int id) {
        // Adding 0.5f before the int cast rounds to the nearest pixel. For example, 10.6 becomes
        // 11.1 and truncates to 11, while 10.4 becomes 10.9 and truncates to 10.
        return (int) (context.getResources().getDimension(id) + 0.5f);
    }

    /**
     * apply margin on the top of target view
     * for set topMargin equals cutout height if has cutout.
     *
     * @param source source view
     * @param target target view
     */
    public static void applyCutoutMargin(View source, View target) {
        // Below API 30 the target's margin is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        WindowInsets insets = source.getRootWindowInsets();
        applyTopMargin(insets, target);

    }

    private static void applyTopMargin(WindowInsets windowInsets, View targetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        // A result of 0 means no cutout, no insets, or an unsupported API level. In each of these
        // cases the existing top margin is kept rather than set to 0.
        int height = getSafeInsetTop(windowInsets);
        if (height <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // Only layout params that carry margins are changed. Any other params type leaves the view
        // as it was.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
            p.topMargin = height;
            targetView.setLayoutParams(p);
        }

    }

    /**
     * get view's cutout height, only work on api 30 and more.
     *
     * @param view view
     * @return cutout height
     */
    public static int getTopCutoutHeight(View view) {
        // Returns 0 below API 30. getRootWindowInsets returns null while the view is not attached,
        // and that null also yields 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return 0;
        }
        WindowInsets windowInsets = view.getRootWindowInsets();
        return getSafeInsetTop(windowInsets);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static int getSafeInsetTop(WindowInsets windowInsets) {
        // The annotation allows API 29, but this check still returns 0 below API 30, matching the
        // callers' own version checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return 0;
        }

        if (windowInsets == null) {
            return 0;
        }
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout != null) {
            return cutout.getSafeInsetTop();
        }

        return 0;
    }
    @TargetApi(Build.VERSION_CODES.O)
    public static void exitTranslucent(Activity a) {
        // Passes true, so this call does nothing on API 26 exactly. Calling exitTranslucentReflect
        // with false skips that version check.
        exitTranslucentReflect(a,true);
    }

    public static void exitTranslucentReflect(Activity a, boolean isReflectCall) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isReflectCall) {
            return;
        }
        try {
            // convertFromTranslucent is a hidden Activity method reached through reflection. Any
            // failure, including a missing method, is caught and printed.
            Method m = Activity.class.getDeclaredMethod("convertFromTranslucent");
            m.setAccessible(true);
            m.invoke(a);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void enterTranslucent(Activity a) {

        try {
            Class<?>[] cls = Activity.class.getDeclaredClasses();
            Class<?> tClass = null;
            for (Class<?> c : cls) {
                // Matches on a substring of the nested class's simple name. If several classes
                // match, the last one found wins. If none match, tClass stays null and the lookup
                // below fails into the catch block.
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    tClass = c;
                }
            }
            Method m = Activity.class.getDeclaredMethod("convertToTranslucent", tClass, ActivityOptions.class);
            m.setAccessible(true);
            // Invokes with a null listener and null ActivityOptions.
            m.invoke(a, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
