/*
 * Checks the first-run path under Robolectric. The splash screen waits on the privacy consent
 * dialog, and its agree button leads to the quiz guide. A button in the quiz dialog then leads to
 * a home screen that is still running. AppFlow drives each step, so the clicks and the next calls
 * must come in this order.
 */
package com.minovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.minovex.business.game.activity.QuizGuideActivity;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.home.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksConsentThenQuizThenHome() {
        // Confirms the runner created the manifest's App class, unlike the theme and event tests,
        // which set a plain Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SplashActivity splash = AppFlow.launch();
        // Nothing moves on before the player agrees to the privacy policy.
        assertEquals(null, org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity());
        // Clicks the consent dialog's agree button; the splash starts the quiz guide only after
        // this.
        AppFlow.clickInDialog(com.beatles.puzzle.nonogram.R.id.rightBtn);
        QuizGuideActivity quiz = AppFlow.next(splash);
        assertNotNull(quiz);
        AppFlow.clickInDialog(com.beatles.puzzle.nonogram.R.id.oftenBtn);
        HomeActivity home = AppFlow.next(quiz);
        assertNotNull(home);
        assertFalse(home.isFinishing());
    }
}
