package com.minovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.home.SplashActivity;
import com.minovex.common.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the manifest's App builds its component, the launcher shows the privacy dialog,
 * agreeing runs the start-up tasks, and a player past the guide lands on Home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void privacyConsentLeadsHome() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getSdk());
        PrefsUtil.putInt("guide_state_key", 2);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.rightBtn).performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(AppConfig.INSTANCE.isAgreedPrivacy());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(splash.isFinishing());
        assertNotNull(home.findViewById(R.id.bottomLeftFl));
    }
}
