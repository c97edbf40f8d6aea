/*
 * Wins three new levels in a row from Home and checks that the rate dialog shows on the third
 * result screen and on no earlier one. A two-star rating then leads to the feedback screen. Home's
 * controller is kept so each result's continue intent can be given back to Home. Home is paused
 * and stopped while each game runs.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.settings.activity.FeedbackActivity;
import com.minovex.dialog.RateUsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /** Job 11: the rate dialog opens on the result of the third won game, not before. */
    @Test
    public void rateDialogOpensAfterTheThirdWin() {
        HomeActivity home = AppFlow.startToHome();
        // Captured straight after startToHome, so it is Home's controller in every round.
        ActivityController<?> homeCtrl = AppFlow.lastController;
        GameResultActivity result = null;
        for (int win = 1; win <= 3; win++) {
            // From the second round on, the previous result's continue intent is given to Home, so
            // Home is current again before the next new game.
            if (result != null) {
                result.findViewById(R.id.resultContinueBtn).performClick();
                Intent back = Shadows.shadowOf(result).getNextStartedActivity();
                homeCtrl.newIntent(back).restart().resume();
                AppFlow.idle();
            }
            home.findViewById(R.id.newGameBt).performClick();
            ActivityController<MainActivity> game = GameFlow.openGame(home);
            // Pauses and stops Home while the game covers it.
            homeCtrl.pause().stop();
            GameFlow.solve(game.get());
            result = GameFlow.awaitNext(game.get());
            assertNotNull(result);
            AppFlow.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may be of another type or already hidden; only a showing
            // RateUsDialog counts. Wins 1 and 2 expect false, win 3 expects true.
            boolean rate = dialog instanceof RateUsDialog && dialog.isShowing();
            assertEquals("rate dialog after win " + win, win == 3, rate);
        }
        // a low rating leads to the feedback screen
        AppFlow.clickInDialog(R.id.rate_us_star_2);
        // Two stars closes the dialog, and the result screen starts the feedback activity.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent next = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
