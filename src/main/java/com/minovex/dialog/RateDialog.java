/*
 * Decides whether a rating dialog should be shown, and which one, from two app flags, a stored win
 * count and stored rated/feedback markers. create and shouldShow use the same branch order. The
 * log flag selects the feedback variant and win counts 2, 6 or 10; otherwise the analytics flag
 * selects the rate-us variant on exactly the third win. Markers are ints stored under
 * string-resource keys, where 1 means set, and when neither flag is on the result is false and a
 * null dialog.
 */
package com.minovex.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppInfo;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.utils.RestrictionUtil;
import com.minovex.save.KvStore;

public abstract class RateDialog extends BaseDialog {

    public RateDialog(@NonNull Context context) {
        super(context);
    }

    private static boolean shouldShowForWinCount(Context context) {
        final String winCountKey = context.getString(R.string.key_player_win_count);
        int winCount = KvStore.getInstance().getInt(winCountKey, 0);
        // Shown only at those exact counts (a count of 6 qualifies but 7 does not), and never once
        // the user has rated or given feedback.
        return (winCount == 2 || winCount == 6 || winCount == 10)
                && !hasRated() && !hasGivenFeedback();
    }

    public static boolean shouldShow(Context context) {
        if (AppInfo.isLogEnabled()) {
            return shouldShowForWinCount(context);
        } else if (AppInfo.isAnalyticsEnabled()) {
            return shouldShowAfterThirdWin(context);
        }
        return false;
    }

    private static boolean shouldShowAfterThirdWin(Context context) {
        // Skipped after a rating or a rate click, and while RestrictionUtil reports a restriction.
        if (hasRated() || hasClickedRate()) return false;
        if (RestrictionUtil.isRestricted()) {
            return false;
        }
        final String key_winCount = context.getString(R.string.key_player_win_count);
        int winCount = KvStore.getInstance().getInt(key_winCount, 0);
        return winCount == 3;
    }

    public static RateDialog create(Context context, String src) {
        if (AppInfo.isLogEnabled()) {
            return new RateFeedbackDialog(context);
        } else if (AppInfo.isAnalyticsEnabled()) {
            return new RateUsDialog(context, src);
        }
        // Callers must handle null, which is returned when neither flag is set.
        return null;
    }

    public static boolean hasClickedRate() {
        // Any stored value other than 1, including the default 0, counts as not clicked.
        return KvStore.getInstance().getIntByRes(R.string.key_is_click_rate, 0) == 1;
    }

    protected static boolean hasGivenFeedback() {
        return KvStore.getInstance().getIntByRes(R.string.key_is_feedback, 0) == 1;
    }

    protected static boolean hasRated() {
        return KvStore.getInstance().getIntByRes(R.string.key_is_rate, 0) == 1;
    }

    public static boolean openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(uri);
        // Limiting the intent to the store app's package makes startActivity throw
        // ActivityNotFoundException when that app is absent; the exception is caught, a toast is
        // shown and false is returned.
        i.setPackage("com.android.vending");
        try {
            context.startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return false;
    }

    protected static void markFeedbackDone() {
        KvStore.getInstance().putIntByRes(R.string.key_is_feedback, 1);
    }


    protected static void markRated() {
        KvStore.getInstance().putIntByRes(R.string.key_is_rate, 1);
    }


}
