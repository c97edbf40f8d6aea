/*
 * Runs the settings screen: toggling auto-fill X, seeing that choice read back by a newly built
 * SettingActivity, opening About, and sending feedback. The feedback goes to the server that the
 * JUnit rule field provides, which counts the uploads it receives. startForFeedback is called
 * before the feedback screen opens, and the test checks that exactly one upload arrives.
 */
package com.minovex.business.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.settings.activity.AboutActivity;
import com.minovex.business.settings.activity.FeedbackActivity;
import com.minovex.business.settings.activity.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


import server.StandInServer;
import server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {

    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    private static boolean toggleOf(Activity settings, int row) {
        // Each setting row holds a child toggle with the id setting_toggle; the row id chooses
        // which one is read.
        return ((CompoundButton) settings.findViewById(row).findViewById(R.id.setting_toggle)).isChecked();
    }

    @Test
    public void togglesPersistAboutOpensAndFeedbackReachesTheServer() throws Exception {
        HomeActivity home = AppFlow.startToHome();
        SettingActivity settings = AppFlow.openSettings(home, R.id.settingAutoFillX);
        // Auto-fill X starts checked, and one click on the row flips it.
        assertTrue(toggleOf(settings, R.id.settingAutoFillX));
        settings.findViewById(R.id.settingAutoFillX).performClick();
        AppFlow.idle();
        assertFalse(toggleOf(settings, R.id.settingAutoFillX));

        // a later visit (a fresh screen) reads the stored choice
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The second screen is built separately; await waits until its row can be found before the
        // toggles are read.
        assertTrue(AppFlow.await(() -> again.findViewById(R.id.settingAutoFillX) != null));
        assertFalse(toggleOf(again, R.id.settingAutoFillX));
        // Smart hint was never touched, so it stays on.
        assertTrue(toggleOf(again, R.id.settingSmartHint));

        settings.findViewById(R.id.aboutItem).performClick();
        assertTrue(AppFlow.next(settings) instanceof AboutActivity);

        StandInServer server = standIn.startForFeedback();
        settings.findViewById(R.id.feedbackItem).performClick();
        FeedbackActivity feedback = AppFlow.next(settings);
        // the form is on screen above the submit bar (the disabled overlay covers only the button)
        assertTrue(feedback.findViewById(R.id.feedbackContentEt).getGlobalVisibleRect(new Rect()));
        RadioGroup types = feedback.findViewById(R.id.radioGroup);
        ((CompoundButton) types.getChildAt(0)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.feedbackContentEt)).setText("the hint button does nothing");
        assertTrue(feedback.findViewById(R.id.submitBtn).isEnabled());
        feedback.findViewById(R.id.submitBtn).performClick();
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper so the
        // submit's callbacks can run.
        for (int i = 0; i < 200 && server.getUploadCount() == 0; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.getUploadCount());
    }
}
