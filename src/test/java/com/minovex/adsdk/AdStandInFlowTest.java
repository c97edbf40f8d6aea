package com.minovex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.minovex.adsdk.common.AdEventCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shipped config on the network stand-ins: the hint slot's rewarded ad loads, shows and
 * rewards; the interstitial shows and closes; the banner slot attaches a banner to its container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdStandInFlowTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // AdHelper's state is static, so it is reset after each test as well as in start.
        AdHelper.reset();
    }

    private void start() throws Exception {
        AdHelper.reset();
        ConfigHelper.clearApplied();
        AdConfig config = new AdConfig.AdConfigBuilder(RuntimeEnvironment.getApplication())
                .setDebug(true)
                .setConfigFileName("config/ad_config.json")
                .setProductionId("test")
                .build();
        SdkInfo.init(config, true, false, null, null);
        AdTestSupport.awaitPlacement("hint");
    }

    private void awaitReady(String placementId) throws InterruptedException {
        // Up to 300 rounds, each an idle followed by a 10 ms sleep.
        for (int i = 0; i < 300 && !SdkInfo.isReady(placementId, false, "test"); i++) {
            AdTestSupport.idleMain();
            Thread.sleep(10);
        }
    }

    @Test
    public void hintRewardedAdLoadsShowsAndRewards() throws Exception {
        start();
        SdkInfo.setListener("hint", new AdEventCallback() {
            @Override
            public void onAdShown(String name) {
                events.add("shown:" + name);
            }

            @Override
            public void onAdRewarded(String name) {
                events.add("rewarded:" + name);
            }

            @Override
            public void onAdClosed(String name) {
                events.add("closed:" + name);
            }
        });
        SdkInfo.preload("hint");
        awaitReady("hint");
        // Fails here if awaitReady ran out of rounds.
        assertTrue(SdkInfo.isReady("hint", false, "test"));

        SdkInfo.show("hint", "test");
        AdTestSupport.idleMain();
        assertEquals(3, events.size());
        assertEquals("shown:facebook", events.get(0));
        assertEquals("rewarded:facebook", events.get(1));
        assertEquals("closed:facebook", events.get(2));
    }

    @Test
    public void interstitialShowsOnceAndClosesWithoutAShowError() throws Exception {
        start();
        SdkInfo.setListener("interstitial", new AdEventCallback() {
            @Override
            public void onAdShown(String name) {
                events.add("shown:" + name);
            }

            @Override
            public void onAdClosed(String name) {
                events.add("closed:" + name);
            }

            @Override
            public void onAdError(String name, com.minovex.adsdk.common.util.AdError2 error) {
                events.add("error:" + error.getMessage());
            }
        });
        SdkInfo.preload("interstitial");
        awaitReady("interstitial");
        SdkInfo.show("interstitial", "game_play");
        AdTestSupport.idleMain();
        // Exactly two events, so a show error would have shown up as a third.
        assertEquals(2, events.size());
        assertEquals("shown:facebook", events.get(0));
        assertEquals("closed:facebook", events.get(1));
    }

    @Test
    public void mainPageBannerAttachesToItsContainer() throws Exception {
        start();
        SdkInfo.preload("mainPage");
        awaitReady("mainPage");
        // A bare FrameLayout serves as the banner's container.
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        SdkInfo.showBanner("mainPage", container, "mainPage");
        AdTestSupport.idleMain();
        // The banner view becomes the container's single child.
        assertEquals(1, container.getChildCount());

        // Releasing removes the banner view from the container and leaves the placement not ready.
        SdkInfo.releasePlacement("mainPage");
        assertEquals(0, container.getChildCount());
        assertFalse(SdkInfo.isReady("mainPage", false, "test"));
    }
}
