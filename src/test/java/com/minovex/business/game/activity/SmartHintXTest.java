package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.smarthint.view.NonogramSmartHintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartHintXTest {

    /**
     * Job 5, X hint: once no line can tell a cell to fill, the smart hint shows the cells a line
     * rules out, and dragging over them marks them X and closes the overlay. The third level is
     * the first MEDIUM board, where no X cell is locked in advance (EASY locks half of them at
     * random, and a locked X can fix a run). With every filled cell in but (0,1), row 0 and
     * column 1 still fit their clues two ways, and row 0 is the first line that rules cells out,
     * (0,0) and (0,9) among them.
     */
    @Test
    public void xHintMarksTheCellsALineRulesOut() throws Exception {
        HomeActivity home = AppFlow.startToHome();
        for (int level = 1; level <= 2; level++) {
            home.findViewById(R.id.newGameBt).performClick();
            MainActivity won = AppFlow.next(home);
            GameFlow.solve(won);
            GameFlow.awaitNext(won);
        }
        home.findViewById(R.id.newGameBt).performClick();
        MainActivity main = AppFlow.next(home);
        for (int r = 0; r < 10; r++) {
            for (int c = 0; c < 10; c++) {
                if (GameFlow.cell(main, r, c).getAnswerNum() == 2 && (r != 0 || c != 1)) {
                    GameFlow.tap(main, r, c);
                }
            }
        }
        int hints = main.gameController.getHintCount();

        main.binding.inputLayout.clickHint();
        AppFlow.idle();
        NonogramSmartHintView hintView = main.findViewById(R.id.smartHintView);
        View overlay = (View) hintView.getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(hints - 1, main.gameController.getHintCount());
        overlay.performClick();
        AppFlow.idle();
        SmartHintTest.fillAsked(hintView);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(1, GameFlow.cell(main, 0, 0).getFilledNum());
        assertEquals(1, GameFlow.cell(main, 0, 9).getFilledNum());
        assertEquals(0, GameFlow.cell(main, 0, 1).getFilledNum());
    }
}
