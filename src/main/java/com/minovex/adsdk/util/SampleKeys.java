package com.minovex.adsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The key of the current sampling period: the UTC day, so a device draws a new sample bucket
 * each day.
 */
final class SampleKeys {
    private SampleKeys() {
    }

    static String current() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
