/*
 * Walks from the home screen into the trophy room and checks the calendar trophy list, then opens
 * the picture collection. The list must hold one year row for each year since 2021, each followed
 * by that year's months packed three to a row. The current year stops at the current month. The
 * collection only has to show a pager with at least one page. Both adapters are read through
 * AppFlow.await rather than at once.
 */
package com.minovex.trophy.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.collect.activity.CollectActivity;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.trophy.activity.TrophyRoomActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrophyRoomFlowTest {

    @Test
    public void trophyRoomListsEveryMonthByYearAndCollectionOpens() {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.trophyIconParent).performClick();
        TrophyRoomActivity room = AppFlow.next(home);
        assertNotNull(room);
        TrophyRoomFragment dc = null;
        // Keeps the last attached TrophyRoomFragment that has a view and a visible list, so
        // fragments without a view or with a hidden list are skipped.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrophyRoomFragment && f.getView() != null
                    && f.requireView().findViewById(R.id.list).getVisibility() == View.VISIBLE) {
                dc = (TrophyRoomFragment) f;
            }
        }
        assertNotNull("the calendar trophies come first", dc);
        RecyclerView list = dc.requireView().findViewById(R.id.list);
        assertTrue(AppFlow.await(() -> list.getAdapter().getItemCount() > 0));
        // from January 2021 to this month: a year row, then the year's months three to a row
        DateTime now = DateTime.now();
        int rows = 0;
        for (int year = 2021; year <= now.getYear(); year++) {
            int months = year < now.getYear() ? 12 : now.getMonthOfYear();
            // (months + 2) / 3 rounds up to whole rows of three. In April 2023, 2021 and 2022 give
            // 1 + 4 = 5 rows each, and 2023 gives 1 + (4 + 2) / 3 = 3, so 13 rows in all.
            rows += 1 + (months + 2) / 3;
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        // View type 1 is a year row and type 0 a row of months, so position 0 is the 2021 heading
        // and position 1 holds its first months.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(0, list.getAdapter().getItemViewType(1));

        room.findViewById(R.id.backIconParent).performClick();
        home.findViewById(R.id.collectIconParent).performClick();
        CollectActivity collection = AppFlow.next(home);
        assertNotNull(collection);
        androidx.viewpager2.widget.ViewPager2 pages = collection.findViewById(R.id.collectViewpager2);
        // one page of pictures for each game mode
        assertTrue(AppFlow.await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0));
    }
}
