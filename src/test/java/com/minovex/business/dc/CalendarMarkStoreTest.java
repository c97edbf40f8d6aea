/*
 * Checks CalendarMarkStore's month bookkeeping with plain JUnit: a month counts as complete only
 * when each of its days holds a finished mark, and a second mark on the same day does not raise
 * the count.
 */
package com.minovex.business.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minovex.data.bean.TimedFlag;

import org.joda.time.DateTime;
import org.junit.Test;

public class CalendarMarkStoreTest {

    /**
     * Builds a TimedFlag for the given moment with its done flag set, so the tests can store
     * finished and unfinished marks.
     */
    private static TimedFlag mark(DateTime day, boolean done) {
        TimedFlag flag = new TimedFlag();
        flag.setMillis(day);
        flag.setFlag(done);
        return flag;
    }

    @Test
    public void monthIsCompleteOnlyWithOneFinishedMarkPerDay() {
        CalendarMarkStore store = new CalendarMarkStore();
        // February 2023 has 28 days, so finished marks on days 1 to 27 leave one day open and the
        // month incomplete.
        DateTime feb = new DateTime(2023, 2, 1, 0, 0);
        for (int d = 1; d <= 27; d++) {
            store.addMark(feb.withDayOfMonth(d), mark(feb.withDayOfMonth(d), true));
        }
        assertFalse(store.isMonthFullyCompleted(feb));
        store.addMark(feb.withDayOfMonth(28), mark(feb.withDayOfMonth(28), false));
        assertEquals(27, store.countCompletedInMonth(feb));
        assertFalse(store.isMonthFullyCompleted(feb));
        // The assertion after this line expects getMarkForDate to return the stored flag itself,
        // so that setting its flag in place completes the month.
        store.getMarkForDate(feb.withDayOfMonth(28)).setFlag(true);
        assertTrue(store.isMonthFullyCompleted(feb));
        // A March date counts zero, so February's marks do not leak into the next month.
        assertEquals(0, store.countCompletedInMonth(new DateTime(2023, 3, 1, 0, 0)));
    }

    @Test
    public void aDayMarkedTwiceCountsOnce() {
        CalendarMarkStore store = new CalendarMarkStore();
        DateTime day = new DateTime(2023, 3, 5, 0, 0);
        store.addMark(day, mark(day, true));
        // The second mark is the same day at 10:00; the expected count of 1 shows marks are
        // matched by day, not by exact time.
        store.addMark(day, mark(day.withHourOfDay(10), true));
        assertEquals(1, store.countCompletedInMonth(day));
    }
}
