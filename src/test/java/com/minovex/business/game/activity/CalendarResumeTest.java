/*
 * Starts the calendar's game for today, fills one correct cell, and destroys the game so the
 * started day is saved. Back on the calendar, the play button then offers a resume dialog.
 * Continuing brings back the same question with the fill kept, and restarting brings back an empty
 * cell. Each round destroys the game and restarts Home before the calendar is used again.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.dc.CalendarFragment;
import com.minovex.business.dc.dialog.ResumeDialog;
import com.minovex.business.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarResumeTest {

    /** Job 7: a started day saves when its game goes away, then resumes or restarts from the calendar. */
    @Test
    public void aStartedDayResumesOrRestarts() {
        HomeActivity home = AppFlow.startToHome();
        ActivityController<?> homeCtrl = AppFlow.lastController;
        CalendarFragment calendar = CalendarPlayTest.openCalendar(home);
        CalendarPlayTest.click(calendar, R.id.newGameBtn);
        ActivityController<MainActivity> game = CalendarPlayTest.play(home, homeCtrl);
        // A cell the answer fills and that is still open; tapping it sets its filled value to 2,
        // the value asserted after the resume.
        int[] rc = GameFlow.rightCell(game.get());
        GameFlow.tap(game.get(), rc[0], rc[1]);
        int question = GameFlow.data(game.get()).getQuestionId();
        // The game is torn down through its whole lifecycle so it saves before Home is brought
        // back.
        game.pause().stop().destroy();
        homeCtrl.restart().resume();
        AppFlow.idle();

        CalendarPlayTest.click(calendar, R.id.newGameBtn);
        // A day that has been started must show the resume dialog instead of opening a game
        // straight away.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ResumeDialog);
        AppFlow.clickInDialog(R.id.continueItem);
        game = CalendarPlayTest.play(home, homeCtrl);
        assertEquals(question, GameFlow.data(game.get()).getQuestionId());
        assertEquals("the move is kept", 2, GameFlow.cell(game.get(), rc[0], rc[1]).getFilledNum());
        game.pause().stop().destroy();
        homeCtrl.restart().resume();
        AppFlow.idle();

        CalendarPlayTest.click(calendar, R.id.newGameBtn);
        AppFlow.clickInDialog(R.id.restartItem);
        game = CalendarPlayTest.play(home, homeCtrl);
        // After a restart, the same cell must be empty again, with a filled value of 0.
        assertEquals("a restart clears the board", 0,
                GameFlow.cell(game.get(), rc[0], rc[1]).getFilledNum());
    }
}
