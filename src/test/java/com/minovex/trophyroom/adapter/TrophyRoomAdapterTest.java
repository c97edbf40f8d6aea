/*
 * Checks that TrophyRoomAdapter packs a flat list of month entries into rows. An entry flagged as
 * a year header takes a row alone, and the months after it share rows of at most three.
 */
package com.minovex.trophyroom.adapter;

import static org.junit.Assert.assertEquals;

import com.minovex.business.trophy.bean.TrophyEntry;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrophyRoomAdapterTest {

    /**
     * Dates each entry at midnight on the first of the month; here a header entry reuses the date
     * of its year's first month.
     */
    private static TrophyEntry month(int year, int month, boolean header) {
        TrophyEntry entry = new TrophyEntry();
        entry.setYearHeader(header);
        entry.setDate(new DateTime(year, month, 1, 0, 0));
        return entry;
    }

    /**
     * Reduces each row to 0 for a year row and -1 for any other view type, so the expected list
     * reads as a pattern of rows.
     */
    private static List<Integer> rowKinds(TrophyRoomAdapter adapter) {
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // a year row is type 1 and stands alone
            kinds.add(adapter.getItemViewType(i) == 1 ? 0 : -1);
        }
        return kinds;
    }

    @Test
    public void yearsStandAloneAndMonthsFillRowsOfThree() {
        // Nine entries, 2 headers and 7 months, should give 5 rows: 2022 takes 1 + 1, and 2023
        // takes 1 + 2 because four months need two rows, the second holding only April.
        TrophyRoomAdapter adapter = new TrophyRoomAdapter();
        // 2022: Oct..Dec, 2023: Jan..Apr, as the trophy room lists them
        adapter.addTrophies(Arrays.asList(
                month(2022, 10, true), month(2022, 10, false), month(2022, 11, false),
                month(2022, 12, false), month(2023, 1, true), month(2023, 1, false),
                month(2023, 2, false), month(2023, 3, false), month(2023, 4, false)));
        // [2022] [Oct Nov Dec] [2023] [Jan Feb Mar] [Apr]
        assertEquals(Arrays.asList(0, -1, 0, -1, -1), rowKinds(adapter));

    }
}
