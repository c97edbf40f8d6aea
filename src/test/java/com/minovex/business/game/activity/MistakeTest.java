/*
 * Exercises the mistake limit. Three wrong taps end the game with a dialog, and its ad button
 * revives it. Three more taps bring a new dialog, whose restart clears the board and the mistake
 * count. threeMistakes is shared by both rounds and settles the game afterwards, so the dialog is
 * up before the checks run.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.dialog.MistakeDialog;
import com.minovex.business.home.HomeActivity;
import com.minovex.data.bean.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MistakeTest {

    /**
     * Picks a wrong cell anew on each pass; the final settle lets the game finish reacting to the
     * third mistake.
     */
    private static void threeMistakes(MainActivity main) {
        for (int i = 0; i < 3; i++) {
            int[] wrong = GameFlow.wrongCell(main);
            GameFlow.tap(main, wrong[0], wrong[1]);
            // a wrong fill is taken back, and the cell shows its answer (X)
            assertEquals(1, GameFlow.cell(main, wrong[0], wrong[1]).getFilledNum());
        }
        GameFlow.settle();
    }

    /**
     * Job 4: each wrong fill counts a mistake; the third opens the mistake dialog. Watching the
     * rewarded ad (stand-in) revives the game; three more and "restart" starts the board over.
     */
    @Test
    public void threeMistakesOpenDialogReviveThenRestart() {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.newGameBt).performClick();
        MainActivity main = AppFlow.next(home);
        GameData data = GameFlow.data(main);
        int[] right = GameFlow.rightCell(main);
        // A correct fill first gives restart something to clear; the same cell is checked empty at
        // the end.
        GameFlow.tap(main, right[0], right[1]);

        threeMistakes(main);
        assertEquals(3, data.getMistake());
        // isDeath marks the loss at three mistakes, while isGameFinished stays false after the
        // revive.
        assertTrue(data.isDeath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(MistakeDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());

        AppFlow.clickInDialog(R.id.watchAd);
        // Closing after the ad may take more than one settle; up to four are tried, stopping once
        // it is gone, and the next assertion fails if it never closes.
        for (int i = 0; i < 4 && dialog.isShowing(); i++) {
            GameFlow.settle();
        }
        assertFalse(dialog.isShowing());
        assertFalse(data.isGameFinished());
        int[] next = GameFlow.rightCell(main);
        GameFlow.tap(main, next[0], next[1]);
        // A new correct fill after the revive shows that input is accepted again.
        assertEquals(2, GameFlow.cell(main, next[0], next[1]).getFilledNum());

        threeMistakes(main);
        Dialog second = ShadowDialog.getLatestDialog();
        // A new dialog instance must open for the second round, not the first one shown again.
        assertTrue(second != dialog && second.isShowing());
        AppFlow.clickInDialog(R.id.tv_restart);
        assertFalse(second.isShowing());
        // Restart resets the same GameData object, with mistakes back to 0 and the first correct
        // fill cleared.
        assertEquals(0, data.getMistake());
        assertEquals(0, GameFlow.cell(main, right[0], right[1]).getFilledNum());
    }
}
