package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.challenge.ChallengeFragment;
import com.minovex.business.home.HomeActivity;
import com.minovex.data.bean.CellData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CursorModeTest {

    /** Presses and lets go the middle of {@code target} where it shows inside {@code overlay}. */
    private static void press(View overlay, View target) {
        press(overlay, target, 0);
    }

    /** As above, moving {@code dx} to the right before letting go. */
    private static void press(View overlay, View target, float dx) {
        int[] o = new int[2];
        int[] t = new int[2];
        overlay.getLocationInWindow(o);
        target.getLocationInWindow(t);
        float x = t[0] - o[0] + target.getWidth() / 2f;
        float y = t[1] - o[1] + target.getHeight() / 2f;
        // the player can reach it: its middle shows inside the overlay
        assertTrue(x >= 0 && x <= overlay.getWidth() && y >= 0 && y <= overlay.getHeight());
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
            overlay.dispatchTouchEvent(e);
            e.recycle();
            x += action == MotionEvent.ACTION_DOWN ? dx : 0;
        }
        AppFlow.idle();
    }

    /**
     * Job 3 (cursor mode): the challenge tab's 15x15 board shows the cursor switch; switched on,
     * the cursor sits on the first cell and pressing its fill pad fills that cell; its move handle
     * takes it to the next cell.
     */
    @Test
    public void cursorOnFifteenBoardFillsTheCellUnderIt() {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.challengeIconParent).performClick();
        AppFlow.idle();
        ChallengeFragment challenge = AppFlow.shownFragment(home, ChallengeFragment.class);
        assertNotNull(challenge);
        challenge.requireView().findViewById(R.id.calendarRightImg).performClick();
        AppFlow.idle();
        challenge.requireView().findViewById(R.id.newGameBtn).performClick();
        assertTrue(AppFlow.await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null));
        MainActivity main = AppFlow.next(home);
        assertTrue(AppFlow.await(() -> GameFlow.data(main) != null));
        assertEquals(15, GameFlow.data(main).getRowCount());
        assertEquals(View.VISIBLE, main.binding.cursorSwitch.getVisibility());

        main.binding.cursorSwitch.performClick();
        AppFlow.idle();
        assertTrue(GameFlow.data(main).isCursorMode());
        CellData first = GameFlow.cell(main, 0, 0);
        main.binding.inputLayout.selectInput(first.getAnswerNum());
        AppFlow.idle();
        press(main.binding.cursorView, main.findViewById(R.id.touchFill));
        assertEquals(first.getAnswerNum(), GameFlow.cell(main, 0, 0).getFilledNum());

        // dragging the pad's move handle one cell to the right moves the cursor there
        press(main.binding.cursorView, main.findViewById(R.id.touchMove), main.binding.sudokuView.getCellSize());
        CellData second = GameFlow.cell(main, 0, 1);
        main.binding.inputLayout.selectInput(second.getAnswerNum());
        press(main.binding.cursorView, main.findViewById(R.id.touchFill));
        assertEquals(second.getAnswerNum(), GameFlow.cell(main, 0, 1).getFilledNum());
    }
}
