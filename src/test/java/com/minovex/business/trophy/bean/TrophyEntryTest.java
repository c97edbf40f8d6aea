/*
 * Checks that a month trophy entry unlocks only once its completed count reaches the number of
 * days in the month of its date, so the leap year decides February. The label shows completed days
 * over days in the month.
 */
package com.minovex.business.trophy.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.junit.Test;

public class TrophyEntryTest {

    @Test
    public void monthTrophyUnlocksWhenEveryDayOfThatMonthIsDone() {
        TrophyEntry leapFebruary = new TrophyEntry();
        leapFebruary.setDate(new DateTime(2024, 2, 1, 0, 0));
        leapFebruary.setCompletedCount(28);
        assertFalse(leapFebruary.isUnlocked());
        assertEquals("28/29", leapFebruary.getLabel());
        leapFebruary.setCompletedCount(29);
        assertTrue(leapFebruary.isUnlocked());

        // 2023 is not a leap year, so 28 completed days already fill its February and the entry
        // unlocks at a count the 2024 entry rejected.
        TrophyEntry february = new TrophyEntry();
        february.setDate(new DateTime(2023, 2, 1, 0, 0));
        february.setCompletedCount(28);
        assertTrue(february.isUnlocked());
        assertEquals(2023, february.getYear());
        assertEquals(2, february.getMonth());
    }
}
