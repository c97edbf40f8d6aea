package com.minovex.common.utils;

import android.widget.Toast;

import com.minovex.App;

/**
 * One short toast at a time: a new one replaces the one showing.
 */
public class ToastUtils {

    private static Toast toast;

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        cancel();
        toast = Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
