package com.minovex.antiaddiction;

import android.content.Context;
import android.os.SystemClock;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The play-time limits of strict mode: one continuous session may last the short limit, one day's
 * play the long limit. Play time is counted from the process start and summed per day each time
 * the rules are checked.
 */
public class AntiAddictionRules {

    private static final String KEY_DAY = "anti_addiction_day";
    private static final String KEY_DAY_PLAY = "anti_addiction_day_play";

    private static long shortLimit = 1000L * 60 * 60;
    private static long longLimit = 1000L * 60 * 90;
    private static final long sessionStart = SystemClock.elapsedRealtime();
    private static long lastCheck = sessionStart;

    private AntiAddictionRules() {
    }

    public static void setShortLimit(long limit) {
        shortLimit = limit;
    }

    public static void setLongLimit(long limit) {
        longLimit = limit;
    }

    public static synchronized boolean isLimited(Context context) {
        long now = SystemClock.elapsedRealtime();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        long dayPlay = today.equals(PrefsUtil.getString(KEY_DAY, "")) ? PrefsUtil.getLong(KEY_DAY_PLAY, 0L) : 0L;
        dayPlay += now - lastCheck;
        lastCheck = now;
        PrefsUtil.putString(KEY_DAY, today);
        PrefsUtil.putLong(KEY_DAY_PLAY, dayPlay);
        return now - sessionStart >= shortLimit || dayPlay >= longLimit;
    }

    public static String getReminderMessage(Context context) {
        return context.getString(R.string.anti_addiction_reminder);
    }
}
