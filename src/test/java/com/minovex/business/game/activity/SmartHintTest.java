/*
 * Steps through the smart hint overlay on a new level, where smart hints are on by default, and
 * checks that it writes cells and uses one hint. A second hint is then closed early, and the offer
 * to turn smart hints off is accepted. fillAsked acts as a player following the overlay: it draws
 * a frame, reads the view's touch areas by reflection and drags across each one. SmartHintXTest
 * reuses it. filled counts the editable cells holding a fill or an X.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.smarthint.view.NonogramSmartHintView;
import com.minovex.data.bean.CellData;
import com.minovex.hint.dialog.SmartHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartHintTest {

    /** A frame of the overlay, as Android draws it while the finger moves. */
    private static void draw(View v) {
        // A bitmap cannot have a zero side, so each side is at least 1 pixel, even before layout
        // gives the view a size.
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time equals event time; the caller supplies the order of actions that makes up a
        // gesture.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags along each area the overlay asks to fill, cell by cell, as a player follows the finger. */
    @SuppressWarnings("unchecked")
    static void fillAsked(NonogramSmartHintView v) throws ReflectiveOperationException {
        draw(v);
        // A cancel first ends any gesture the view may still hold from an earlier step.
        touch(v, MotionEvent.ACTION_CANCEL, 0, 0);
        java.lang.reflect.Field f = NonogramSmartHintView.class.getDeclaredField("touchAreas");
        f.setAccessible(true);
        // Iterates over a copy, so the loop does not run on the view's own touchAreas list while
        // the touches are handled.
        for (RectF area : new java.util.ArrayList<>((List<RectF>) f.get(v))) {
            // An area at least as wide as it is tall is a row, dragged left to right; otherwise it
            // is a column, dragged top to bottom.
            boolean across = area.width() >= area.height();
            // The short side is one cell, so the drag moves one cell per step and stays on cell
            // centres. For an area 300 wide and 100 tall, size is 100 and x goes 50, 150, 250;
            // then 250 + 100 is not below 300, so it stops.
            float size = Math.min(area.width(), area.height());
            float x = area.left + size / 2;
            float y = area.top + size / 2;
            touch(v, MotionEvent.ACTION_DOWN, x, y);
            while (across ? x + size < area.right : y + size < area.bottom) {
                x += across ? size : 0;
                y += across ? 0 : size;
                touch(v, MotionEvent.ACTION_MOVE, x, y);
            }
            // A frame is drawn before lifting, as the finger rests on the last cell.
            draw(v);
            touch(v, MotionEvent.ACTION_UP, x, y);
        }
        AppFlow.idle();
    }

    private static int filled(MainActivity main) {
        int n = 0;
        for (CellData c : GameFlow.data(main).getCellDataList()) {
            // Only editable cells count, so cells given at the start don't; both a fill and an X
            // count.
            n += c.isCanEdit() && c.getFilledNum() != 0 ? 1 : 0;
        }
        return n;
    }

    /**
     * Job 5 (smart hint on, the default): on a small board the hint opens the four-step overlay;
     * stepping through it ends in a fill of the cells it explains, using one hint. Closing a
     * second one early offers, once, to turn smart hints off.
     */
    @Test
    public void smartHintStepsToItsFillThenCloseOffersToTurnItOff() throws Exception {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.newGameBt).performClick();
        MainActivity main = AppFlow.next(home);
        int hints = main.gameController.getHintCount();
        // Count before the hint; a larger count afterwards shows the overlay wrote cells.
        int before = filled(main);

        main.binding.inputLayout.clickHint();
        AppFlow.idle();
        NonogramSmartHintView hintView = main.findViewById(R.id.smartHintView);
        View overlay = (View) hintView.getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The hint is charged when the overlay opens, not when its fill completes.
        assertEquals(hints - 1, main.gameController.getHintCount());
        // Steps with a click listener advance on a tap; the others wait for a drag over the asked
        // cells. At most six rounds run, and the GONE check fails if the overlay is still open.
        for (int step = 0; step < 6 && overlay.getVisibility() == View.VISIBLE; step++) {
            if (overlay.hasOnClickListeners()) {
                overlay.performClick();
                AppFlow.idle();
            } else {
                fillAsked(hintView);
            }
        }
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(filled(main) > before);
        assertFalse(main.binding.inputLayout.isHintActive());

        main.binding.inputLayout.clickHint();
        AppFlow.idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Closing with the close icon before the last step brings up the offer to turn smart hints
        // off.
        overlay.findViewById(R.id.closeIv).performClick();
        AppFlow.idle();
        assertEquals(View.GONE, overlay.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SmartHintDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());
        // OK turns smart hints off in the game controller.
        AppFlow.clickInDialog(R.id.okTv);
        assertFalse(dialog.isShowing());
        assertFalse(main.gameController.isSmartHintEnabled());
    }
}
