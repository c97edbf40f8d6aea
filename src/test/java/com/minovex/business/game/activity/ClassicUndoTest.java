/*
 * Checks that classic mode's undo history is saved with the game. Two correct cells are filled,
 * the game is left through back, and it is continued from Home. One undo then clears only the
 * later fill. Starting a new game from Home afterwards gives an empty board still in classic mode.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;
import com.minovex.save.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClassicUndoTest {

    /**
     * Undo steps are saved with the game: after leaving and continuing, undo takes back the last
     * fill. Home's new-game button then restarts the unfinished level, still in classic mode.
     */
    @Test
    public void undoHistorySurvivesLeavingTheGame() {
        HomeActivity home = AppFlow.startToHome();
        // Classic mode is switched on by writing 1 under its KvStore key before the level starts,
        // instead of going through settings.
        KvStore.getInstance().putInt(home.getString(R.string.key_classic_mode_enable), 1);
        home.findViewById(R.id.newGameBt).performClick();
        ActivityController<MainActivity> game = GameFlow.openGame(home);
        MainActivity main = game.get();
        int[] a = GameFlow.rightCell(main);
        GameFlow.tap(main, a[0], a[1]);
        // Because GameFlow.find skips cells whose filled value is not 0, this returns a different
        // cell from the one just tapped.
        int[] b = GameFlow.rightCell(main);
        GameFlow.tap(main, b[0], b[1]);
        main.onBackPressed();
        // leave stops the game and builds whatever it started last, expected here to be Home, then
        // lets background loads settle.
        HomeActivity back = GameFlow.leave(game);
        game.destroy();
        GameFlow.settle();

        // The continue entry reopens the saved, unfinished game rather than a new one.
        back.findViewById(R.id.continueLl).performClick();
        ActivityController<MainActivity> game2 = GameFlow.openGame(back);
        MainActivity again = game2.get();
        GameFlow.settle();
        assertTrue(GameFlow.data(again).isClassicMode());
        assertEquals(2, GameFlow.cell(again, b[0], b[1]).getFilledNum());
        again.findViewById(R.id.undoImg).performClick();
        AppFlow.idle();
        // Undo takes back only the latest fill, b, while a keeps its filled value of 2.
        assertEquals(0, GameFlow.cell(again, b[0], b[1]).getFilledNum());
        assertEquals(2, GameFlow.cell(again, a[0], a[1]).getFilledNum());

        again.onBackPressed();
        HomeActivity back2 = GameFlow.leave(game2);
        game2.destroy();
        // The new-game button restarts the unfinished level, so a is empty again and classic mode
        // is kept.
        back2.findViewById(R.id.newGameBt).performClick();
        MainActivity restarted = AppFlow.next(back2);
        assertEquals(0, GameFlow.cell(restarted, a[0], a[1]).getFilledNum());
        assertTrue(GameFlow.data(restarted).isClassicMode());
    }
}
