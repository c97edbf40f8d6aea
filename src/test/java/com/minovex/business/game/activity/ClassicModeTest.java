package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.dialog.ClassicDeathDialog;
import com.minovex.business.home.HomeActivity;
import com.minovex.data.bean.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassicModeTest {

    /**
     * Job 4: settings, game mode, classic; the next level plays in classic mode, where undo takes
     * back a fill, and filling as many cells as the answer has, one of them wrong, loses the game
     * and opens the classic death dialog; closing it lets the player fix the board.
     */
    @Test
    public void classicModeFromSettingsUndoesThenDeathDialog() {
        HomeActivity home = AppFlow.startToHome();
        Activity settings = AppFlow.openSettings(home, R.id.settingClassicModeGroup);
        settings.findViewById(R.id.settingClassicModeGroup).performClick();
        ClassicChangeActivity change = AppFlow.next(settings);
        assertNotNull(change);
        change.findViewById(R.id.classicModeText).performClick();
        AppFlow.idle();

        home.findViewById(R.id.newGameBt).performClick();
        MainActivity main = AppFlow.next(home);
        GameData data = GameFlow.data(main);
        assertTrue(data.isClassicMode());

        int[] right = GameFlow.rightCell(main);
        GameFlow.tap(main, right[0], right[1]);
        assertEquals(2, GameFlow.cell(main, right[0], right[1]).getFilledNum());
        main.findViewById(R.id.undoImg).performClick();
        AppFlow.idle();
        assertEquals(0, GameFlow.cell(main, right[0], right[1]).getFilledNum());

        // one wrong fill, then the right cells until the count is reached
        int[] wrong = GameFlow.wrongCell(main);
        GameFlow.tap(main, wrong[0], wrong[1]);
        int[] last = wrong;
        while (!GameFlow.data(main).isGameFinished()) {
            last = GameFlow.rightCell(main);
            GameFlow.tap(main, last[0], last[1]);
        }
        assertTrue(GameFlow.data(main).isDeath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ClassicDeathDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());

        // "fix the solution": the dialog closes, play goes on, and undo takes back the last fill
        AppFlow.clickInDialog(R.id.closeBtn);
        assertFalse(dialog.isShowing());
        assertFalse(GameFlow.data(main).isGameFinished());
        main.findViewById(R.id.undoImg).performClick();
        AppFlow.idle();
        assertEquals(0, GameFlow.cell(main, last[0], last[1]).getFilledNum());
    }
}
