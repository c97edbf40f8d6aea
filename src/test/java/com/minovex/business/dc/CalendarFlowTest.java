/*
 * Walks from Home to the calendar tab under Robolectric, checks that the calendar's play button is
 * filled with the theme's button colour, and checks that pressing it starts another activity from
 * Home. The game activity itself is only checked for existence, not driven.
 */
package com.minovex.business.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.Button;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;
import com.minovex.common.theme.ThemeManager;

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
        // the play button takes the theme's button colour, on which its text reads
        Button play = calendar.requireView().findViewById(R.id.newGameBtn);
        // The casts expect the button background to be a RippleDrawable whose first layer is a
        // GradientDrawable; any other background shape throws ClassCastException and fails the
        // test before the colour is compared.
        GradientDrawable shape = (GradientDrawable) ((RippleDrawable) play.getBackground()).getDrawable(0);
        assertEquals(ThemeManager.getInstance().getColor(R.attr.commonBtnColor), shape.getColor().getDefaultColor());
        play.performClick();
        // The started activity is polled through AppFlow.await instead of being peeked once, and a
        // false result fails with the given message.
        assertTrue("the play button opens the day's game",
                AppFlow.await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null));
        Activity game = AppFlow.next(home);
        assertNotNull(game);
    }

}
