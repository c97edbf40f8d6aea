/*
 * Date and time helpers. They parse and format the MM/dd/yyyy pattern, split a millisecond span
 * into day, hour and minute parts for display, format a second count as a clock string, and
 * compare Joda DateTime values by calendar fields. The methods are static and independent;
 * formatting, parsing and the next-hour calculation use the device's default zone and locale.
 */
package com.minovex.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {

    public static String formatDate(Date date) {
        // A new SimpleDateFormat is built on each call, so no instance of that non thread-safe
        // class is shared between threads.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(date);
    }

    /**
     * format : MM/dd/yyyy
     */
    public static DateTime parseDefaultDate(String dateString) {
        return parseDate(dateString, "MM/dd/yyyy");
    }

    /***
     * timeZone使用默认
     * dateString 需要与format兼容
     */
    public static DateTime parseDate(String dateString, String format) {
        // Empty or null input returns null instead of throwing.
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        DateTimeFormatter parser = DateTimeFormat.forPattern(format);
        try {
            return DateTime.parse(dateString, parser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the full DateTime parse throws. The text is reread as a LocalDate and
        // placed at the start of that day, and an exception from this call goes to the caller.
        return LocalDate.parse(dateString, parser).toDateTimeAtStartOfDay();
    }

    /**
     * Returns the epoch time of the next hour:00:00, not a duration. At 14:30 with hour 9 it moves
     * to 09:00 tomorrow; at 08:30 it stays at 09:00 today.
     */
    public static long millisUntilHour(int hour) {
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (now >= hour) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    public static String getDays(long millis) {
        return String.valueOf((int) (millis / (1000 * 60 * 60 * 24)));
    }

    public static String getHoursPart(long millis) {
        // Whole days are removed first: 90,000,000 ms leaves 3,600,000 ms, which gives "1".
        long remain = millis - (int) (millis / (1000L * 60 * 60 * 24)) * (1000L * 60 * 60 * 24);
        return String.valueOf((int) (remain / (1000 * 60 * 60)));
    }

    public static String getMinutesPart(long millis, boolean addZeroIfSingle) {
        long mills = millis - (int) (millis / (1000L * 60 * 60 * 24)) * (1000L * 60 * 60 * 24);
        // Whole days and then whole hours are removed before dividing by a minute, so 5,400,000 ms
        // (90 minutes) gives "30".
        int min = (int) ((mills - (int) (mills / (1000L * 60 * 60)) * (1000L * 60 * 60)) / (1000 * 60));
        if (addZeroIfSingle) {
            return padTwoDigits(min);
        }
        return String.valueOf(min);
    }

    /**
     * Fields are read in each value's own zone, and a null on either side gives false.
     */
    public static boolean isSameDay(DateTime dateTime1, DateTime dateTime2) {
        return dateTime1 != null
                && dateTime2 != null
                && dateTime1.getYear() == dateTime2.getYear()
                && dateTime1.getMonthOfYear() == dateTime2.getMonthOfYear()
                && dateTime1.getDayOfMonth() == dateTime2.getDayOfMonth();
    }

    public static boolean isSameMonth(DateTime dateTime1, DateTime dateTime2) {
        return dateTime1 != null
                && dateTime2 != null
                && dateTime1.getYear() == dateTime2.getYear()
                && dateTime1.getMonthOfYear() == dateTime2.getMonthOfYear();
    }

    private static String padTwoDigits(int num) {
        if (num > 9) {
            return num + "";
        } else {
            return "0" + num;
        }
    }

    /**
     * Spans of an hour or more print as HH:mm:ss and shorter ones as mm:ss, so 3725 gives 01:02:05
     * and 125 gives 02:05.
     */
    public static String formatDuration(int second) {
        if (second >= 3600) {
            int hour = second / 60 / 60;
            int min = second / 60 % 60;
            int sec = second % 60;
            return padTwoDigits(hour) + ":" +
                    padTwoDigits(min) + ":" +
                    padTwoDigits(sec);
        } else {
            int min = second / 60 % 60;
            int sec = second % 60;
            return padTwoDigits(min) + ":" +
                    padTwoDigits(sec);
        }
    }

    public static DateTime now() {
        return DateTime.now();
    }
}
