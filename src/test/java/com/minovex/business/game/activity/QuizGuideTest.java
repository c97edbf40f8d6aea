/*
 * Runs the first-start quiz guide from the splash screen. It accepts the first dialog, picks
 * "never played" and solves both quiz puzzles by tapping their filled cells. It then follows the
 * success dialog into the first level, and Back leads to Home. answer reads the quiz view's
 * private answer list and cell rectangles by reflection, so it depends on those field names and on
 * the cells being laid out.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.dialog.ChooseTypeDialog;
import com.minovex.business.guide.QuizSuccessDialog;
import com.minovex.business.guide.view.QuizAnswerView;
import com.minovex.business.home.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizGuideTest {

    /**
     * A down and an up at one point with one timestamp reach the view as a tap; each event is
     * recycled after dispatch.
     */
    private static void tap(QuizAnswerView v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Taps each cell of the quiz question that its clue fills, as the player works it out. */
    @SuppressWarnings("unchecked")
    private static void answer(Activity quiz) throws ReflectiveOperationException {
        QuizAnswerView question = quiz.findViewById(R.id.quizQuestion);
        java.lang.reflect.Field answers = QuizAnswerView.class.getDeclaredField("correctAnswers");
        java.lang.reflect.Field rects = QuizAnswerView.class.getDeclaredField("cellRects");
        answers.setAccessible(true);
        rects.setAccessible(true);
        // The two lists are index-aligned: cells.get(i) is the rectangle of answer i, and 2 marks
        // a cell to fill.
        List<Integer> correct = (List<Integer>) answers.get(question);
        List<RectF> cells = (List<RectF>) rects.get(question);
        for (int i = 0; i < correct.size(); i++) {
            if (correct.get(i) == 2) {
                tap(question, cells.get(i).centerX(), cells.get(i).centerY());
            }
        }
        // Settling and then idling lets the view react to the last tap and move on to the next
        // puzzle or the success dialog.
        GameFlow.settle();
        AppFlow.idle();
    }

    /**
     * Job 6: a first start answering "never played" runs both quiz puzzles; solving them opens
     * the success dialog, whose button starts the first level; back from it is Home.
     */
    @Test
    public void neverAnswerRunsBothQuizPuzzlesThenFirstLevel() throws Exception {
        SplashActivity splash = AppFlow.launch();
        AppFlow.clickInDialog(R.id.rightBtn);
        QuizGuideActivity quiz = AppFlow.next(splash);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals(ChooseTypeDialog.class, choose.getClass());
        // The choose dialog's buttons are matched by text: neverBtn is clicked if its text equals
        // the "never" string, otherwise playedBtn.
        String never = quiz.getString(R.string.no_i_not_have);
        TextView first = choose.findViewById(R.id.neverBtn);
        AppFlow.clickInDialog(never.contentEquals(first.getText()) ? R.id.neverBtn : R.id.playedBtn);
        assertTrue(!choose.isShowing());

        // One call per quiz puzzle; the second reads the answers afresh, so it works only if the
        // first solve moved the view on.
        answer(quiz);
        answer(quiz);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(QuizSuccessDialog.class, success.getClass());
        assertTrue(success.isShowing());
        AppFlow.clickInDialog(R.id.startBtn);
        // The start button finishes the quiz activity before the game opens, so Back from the
        // level returns to Home.
        assertTrue(quiz.isFinishing());
        MainActivity main = AppFlow.next(quiz);
        assertNotNull(main);
        assertNotNull(GameFlow.data(main));
        main.onBackPressed();
        assertNotNull(AppFlow.<com.minovex.business.home.HomeActivity>next(main));
    }
}
