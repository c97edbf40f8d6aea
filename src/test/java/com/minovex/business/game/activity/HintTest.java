/*
 * Plays a new level from Home with the smart hint switched off. One armed hint fills a correct
 * cell and uses one hint. The count is then set to zero through the HintManager singleton, so the
 * next armed tap meets no hints left. Activities are started and cells found and tapped through
 * the shared AppFlow and GameFlow helpers.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.dialog.GiveHintDialog;
import com.minovex.business.game.nonogram.HintManager;
import com.minovex.business.home.HomeActivity;
import com.minovex.save.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HintTest {

    /**
     * Job 5 (smart hint off): the hint button arms the hint, a tap fills that cell with its
     * answer and uses one hint; with none left, a tap opens the out-of-hints dialog instead.
     */
    @Test
    public void hintFillsACellAndUsesOneThenOutOfHintsDialog() {
        HomeActivity home = AppFlow.startToHome();
        // Storing 0 under the smart-hint key before the level opens keeps the hint button on the
        // plain arm-and-tap path, not the step-by-step overlay.
        KvStore.getInstance().putInt(home.getString(R.string.key_smart_hint_enable), 0);
        home.findViewById(R.id.newGameBt).performClick();
        MainActivity main = AppFlow.next(home);
        // Baseline for the checks below, which expect exactly hints - 1 after one use.
        int hints = main.gameController.getHintCount();
        assertTrue(hints > 0);

        main.binding.inputLayout.clickHint();
        AppFlow.idle();
        assertTrue(main.binding.inputLayout.isHintActive());
        int[] cell = GameFlow.rightCell(main);
        GameFlow.tap(main, cell[0], cell[1]);
        // 2 is the value a fill leaves (an X leaves 1), so the hint filled the cell rather than
        // marking it.
        assertEquals(2, GameFlow.cell(main, cell[0], cell[1]).getFilledNum());
        assertEquals(hints - 1, main.gameController.getHintCount());
        // The level's own data counts hints used, apart from the controller's remaining count.
        assertEquals(1, GameFlow.data(main).getHintUsedCount());

        HintManager.getInstance().setHintCount(0);
        // Arms the hint only if it is not armed already, so the call never toggles it off.
        if (!main.binding.inputLayout.isHintActive()) {
            main.binding.inputLayout.setHintActive(true);
        }
        int[] other = GameFlow.rightCell(main);
        GameFlow.tap(main, other[0], other[1]);
        // With no hints left the tap writes nothing (0), opens the dialog instead, and disarms the
        // hint.
        assertEquals(0, GameFlow.cell(main, other[0], other[1]).getFilledNum());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(GiveHintDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());
        assertFalse(main.binding.inputLayout.isHintActive());
    }
}
