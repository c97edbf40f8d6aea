/*
 * Checks how JigsawView picks the chosen piece of a four-piece page and how taps move it. page
 * builds the bean from piece states. show calls setInfo with a resume index and lays the view out
 * at 200x200. pieceAt finds a child by the quadrant it sits in. The tests expect done pieces to be
 * hidden, a resume index that points at a done piece to move to the first open one, and taps to
 * move the choice only onto open pieces.
 */
package com.minovex.business.active.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.minovex.business.active.bean.ActiveDetailBean;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.bean.ActiveQuestionBean;
import com.minovex.save.KvStore;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JigsawViewTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // Both stores are set up before any view or bean is built.
        KvStore.getInstance().init(app);
    }

    /** A 2x2 page whose pieces have the given states (4 done, 0 open). */
    private static ActiveDetailBean page(int... states) {
        List<ActiveJigsawBean> pieces = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            ActiveQuestionBean question = new ActiveQuestionBean();
            // Piece i gets question id 1000 + i, so every piece in a page has its own id.
            question.setId(1000 + i);
            ActiveJigsawBean piece = new ActiveJigsawBean();
            piece.setQuestion(question);
            piece.setState(states[i]);
            pieces.add(piece);
        }
        ActiveDetailBean page = new ActiveDetailBean();
        page.setId(2);
        page.setSortIndex(2);
        page.setJigsawList(pieces);
        return page;
    }

    private JigsawView show(ActiveDetailBean page, int resumeIndex) {
        JigsawView view = new JigsawView(app, null);
        view.setInfo(page, resumeIndex, null);
        // Exact 200x200 measure and layout give each piece a fixed position, which pieceAt depends
        // on.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        return view;
    }

    /** The piece drawn at the given row and column of the 2x2 page (the chosen one is in front). */
    private static View pieceAt(JigsawView view, int row, int col) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            // A child is in row 1 when its top is above 0 and in column 1 when its left is above
            // 0, so each of the four quadrants matches one child whatever the drawing order.
            if ((child.getTop() > 0) == (row == 1) && (child.getLeft() > 0) == (col == 1)) {
                return child;
            }
        }
        throw new AssertionError("no piece at " + row + "," + col);
    }

    @Test
    public void pageResumesOnTheFirstOpenPieceAndTapsMoveTheChoiceOverOpenPiecesOnly() {
        ActiveDetailBean page = page(4, 4, 0, 0);
        JigsawView view = show(page, 1);
        List<ActiveJigsawBean> pieces = page.getJigsawList();
        // Resume index 1 points at a done piece, so the choice moves to piece 2, the first open
        // one.
        assertSame(pieces.get(2), view.getChooseJigsawBean());
        // Done piece 0 is drawn invisible, while open piece 3 stays visible.
        assertEquals(View.INVISIBLE, pieceAt(view, 0, 0).getVisibility());
        assertEquals(View.VISIBLE, pieceAt(view, 1, 1).getVisibility());

        // Tapping open piece 3 moves the choice there and clears piece 2's flag.
        pieceAt(view, 1, 1).performClick();
        assertSame(pieces.get(3), view.getChooseJigsawBean());
        assertFalse(pieces.get(2).isChoose());

        // Tapping a done piece leaves the choice on piece 3.
        pieceAt(view, 0, 0).performClick();
        assertSame(pieces.get(3), view.getChooseJigsawBean());
        assertFalse(pieces.get(0).isChoose());
    }

    @Test
    public void anOpenPieceToResumeIsKept() {
        ActiveDetailBean page = page(4, 0, 4, 0);
        // Resume index 3 is open, so it stays chosen even though piece 1 is an earlier open piece.
        JigsawView view = show(page, 3);
        assertSame(page.getJigsawList().get(3), view.getChooseJigsawBean());
        assertTrue(page.getJigsawList().get(3).isChoose());
    }
}
