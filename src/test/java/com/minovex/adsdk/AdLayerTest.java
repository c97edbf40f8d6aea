/*
 * Drives the ad layer through SdkInfo, with recording adapters standing in for Facebook and Unity.
 * Each test answers load and show callbacks by hand, then checks the calls the adapters got and
 * the events the listener saw. start resets AdHelper and any applied config, optionally applies a
 * test config, inits from the shipped file and waits for the hint placement before swapping in the
 * adapters. tearDown resets the same static state so no test inherits another's placements.
 */
package com.minovex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.minovex.adsdk.common.AdEventCallback;
import com.minovex.adsdk.common.LoadCallback;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.PendingTasks;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.debug.AdDebugActivity;
import com.minovex.adsdk.debug.AdLogActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The layer set up from a config through SdkInfo, with recording adapters standing for the
 * networks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdLayerTest {
    /**
     * Ad unit ids the shipped config gives the hint placement; the recording adapters key their
     * callbacks by these ids.
     */
    private static final String FB_HINT = "hint_facebook_rewarded";
    private static final String UNITY_HINT = "hint_unity_rewarded";

    private AdTestSupport.RecordingAdapter facebook;
    private AdTestSupport.RecordingAdapter unity;
    /**
     * Listener events in arrival order, each written as kind:network.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Reset and clear come first so state left by an earlier test is gone. An applied config then
     * replaces the shipped one for this init, as the dropped-placements test shows. With null,
     * only the shipped file is used.
     */
    private void start(String appliedConfig) throws Exception {
        AdHelper.reset();
        ConfigHelper.clearApplied();
        if (appliedConfig != null) {
            ConfigHelper.applyConfig(appliedConfig, true);
        }
        Application app = RuntimeEnvironment.getApplication();
        AdConfig config = new AdConfig.AdConfigBuilder(app)
                .setDebug(true)
                .setConfigFileName("config/ad_config.json")
                .setProductionId("test")
                .build();
        // Adapters are registered only after awaitPlacement sees the placement, so they replace
        // whatever init set up for those two platforms.
        SdkInfo.init(config, true, false, null, null);
        AdTestSupport.awaitPlacement("hint");
        facebook = new AdTestSupport.RecordingAdapter();
        unity = new AdTestSupport.RecordingAdapter();
        AdTestSupport.registerAdapter(Platform.FACEBOOK, facebook);
        AdTestSupport.registerAdapter(Platform.UNITY, unity);
        // Only these five callbacks are recorded; the others keep the callback's own behaviour.
        SdkInfo.setListener("hint", new AdEventCallback() {
            @Override
            public void onAdLoaded(String name) {
                events.add("loaded:" + name);
            }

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

            @Override
            public void onAdError(String name, AdError2 error) {
                events.add("error:" + error.getMessage());
            }
        });
    }

    @After
    public void tearDown() {
        AdHelper.reset();
        ConfigHelper.clearApplied();
    }

    /**
     * Returns the last call, or an empty string when there are none, so an assertion fails with a
     * readable message instead of an index error.
     */
    private static String last(List<String> calls) {
        return calls.isEmpty() ? "" : calls.get(calls.size() - 1);
    }

    @Test
    public void rewardedFallsThroughTheWaterfallShowsAndRewards() throws Exception {
        start(null);
        SdkInfo.preload("hint");
        // Preload asks only the top unit of the waterfall until it fails.
        assertEquals(Arrays.asList("waterfall-rewarded:" + FB_HINT), facebook.calls);

        facebook.loads.get(FB_HINT).onError(FB_HINT, AdError2.NO_FILL);
        // A no-fill moves the load on to the next unit, and the placement stays not ready while
        // that unit loads.
        assertEquals(Arrays.asList("waterfall-rewarded:" + UNITY_HINT), unity.calls);
        assertFalse(SdkInfo.isReady("hint", false, "test"));

        unity.loads.get(UNITY_HINT).onSuccess(UNITY_HINT);
        assertTrue(SdkInfo.isReady("hint", false, "test"));
        // Loaded is reported once, naming the network that filled.
        assertEquals(Arrays.asList("loaded:unity"), events);

        SdkInfo.show("hint", "test");
        assertEquals("show-rewarded:" + UNITY_HINT, last(unity.calls));
        Adapter.ShowCallback shown = unity.shows.get(UNITY_HINT);
        shown.onShown(UNITY_HINT);
        shown.onRewardCompleted(UNITY_HINT);
        shown.onDismissed(UNITY_HINT);
        assertEquals(Arrays.asList("loaded:unity", "shown:unity", "rewarded:unity", "closed:unity"), events);
        assertFalse("a shown ad is used up", SdkInfo.isReady("hint", false, "test"));
        // Closing reloads the placement from the top of the waterfall.
        assertEquals(2, facebook.calls.size());
        assertEquals("waterfall-rewarded:" + FB_HINT, last(facebook.calls));
    }

    @Test
    public void aLowerUnitFailingBehindAFilledHigherOneReportsTheFilledOne() throws Exception {
        start(null);
        List<String> filled = new ArrayList<>();
        SdkInfo.setListener("hint", new AdEventCallback() {
            @Override
            public void onAdTriggered(String name) {
                filled.add(name);
            }
        });
        SdkInfo.preload("hint");
        // After the no-fill the load moves to Unity, but Facebook's callback stays in loads, so
        // the test can still answer it.
        facebook.loads.get(FB_HINT).onError(FB_HINT, AdError2.NO_FILL);
        // Facebook fills late, while Unity is still loading; then Unity has nothing.
        facebook.loads.get(FB_HINT).onSuccess(FB_HINT);
        unity.loads.get(UNITY_HINT).onError(UNITY_HINT, AdError2.NO_FILL);
        // onAdTriggered names facebook twice: once for the late fill and again when Unity fails
        // behind it.
        assertEquals(Arrays.asList("facebook", "facebook"), filled);
        SdkInfo.show("hint", "test");
        // The show goes to the Facebook unit that filled late.
        assertEquals("show-rewarded:" + FB_HINT, last(facebook.calls));
    }

    @Test
    public void aUnitWithBiddersLoadsAndShowsThroughTheBiddingPath() throws Exception {
        // The higher-priority unit lists bidders, so it is loaded through the bidding call; the
        // plain Unity unit sits below it.
        start("{\"configName\":\"bid\",\"placements\":[{\"placementId\":\"hint\",\"adType\":\"rewarded\",\"adUnits\":["
                + "{\"platform\":\"facebook\",\"adUnitId\":\"fb_bid\",\"priority\":2,\"bidders\":[\"facebook\"]},"
                + "{\"platform\":\"unity\",\"adUnitId\":\"unity_plain\",\"priority\":1}]}]}");
        SdkInfo.preload("hint");
        assertEquals(Arrays.asList("bidding-rewarded:fb_bid"), facebook.calls);
        // The config's bidders array reaches the adapter inside the params.
        assertEquals("facebook", facebook.biddingParams.get("fb_bid").getJSONArray("bidders").getString(0));

        facebook.loads.get("fb_bid").onSuccess("fb_bid");
        SdkInfo.show("hint", "test");
        // A unit loaded by bidding is shown through its own show call.
        assertEquals("show-bid-rewarded:fb_bid", last(facebook.calls));
        assertTrue("the plain unit is not asked while the bid unit fills", unity.calls.isEmpty());
    }

    @Test
    public void aPlacementShowsAgainOnlyAfterTheMinimumGap() throws Exception {
        start(null);
        SdkInfo.preload("hint");
        facebook.loads.get(FB_HINT).onSuccess(FB_HINT);
        SdkInfo.show("hint", "first");
        facebook.shows.get(FB_HINT).onDismissed(FB_HINT);
        // Dismissing starts a reload, and this second fill makes the placement ready again, so
        // only the gap can block the next show.
        facebook.loads.get(FB_HINT).onSuccess(FB_HINT);
        Thread.sleep(5);

        // Only a few milliseconds after the first show, this show is refused and the show count
        // stays at 1.
        SdkInfo.show("hint", "too soon");
        assertEquals(1, countShows(facebook.calls));

        // With the timeout at 0 there is no gap left, and the same ready ad now shows.
        SdkInfo.setTimeout(0);
        SdkInfo.show("hint", "later");
        assertEquals(2, countShows(facebook.calls));
    }

    @Test
    public void placementsWithUnknownTypesAndUnitsOfUnknownNetworksAreDropped() throws Exception {
        // The nokia unit names no known network, the video placement has type video and the
        // nothing placement has no units; the assertions below show what survives.
        start("{\"configName\":\"odd\",\"placements\":["
                + "{\"placementId\":\"hint\",\"adType\":\"rewarded\",\"adUnits\":["
                + "{\"platform\":\"nokia\",\"adUnitId\":\"x\",\"priority\":3},"
                + "{\"platform\":\"unity\",\"adUnitId\":\"u\",\"priority\":1}]},"
                + "{\"placementId\":\"video\",\"adType\":\"video\",\"adUnits\":[{\"platform\":\"unity\",\"adUnitId\":\"v\"}]},"
                + "{\"placementId\":\"nothing\",\"adType\":\"banner\",\"adUnits\":[]}]}");
        // Only the unity unit remains in hint.
        assertEquals(1, AdHelper.getInstance().getPlacement("hint").getAdUnits().size());
        assertEquals("u", AdHelper.getInstance().getPlacement("hint").getAdUnits().get(0).getAdUnitId());
        assertNull(AdHelper.getInstance().getPlacement("video"));
        assertNull(AdHelper.getInstance().getPlacement("nothing"));
        // The applied config's configName is what AdHelper reports.
        assertEquals("odd", AdHelper.getInstance().getConfigName());
    }

    @Test
    public void anInitThatFailsLeavesALaterInitFree() throws Exception {
        AdHelper.reset();
        ConfigHelper.clearApplied();
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        AdConfig missing = new AdConfig.AdConfigBuilder(RuntimeEnvironment.getApplication())
                .setConfigFileName("config/no_such_config.json")
                .setProductionId("test")
                .build();
        // A missing config file must end in onFailure. The loop idles the main looper and sleeps
        // until a result arrives, for at most 500 rounds of 10 ms.
        SdkInfo.init(missing, true, false, new LoadCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure(AdError2 adError2) {
                results.add("failure");
            }
        }, null);
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            AdTestSupport.idleMain();
            Thread.sleep(10);
        }
        // Exactly one failure and no success.
        assertEquals(Arrays.asList("failure"), results);
        AdConfig config = new AdConfig.AdConfigBuilder(RuntimeEnvironment.getApplication())
                .setConfigFileName("config/ad_config.json")
                .setProductionId("test")
                .build();
        // Init with the shipped file must still set up hint, so the failed init did not block a
        // later one.
        SdkInfo.init(config, true, false, null, null);
        AdTestSupport.awaitPlacement("hint");
    }

    @Test
    public void theConfigRefreshFailsOfflineAndTheShippedConfigStays() throws Exception {
        AdHelper.reset();
        ConfigHelper.clearApplied();
        List<String> sdkEvents = Collections.synchronizedList(new ArrayList<>());
        AdConfig config = new AdConfig.AdConfigBuilder(RuntimeEnvironment.getApplication())
                .setConfigFileName("config/ad_config.json")
                .setProductionId("test")
                .build();
        // The last argument collects the names of events the layer reports, so the loop below can
        // wait for adsdk_config_error.
        SdkInfo.init(config, true, true, null, (name, bundle) -> sdkEvents.add(name));
        AdTestSupport.awaitPlacement("hint");
        // The first screen opening releases the init and update tasks.
        PendingTasks.getInstance().markReady("task_key_sdk_init");
        PendingTasks.getInstance().markReady("task_key_sdk_update_ad_config");
        // Waits up to 1000 rounds of 10 ms. The error event is expected because the refresh
        // request cannot succeed here, and the shipped config named default must remain with hint
        // still set up.
        for (int i = 0; i < 1000 && !sdkEvents.contains("adsdk_config_error"); i++) {
            AdTestSupport.idleMain();
            Thread.sleep(10);
        }
        assertTrue(sdkEvents.contains("adsdk_config_error"));
        assertEquals("default", AdHelper.getInstance().getConfigName());
        assertNotNull(AdHelper.getInstance().getPlacement("hint"));
    }

    @Test
    public void aPendingTaskThatFailsOrQueuesItsOwnKeyLeavesTheKeyFree() {
        PendingTasks tasks = PendingTasks.getInstance();
        List<String> ran = new ArrayList<>();
        // A task that throws makes markReady throw as well; the rest of the test checks the key
        // can still be used.
        tasks.addTask("test_key", () -> {
            throw new IllegalStateException("request failed");
        });
        assertThrows(IllegalStateException.class, () -> tasks.markReady("test_key"));
        tasks.addTask("test_key", () -> {
            ran.add("second");
            // This task is added for the same key while that key's tasks run. It is not run by the
            // current markReady; the next one runs it.
            tasks.addTask("test_key", () -> ran.add("queued by the second"));
        });
        assertTrue("a new task waits for the next markReady", ran.isEmpty());
        tasks.markReady("test_key");
        assertEquals(Arrays.asList("second"), ran);
        tasks.markReady("test_key");
        assertEquals(Arrays.asList("second", "queued by the second"), ran);
    }

    @Test
    public void debugScreensOpenAndTheDebugSwitchActs() {
        // Each debug screen goes through full setup; the checks need only their views to exist.
        AdLogActivity log = Robolectric.buildActivity(AdLogActivity.class).setup().get();
        assertNotNull(log.findViewById(ViewIds.log_tv));
        AdDebugActivity debug = Robolectric.buildActivity(AdDebugActivity.class).setup().get();
        assertTrue(debug.findViewById(ViewIds.back_tv) instanceof TextView);

        // The debug switch makes the next set-up of the layer a debug one.
        debug.findViewById(ViewIds.debug_sw).performClick();
        AdConfig config = new AdConfig.AdConfigBuilder(RuntimeEnvironment.getApplication())
                .setConfigFileName("config/ad_config.json")
                .setProductionId("test")
                .build();
        // The builder never calls setDebug, yet reports debug, so the switch setting outlives the
        // activity.
        assertTrue(config.isDebug());
    }

    /**
     * Counts show calls of every kind by their prefix.
     */
    private static int countShows(List<String> calls) {
        int count = 0;
        for (String call : calls) {
            if (call.startsWith("show-")) {
                count++;
            }
        }
        return count;
    }
}
