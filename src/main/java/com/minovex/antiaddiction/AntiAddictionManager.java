/*
 * Process-wide gatekeeper for play-time limits, reached through a holder-class singleton that is
 * created on the first getInstance call. Outside strict mode nobody is restricted and everyone
 * counts as verified. In strict mode, verification comes from the isSetRealName preference and
 * restriction comes from AntiAddictionRules.
 */
package com.minovex.antiaddiction;

import android.content.Context;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppInfo;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.dialog.MessageDialog;

public class AntiAddictionManager {

    public AntiAddictionManager() {
        if (AppInfo.isStrictMode() && AppInfo.isDebugMode()) {
            // Strict debug builds shorten the limits to 3 and 6 minutes, given in milliseconds
            // (180000 and 360000).
            AntiAddictionRules.setShortLimit(1000 * 60 * 3);
            AntiAddictionRules.setLongLimit(1000 * 60 * 6);
        }
    }

    private static class InstanceHolder {

        private final static AntiAddictionManager INSTANCE = new AntiAddictionManager();
    }

    public static AntiAddictionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isRestricted(Context context) {
        if (AppInfo.isStrictMode()) {
            // In strict mode the rules are consulted only after the real-name flag is set; until
            // then this returns false.
            if (!getInstance().isRealNameVerified()) {
                return false;
            }
            return AntiAddictionRules.isLimited(context.getApplicationContext())  ;
        }
        return false;
    }

    public boolean isRealNameVerified() {
        if (AppInfo.isStrictMode()) {
            return PrefsUtil.getBoolean("isSetRealName", false);
        }
        return true;
    }

    public void showReminderDialog(Context context, Callback callback) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitleRes(R.string.anti_addiction_reminder);
        dialog.setNegativeButton(R.string.anti_addiction_reminder_btn, dialog1 -> {
            if (callback != null) {
                callback.invoke();
            }
        });
        dialog.setMessage(AntiAddictionRules.getReminderMessage(context));
        // The dialog cannot be dismissed except through its button, which runs the callback when
        // one is given.
        dialog.setNotCancelable();
        dialog.show();
    }
}
