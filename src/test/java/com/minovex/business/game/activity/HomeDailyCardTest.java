/*
 * Plays today's daily puzzle from the Home card, wins it and returns to Home through the result
 * screen. The card then reads complete, and a second tap opens the calendar in place instead of
 * starting a game. Home's controller is kept so Home can receive the result screen's intent and
 * restart.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.dc.CalendarFragment;
import com.minovex.business.home.HomeActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeDailyCardTest {

    /** Job 7 from Home: the daily card plays today's puzzle; once won it reads complete and opens the calendar. */
    @Test
    public void homeDailyCardPlaysTodayThenOpensTheCalendar() {
        HomeActivity home = AppFlow.startToHome();
        // Read straight after startToHome, so it is Home's controller, needed later to hand Home
        // the result's intent.
        ActivityController<?> homeCtrl = AppFlow.lastController;
        home.findViewById(R.id.dcBgView).performClick();
        MainActivity main = CalendarPlayTest.play(home, homeCtrl).get();
        // The game's daily date is compared as a MM/dd/yyyy string built from the current time.
        assertEquals(DateTime.now().toString("MM/dd/yyyy"), GameFlow.data(main).getDcDate());
        GameFlow.solve(main);
        GameResultActivity result = GameFlow.awaitNext(main);
        AppFlow.idle();
        result.findViewById(R.id.resultContinueBtn).performClick();
        // The next activity is not started on its own here: the result's started intent is given
        // to Home's controller, which restarts and resumes Home.
        homeCtrl.newIntent(Shadows.shadowOf(result).getNextStartedActivity()).restart().resume();
        AppFlow.idle();
        home.findViewById(R.id.homeIconParent).performClick();
        AppFlow.idle();
        assertEquals(home.getString(R.string.complete),
                ((TextView) home.findViewById(R.id.dcPlay)).getText().toString());
        home.findViewById(R.id.dcBgView).performClick();
        AppFlow.idle();
        assertNotNull("the calendar is shown", AppFlow.shownFragment(home, CalendarFragment.class));
        // No started activity means the second card tap showed the calendar fragment rather than
        // opening a new game.
        assertNull(Shadows.shadowOf(home).peekNextStartedActivity());
    }
}
