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
import com.minovex.dialog.PreAdDialog;
import com.minovex.save.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HintAdFlowTest {

    /** With no hints left, a tap on a cell opens the out-of-hints dialog; its "watch ad" is tapped. */
    private static Dialog outOfHintsWatchAd(MainActivity main) {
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

    /**
     * Job 14 (rewarded, from the app's start): the layer starts from the shipped config and loads
     * the hint slot on a stand-in network; "watch ad" in the out-of-hints dialog shows the ad
     * after the pre-ad dialog, and its reward gives a hint.
     */
    @Test
    public void outOfHintsWatchAdRewardsAHint() {
        HomeActivity home = AppFlow.startToHome();
        KvStore.getInstance().putInt(home.getString(R.string.key_smart_hint_enable), 0);
        home.findViewById(R.id.newGameBt).performClick();
        MainActivity main = AppFlow.next(home);
        HintManager.getInstance().setHintCount(0);

        Dialog first = outOfHintsWatchAd(main);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PreAdDialog);
        AppFlow.idle();
        assertFalse(first.isShowing());
        assertEquals(1, main.gameController.getHintCount());
        assertTrue(main.binding.inputLayout.isHintActive());
    }
}
