/*
 * Checks DateUtils' duration formatting around the one-hour switch, and its month/day/year date
 * parsing with a leap day and empty text.
 */
package com.minovex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.joda.time.DateTime;
import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void durationsSwitchToHoursFromOneHourUp() {
        assertEquals("59:59", DateUtils.formatDuration(3599));
        // 3725 s is 3600 + 120 + 5, one hour, two minutes and five seconds, each padded to two
        // digits.
        assertEquals("01:02:05", DateUtils.formatDuration(3725));
    }

    @Test
    public void parsesCalendarDatesAndRejectsEmptyText() {
        DateTime d = DateUtils.parseDefaultDate("02/29/2024");
        assertEquals(2024, d.getYear());
        assertEquals(29, d.getDayOfMonth());
        assertNull(DateUtils.parseDefaultDate(""));
    }
}
