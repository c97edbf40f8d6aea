package com.minovex.business.dc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CalendarFlowTest {

    @Test
    public void calendarTabPlaysTodaysPuzzle() throws Exception {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.dcIconParent).performClick();
        AppFlow.idle();
        CalendarFragment calendar = AppFlow.shownFragment(home, CalendarFragment.class);
        assertNotNull(calendar);
        calendar.requireView().findViewById(R.id.newGameBtn).performClick();
        assertTrue("the play button opens the day's game",
                AppFlow.await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null));
        Activity game = AppFlow.next(home);
        assertNotNull(game);
    }

}
