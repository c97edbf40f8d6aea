/*
 * Plays the calendar end to end from Home: every earlier day of last month is finished through the
 * fragment's presenter, the month's last day is opened, solved and won, and Home is restarted with
 * the result's intent. The test then checks the icon's flight, that the day is done, that the
 * trophy dialog opens, and that replaying the day gives a fresh board with the same question. The
 * static helpers open the calendar, click its views, reach the presenter by reflection, find a
 * day's cell and open the game Home started; CalendarResumeTest reuses them.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.dc.CalendarAdapter;
import com.minovex.business.dc.CalendarFragment;
import com.minovex.business.dc.DcViewModel;
import com.minovex.business.dc.dialog.TrophyDialog;
import com.minovex.business.dc.view.CalendarCell;
import com.minovex.business.home.HomeActivity;
import com.minovex.collection.dialog.ReplayConfirmDialog;
import com.minovex.data.bean.GameData;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CalendarPlayTest {

    /**
     * Job 7: the last open day of last month, played from the calendar to a win; back on the
     * calendar the board flies into its day, the day is done and the month's trophy opens.
     */
    @Test
    public void winningTheLastDayOfAMonthFliesInAndAwardsTheTrophy() {
        HomeActivity home = AppFlow.startToHome();
        ActivityController<?> homeCtrl = AppFlow.lastController;
        CalendarFragment calendar = openCalendar(home);
        // First day of this month minus one day, at midnight; for example, with today in March
        // 2024 this is 29 February 2024.
        DateTime last = DateTime.now().withDayOfMonth(1).minusDays(1).withTimeAtStartOfDay();
        // every other day of that month is done through the calendar's own store
        DcViewModel presenter = presenter(calendar);
        AtomicInteger saved = new AtomicInteger();
        // Runs from day 1 up to but not including the last day, so last.getDayOfMonth() - 1 games
        // are created; for 29 February that is 28, the count the await below waits for.
        for (DateTime d = last.withDayOfMonth(1); d.isBefore(last); d = d.plusDays(1)) {
            presenter.createGame(d).subscribe(r -> saved.incrementAndGet());
        }
        assertTrue(AppFlow.await(() -> saved.get() == last.getDayOfMonth() - 1));
        homeCtrl.pause().resume();
        AppFlow.idle();
        // The left arrow moves the calendar back one page to last month, which must be laid out
        // for cell() to find a view holder.
        calendar.requireView().findViewById(R.id.calendarLeftImg).performClick();
        AppFlow.idle();
        CalendarCell cell = cell(calendar, last);
        cell.performClick();
        AppFlow.idle();

        click(calendar, R.id.newGameBtn);
        MainActivity main = play(home, homeCtrl).get();
        // The game's date string must name the chosen day in MM/dd/yyyy form, for example
        // 02/29/2024.
        assertEquals(last.toString("MM/dd/yyyy"), GameFlow.data(main).getDcDate());
        GameFlow.solve(main);
        GameResultActivity result = GameFlow.awaitNext(main);
        assertNotNull(result);
        AppFlow.idle();
        result.findViewById(R.id.resultContinueBtn).performClick();
        Intent back = Shadows.shadowOf(result).getNextStartedActivity();
        assertNotNull("continue leads back to the calendar", back);
        // the won board waits where the result showed it, then flies into its day
        View board = result.findViewById(R.id.nonogramView);
        View winIcon = calendar.requireView().findViewById(R.id.winIcon);
        float[] flight = new float[1];
        // The pre-draw listener keeps the largest absolute vertical offset seen over all frames,
        // because the icon ends its flight at rest and hidden; a nonzero maximum proves it moved.
        winIcon.getViewTreeObserver().addOnPreDrawListener(() -> {
            flight[0] = Math.max(flight[0], Math.abs(winIcon.getTranslationY()));
            return true;
        });
        // The result's intent is delivered to the existing Home controller, so the same calendar
        // fragment and the listener above stay in use.
        homeCtrl.newIntent(back).restart().resume();
        AppFlow.idle();
        assertTrue(board.getWidth() > 0);
        assertEquals(board.getWidth(), winIcon.getLayoutParams().width);
        assertTrue("in flight", flight[0] > 0);
        assertEquals(View.INVISIBLE, winIcon.getVisibility());
        // The cell is looked up again after the restart instead of reusing the earlier reference.
        cell = cell(calendar, last);
        assertTrue("the day is done", cell.getCalendarCellBean().isFlag());
        assertTrue("a finished month opens its trophy",
                ShadowDialog.getLatestDialog() instanceof TrophyDialog);

        // the finished day replays its picture on a fresh board
        AppFlow.clickInDialog(R.id.collectButton);
        // The won game's question id is kept so the replay can be checked to load the same
        // picture.
        int won = GameFlow.data(main).getQuestionId();
        cell.performClick();
        assertTrue(AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof ReplayConfirmDialog));
        AppFlow.clickInDialog(R.id.restartBtn);
        GameData replay = GameFlow.data(play(home, homeCtrl).get());
        // The replayed game must carry the replay flag and the won question, yet start unfinished.
        assertTrue(replay.isReply());
        assertEquals(won, replay.getQuestionId());
        assertFalse(replay.isGameFinished());
    }

    static void click(CalendarFragment calendar, int id) {
        calendar.requireView().findViewById(id).performClick();
        AppFlow.idle();
    }

    /** Opens the game the calendar started, with Home moved to the background. */
    static ActivityController<MainActivity> play(HomeActivity home,
            ActivityController<?> homeCtrl) {
        assertTrue("the calendar opens the day's game",
                AppFlow.await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null));
        ActivityController<MainActivity> game = GameFlow.openGame(home);
        // Home is paused and stopped after the game is built, moving it to the background as
        // Android does when a new activity covers it.
        homeCtrl.pause().stop();
        GameFlow.settle();
        return game;
    }

    static CalendarFragment openCalendar(HomeActivity home) {
        home.findViewById(R.id.dcIconParent).performClick();
        AppFlow.idle();
        CalendarFragment calendar = AppFlow.shownFragment(home, CalendarFragment.class);
        assertNotNull(calendar);
        return calendar;
    }


    static DcViewModel presenter(CalendarFragment calendar) {
        try {
            // The presenter field is read by reflection; a missing field or failed access becomes
            // an AssertionError, so the test fails with the cause attached.
            java.lang.reflect.Field f = CalendarFragment.class.getDeclaredField("presenter");
            f.setAccessible(true);
            return (DcViewModel) f.get(calendar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The cell of a day on its month's page. */
    static CalendarCell cell(CalendarFragment calendar, DateTime day) {
        RecyclerView rv = calendar.requireView().findViewById(R.id.recyclerView);
        // Pages count months from January 2021; for example, March 2023 is page (2023 - 2021) * 12
        // + 3 - 1 = 26.
        int page = (day.getYear() - 2021) * 12 + day.getMonthOfYear() - 1;
        CalendarAdapter.CalendarViewHolder holder =
                (CalendarAdapter.CalendarViewHolder) rv.findViewHolderForAdapterPosition(page);
        assertNotNull("the page of " + day + " is shown", holder);
        // findCell looks the day up on the page's calendar widget.
        return holder.calendarWidget.findCell(day);
    }
}
