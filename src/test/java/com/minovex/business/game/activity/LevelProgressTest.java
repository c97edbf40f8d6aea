/*
 * Plays three inputs on a new level: a fill, an X, and a drag let go in the cancel area. It pauses
 * and resumes, leaves to Home, continues, and checks that the board is restored. A new game from
 * Home must then start the unfinished level empty. GameFlow opens the game activity, hands control
 * back to Home and finds cells by answer.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.business.home.HomeActivity;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.save.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelProgressTest {

    /**
     * Fill, X and a drag let go in the cancel area; pause; back to Home and continue: the board
     * comes back as it was left. The Home button then restarts the unfinished level empty.
     */
    @Test
    public void progressSurvivesLeavingAndContinuesOrRestartsFromHome() {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.newGameBt).performClick();
        // openGame returns the controller, not just the activity, so each game can be destroyed
        // after leaving and before the next one opens.
        ActivityController<MainActivity> game = GameFlow.openGame(home);
        MainActivity main = game.get();
        int[] right = GameFlow.rightCell(main);
        GameFlow.tap(main, right[0], right[1]);
        // Input 1 is X, as the 1 asserted for the empty cell below shows; input 2 switches back to
        // fill.
        main.binding.inputLayout.selectInput(1);
        int[] empty = GameFlow.wrongCell(main);
        GameFlow.tap(main, empty[0], empty[1]);
        main.binding.inputLayout.selectInput(2);
        int[] other = GameFlow.rightCell(main);
        // The drag starts and ends in one column, and is let go in the cancel area, so nothing is
        // written and the cell stays 0.
        GameFlow.dragToCancel(main, other[0], other[1], other[1]);
        assertEquals(0, GameFlow.cell(main, other[0], other[1]).getFilledNum());

        // The first click pauses with the cover visible; the second resumes and it becomes
        // INVISIBLE, not GONE.
        main.binding.mainPauseFl.performClick();
        assertEquals(View.VISIBLE, main.binding.mainPauseFl.getVisibility());
        main.binding.mainPauseFl.performClick();
        assertEquals(View.INVISIBLE, main.binding.mainPauseFl.getVisibility());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        HomeActivity back = GameFlow.leave(game);
        game.destroy();
        View cont = back.findViewById(R.id.continueLl);
        // The continue row shows because the level was left unfinished.
        assertEquals(View.VISIBLE, cont.getVisibility());
        cont.performClick();
        ActivityController<MainActivity> game2 = GameFlow.openGame(back);
        MainActivity again = game2.get();
        // Coordinates from the first game are reused: the same level comes back, with the fill (2)
        // and the X (1) in place.
        assertEquals(2, GameFlow.cell(again, right[0], right[1]).getFilledNum());
        assertEquals(1, GameFlow.cell(again, empty[0], empty[1]).getFilledNum());

        again.onBackPressed();
        HomeActivity back2 = GameFlow.leave(game2);
        game2.destroy();
        back2.findViewById(R.id.newGameBt).performClick();
        MainActivity restarted = AppFlow.next(back2);
        // The same coordinates read empty, so the new game restarted the unfinished level from
        // scratch.
        assertEquals(0, GameFlow.cell(restarted, right[0], right[1]).getFilledNum());
    }
}
