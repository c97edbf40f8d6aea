package com.minovex.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.challenge.ChallengeFragment;
import com.minovex.business.collect.activity.CollectActivity;
import com.minovex.business.dc.CalendarFragment;
import com.minovex.business.settings.activity.SettingActivity;
import com.minovex.business.trophy.activity.TrophyRoomActivity;
import com.minovex.iap.activity.SubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** The tab the player sees: the one fragment added and not hidden. */
    static Class<?> shownTab(HomeActivity home) {
        Class<?> shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            boolean tab = f instanceof HomeFragment || f instanceof CalendarFragment || f instanceof ChallengeFragment;
            if (tab && f.isAdded() && !f.isHidden()) {
                assertEquals("one tab at a time", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppFlow.idle();
    }

    @Test
    public void tabsSwitchAndBackLeadsThroughTheExitDialog() {
        HomeActivity home = AppFlow.startToHome();
        assertEquals(HomeFragment.class, shownTab(home));

        tap(home, R.id.dcIconParent);
        assertEquals(CalendarFragment.class, shownTab(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.headerActionBar).getVisibility());

        tap(home, R.id.challengeIconParent);
        assertEquals(ChallengeFragment.class, shownTab(home));
        // The challenge tab has its own header: the home header steps aside but keeps its space.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.headerActionBar).getVisibility());

        // Back from another tab returns home rather than asking to quit.
        home.onBackPressed();
        AppFlow.idle();
        assertEquals(HomeFragment.class, shownTab(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.headerActionBar).getVisibility());

        home.onBackPressed();
        AppFlow.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        AppFlow.clickInDialog(R.id.leftBtn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        AppFlow.idle();
        AppFlow.clickInDialog(R.id.rightBtn);
        assertTrue(home.isFinishing());
    }

    @Test
    public void headerButtonsOpenTheirScreens() {
        HomeActivity home = AppFlow.startToHome();
        int[] buttons = {R.id.trophyIconParent, R.id.settingIncoParent, R.id.collectIconParent,
                R.id.subscribeLottieIconParent};
        Class<?>[] screens = {TrophyRoomActivity.class, SettingActivity.class, CollectActivity.class,
                SubscribeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(home, buttons[i]);
            Intent started = Shadows.shadowOf(home).getNextStartedActivity();
            assertNotNull(screens[i].getSimpleName(), started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
