/*
 * Runs the app's start-up flow, then exercises AdHelper's interstitial, rewarded and banner paths
 * while SdkInfo loads placements. A reset before each test lets AppInitializer run again. A reset
 * after each test clears owned products and refreshes VIP state, so a subscription bought in one
 * test does not carry over. Loading is asynchronous, so tests poll SdkInfo until a placement is
 * ready before asking AdHelper to show it.
 */
package com.minovex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.android.billingclient.api.TestStore;
import com.beatles.puzzle.nonogram.R;
import com.minovex.AppConfig;
import com.minovex.AppFlow;
import com.minovex.AppInitializer;
import com.minovex.adsdk.SdkInfo;
import com.minovex.adsdk.common.AdEventCallback;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.business.home.HomeActivity;
import com.minovex.dialog.PreAdDialog;
import com.minovex.iap.subscription.SubscriptionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's ad glue (AdHelper) on the stand-in networks, from the app's start: interstitial and banner. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    /** Each test is a new process: the app's one-time start-up runs again. */
    @Before
    public void newProcess() throws Exception {
        Field initialized = AppInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The private static flag is cleared by reflection; left true, the one-time start-up it
        // guards would be skipped in later tests of this class.
        initialized.set(null, false);
    }

    @After
    public void tearDown() {
        TestStore.clear();
        // Refreshing after the store is emptied turns VIP off again.
        SubscriptionManager.getInstance().refreshVipState();
        AppFlow.idle();
    }

    private static void awaitReady(String placement) throws InterruptedException {
        // Polls up to 500 rounds of idle plus 10 ms, about five seconds; the loop and the final
        // assertion use the same arguments so they agree on readiness.
        for (int i = 0; i < 500 && !SdkInfo.isReady(placement, false, "test"); i++) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        assertTrue(placement + " never loaded", SdkInfo.isReady(placement, false, "test"));
    }

    private static HomeActivity returningPlayerHome() {
        AppFlow.startToHome();
        // A second start of the app: the player is no longer new.
        HomeActivity home = AppFlow.next(AppFlow.launch());
        assertFalse(AppConfig.INSTANCE.isNewUser());
        return home;
    }

    /** Interstitials: never for a new player, then gated by the minimum gap unless forced; none for VIP. */
    @Test
    public void interstitialRules() throws Exception {
        HomeActivity first = AppFlow.startToHome();
        // On the very first start the player is new, so even a forced request returns false.
        assertFalse(AdHelper.tryShowInterstitial(first, AdHelper.interstitialPlacement, "game_play", true, null));

        HomeActivity home = AppFlow.next(AppFlow.launch());
        assertFalse(AppConfig.INSTANCE.isNewUser());
        List<String> events = new ArrayList<>();
        AdEventCallback callback = new AdEventCallback() {
            @Override
            public void onAdShown(String name) {
                events.add("shown");
            }

            @Override
            public void onAdClosed(String name) {
                events.add("closed");
            }
        };
        // The show below needs a ready placement; true plus a PreAdDialog as the latest dialog
        // means the request went through the pre-ad dialog.
        SdkInfo.preload(AdHelper.interstitialPlacement);
        awaitReady(AdHelper.interstitialPlacement);
        assertTrue(AdHelper.tryShowInterstitial(home, AdHelper.interstitialPlacement, "game_play", true, callback));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PreAdDialog);
        AppFlow.idle();
        // After idle the callback has seen shown and then closed, in that order.
        assertEquals(List.of("shown", "closed"), events);

        // Waiting for ready again rules out loading as a cause, so the unforced false below can
        // only come from the minimum gap.
        awaitReady(AdHelper.interstitialPlacement);
        assertFalse("inside the minimum gap",
                AdHelper.tryShowInterstitial(home, AdHelper.interstitialPlacement, "game_play", false, callback));
        // Forcing skips only the app's own gap.
        assertTrue(AdHelper.tryShowInterstitial(home, AdHelper.interstitialPlacement, "game_play", true, callback));
        AppFlow.idle();

        // Owning "sub_1_year" and refreshing VIP state makes the player VIP; then a forced
        // interstitial and a rewarded hint ad both return false.
        TestStore.own("sub_1_year");
        SubscriptionManager.getInstance().refreshVipState();
        AppFlow.idle();
        assertFalse(AdHelper.tryShowInterstitial(home, AdHelper.interstitialPlacement, "game_play", true, callback));
        assertFalse(AdHelper.showRewardedAd(AdHelper.hintPlacement, "click_hint", callback));
    }

    /** The "mainPage" banner fills the game screen's slot for a returning player once it has loaded. */
    @Test
    public void bannerOnTheGameScreen() throws Exception {
        HomeActivity home = returningPlayerHome();
        home.findViewById(R.id.newGameBt).performClick();
        // The game screen is built from the intent Home asked to start, so it gets the extras a
        // real tap would give.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppFlow.idle();
        ViewGroup slot = game.get().findViewById(R.id.adBanner);
        // The pause and resume around the wait give the screen a resume while the placement is
        // ready, after which the slot must hold exactly one view.
        game.pause();
        awaitReady(AdHelper.mainPagePlacement);
        game.resume();
        AppFlow.idle();
        assertEquals(1, slot.getChildCount());
    }
}
