/*
 * Plays the guide tutorial from start to finish under Robolectric. The test opens settings from
 * Home and clicks the guide entry to start GuideActivity. Then, for each of four steps, it waits
 * until the board has a list of cells to fill, taps every cell in each listed area, and lets the
 * main looper settle. One helper reads the board's private needFillAreas field by reflection, and
 * the other sends a down/up touch pair to the centre of a cell rectangle. The test passes once the
 * guide activity is finishing.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.guide.view.GuideNonogramView;
import com.minovex.business.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutorialPlayTest {

    @SuppressWarnings("unchecked")
    private static List<GuideArea> asked(GuideNonogramView v) {
        try {
            // The field is private, so it is read by reflection; if the field is missing or
            // renamed, the test fails with an AssertionError instead of carrying on.
            java.lang.reflect.Field f = GuideNonogramView.class.getDeclaredField("needFillAreas");
            f.setAccessible(true);
            return (List<GuideArea>) f.get(v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(GuideNonogramView v, RectF cell) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events use the same timestamp and sit at the cell's centre, so the view sees a
            // tap that takes no time; each event goes back to the pool obtain drew it from.
            MotionEvent e = MotionEvent.obtain(t, t, action, cell.centerX(), cell.centerY(), 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Job 6 (tutorial played, not skipped): each of the four steps, once its text has played,
     * asks for some cells; tapping them finishes the step, and the last one closes the tutorial.
     */
    @Test
    public void tutorialPlayedThroughItsFourPuzzlesCloses() {
        HomeActivity home = AppFlow.startToHome();
        Activity settings = AppFlow.openSettings(home, R.id.guideItem);
        settings.findViewById(R.id.guideItem).performClick();
        AppFlow.idle();
        GuideActivity guide = AppFlow.next(settings);
        GuideNonogramView board = guide.findViewById(R.id.guideView);
        for (int step = 0; step < 4; step++) {
            // The list stays null while the step's text is still playing; await polls until it
            // appears, and the message names the step that stalled.
            assertTrue("step " + step, AppFlow.await(() -> asked(board) != null));
            // Iterates over a copy, because taps that finish the step may change the board's own
            // list.
            for (GuideArea area : new ArrayList<>(asked(board))) {
                // Area bounds are inclusive at both ends; i walks left to right, j top to bottom,
                // and getCellRect takes them in that order.
                for (int i = area.getLeft(); i <= area.getRight(); i++) {
                    for (int j = area.getTop(); j <= area.getBottom(); j++) {
                        tap(board, board.getCellRect(i, j));
                    }
                }
            }
            // Runs posted work so the next step can start before the next wait.
            AppFlow.idle();
        }
        assertTrue(AppFlow.await(guide::isFinishing));
    }
}
