package com.minovex.business.game.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /** Job 6: Home, settings, the tutorial; skipping runs its steps to the end and closes it. */
    @Test
    public void tutorialFromSettingsRunsToItsEnd() {
        HomeActivity home = AppFlow.startToHome();
        Activity settings = AppFlow.openSettings(home, R.id.guideItem);
        settings.findViewById(R.id.guideItem).performClick();
        AppFlow.idle();
        GuideActivity guide = AppFlow.next(settings);
        assertNotNull(guide);
        for (int i = 0; i < 4 && !guide.isFinishing(); i++) {
            guide.findViewById(R.id.guideSkip).performClick();
            GameFlow.settle();
        }
        assertTrue(guide.isFinishing());
    }
}
