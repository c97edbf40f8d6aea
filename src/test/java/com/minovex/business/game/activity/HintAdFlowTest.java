package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.adsdk.AdHelper;
import com.minovex.adsdk.AdUnit;
import com.minovex.business.game.dialog.GiveHintDialog;
import com.minovex.business.game.nonogram.HintManager;
import com.minovex.business.home.HomeActivity;
import com.minovex.dialog.PreAdDialog;
import com.minovex.save.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HintAdFlowTest {

    /** With no hints left, a tap on a cell opens the out-of-hints dialog; its "watch ad" is tapped. */
    static Dialog outOfHintsWatchAd(MainActivity main) {
        if (!main.binding.inputLayout.isHintActive()) {
            main.binding.inputLayout.setHintActive(true);
        }
        int[] cell = GameFlow.rightCell(main);
        GameFlow.tap(main, cell[0], cell[1]);
        Dialog giveHint = ShadowDialog.getLatestDialog();
        assertEquals(GiveHintDialog.class, giveHint.getClass());
        AppFlow.clickInDialog(R.id.watchAd);
        return giveHint;
    }

    /** A new level from Home with no hints left and the smart hint off. */
    static MainActivity newGameWithNoHints() {
        HomeActivity home = AppFlow.startToHome();
        KvStore.getInstance().putInt(home.getString(R.string.key_smart_hint_enable), 0);
        home.findViewById(R.id.newGameBt).performClick();
        MainActivity main = AppFlow.next(home);
        HintManager.getInstance().setHintCount(0);
        return main;
    }

    /**
     * Job 14 (rewarded, from the app's start): the layer starts from the shipped config and loads
     * the hint slot on a stand-in network; "watch ad" in the out-of-hints dialog shows the ad
     * after the pre-ad dialog, and its reward gives a hint. Later, with no ad cached, the dialog
     * waits for a fresh load and then shows that ad the same way.
     */
    @Test
    public void outOfHintsWatchAdRewardsAHint() throws Exception {
        MainActivity main = newGameWithNoHints();

        Dialog first = outOfHintsWatchAd(main);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PreAdDialog);
        AppFlow.idle();
        assertFalse(first.isShowing());
        assertEquals(1, main.gameController.getHintCount());
        assertTrue(main.binding.inputLayout.isHintActive());
        int[] cell = GameFlow.rightCell(main);
        GameFlow.tap(main, cell[0], cell[1]);
        assertEquals(0, main.gameController.getHintCount());

        // The layer shows a slot at most once in 3 s (wall clock). The network then drops the
        // slot's cached ad, so the next "watch ad" finds none ready and waits for a new load.
        Thread.sleep(3100);
        for (AdUnit unit : AdHelper.getInstance().getPlacement("hint").getAdUnits()) {
            unit.destroy();
        }
        Dialog second = outOfHintsWatchAd(main);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PreAdDialog);
        AppFlow.idle();
        assertFalse(second.isShowing());
        assertEquals(1, main.gameController.getHintCount());
    }
}
