package com.minovex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;

import base.util.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RateFeedbackDialogTest {

    /**
     * The log build's rate dialog: a low star opens the feedback box, a blank text sends nothing,
     * a text closes the dialog and counts as feedback, and its post, which cannot reach the
     * placeholder server offline, ends on the failure path without a crash.
     */
    @Test
    public void lowStarSendsFeedbackAndAFailedPostIsHarmless() {
        Logger.setDebugEnabled(true); // as in the log build that offers this dialog
        RateFeedbackDialog dialog = new RateFeedbackDialog(AppFlow.startToHome());
        dialog.show();
        AppFlow.idle();
        dialog.findViewById(R.id.rate_us_star_3).performClick();
        AppFlow.idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.input).getVisibility());
        dialog.findViewById(R.id.sendBtn).performClick();
        assertTrue("blank feedback is not sent", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input)).setText("too easy");
        dialog.findViewById(R.id.sendBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(RateDialog.hasGivenFeedback());
        assertTrue("the post fails quietly", AppFlow.await(() -> ShadowLog.getLogsForTag("feedbackDialog")
                .stream().anyMatch(l -> l.msg.startsWith("error:"))));
    }
}
