/*
 * Checks how ConfigHelper reads the ad configuration from three sources: the bundled asset file, a
 * JSON string with fields left out, and an update passed to applyConfig. setUp registers the
 * Robolectric application with AdTestSupport. tearDown calls clearApplied so an update applied in
 * one test is gone in the next. The last test shows what load's second argument does: with true it
 * reads the bundled file, and with false it reads the applied copy, or the bundled one when
 * nothing was applied.
 */
package com.minovex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigHelperTest {

    @Before
    public void setUp() throws Exception {
        AdTestSupport.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ConfigHelper.clearApplied();
    }

    @Test
    public void shippedConfigNamesTheAppSlotsOnStandInNetworks() throws Exception {
        // Three placements are expected, and find fails with the missing id instead of returning
        // null.
        ConfigHelper config = ConfigHelper.load("config/ad_config.json", true);
        assertEquals(3, config.placementInfos.size());
        ConfigHelper.GroupConfig hint = find(config, "hint");
        assertEquals("rewarded", hint.adType);
        // Units are checked by position, so the file's order of adUnits matters.
        assertEquals("facebook", hint.adUnits.get(0).platform);
        assertEquals("unity", hint.adUnits.get(1).platform);
        assertEquals("banner", find(config, "mainPage").adType);
        assertEquals("interstitial", find(config, "interstitial").adType);
        assertEquals("nonogram_unity_game", config.getPlatformAppId("unity"));
    }

    @Test
    public void missingFieldsTakeTheirDefaults() throws Exception {
        ConfigHelper config = ConfigHelper.parse("{\"placements\":[{\"placementId\":\"p\",\"adType\":\"banner\","
                + "\"adUnits\":[{\"platform\":\"unity\",\"adUnitId\":\"a\"},{\"platform\":\"unity\",\"adUnitId\":\"b\"}]}]}");
        // Only placements are given, so these values and the group and unit values below all come
        // from parse's defaults.
        assertEquals(1000, config.dailyLimit);
        assertEquals(60, config.refreshInterval);
        assertEquals(30, config.cacheDuration);
        ConfigHelper.GroupConfig group = config.placementInfos.get(0);
        // The JSON sets no loadUntilTopN, and the default of 2 happens to equal this group's unit
        // count.
        assertEquals(2, group.loadUntilTopN);
        assertNull(group.groupPriority);
        ConfigHelper.AdUnitConfig unit = group.adUnits.get(0);
        assertEquals(-1, unit.failCount);
        assertEquals(0, unit.noFillRetryFlag);
        assertTrue(unit.bidders.isEmpty());
        // An unknown platform gives an empty app id but a null placement-id list, so callers must
        // check for the two differently.
        assertEquals("", config.getPlatformAppId("facebook"));
        assertNull(config.getFacebookPlacementIds("facebook"));
    }

    @Test
    public void anInvalidUpdateIsRejectedAndTheOldConfigStays() throws Exception {
        try {
            // An empty placements array fails with IllegalArgumentException, and text that is not
            // JSON fails with JSONException.
            ConfigHelper.applyConfig("{\"configName\":\"empty\",\"placements\":[]}", true);
            fail("a config without placements must be rejected");
        } catch (IllegalArgumentException expected) {
        }
        try {
            ConfigHelper.applyConfig("not json", true);
            fail("unparsable config must be rejected");
        } catch (JSONException expected) {
        }
        // After both rejected updates, reading the applied copy still gives the bundled default.
        assertEquals("default", ConfigHelper.load("config/ad_config.json", false).configName);

        ConfigHelper.applyConfig("{\"configName\":\"remote\",\"configVersion\":7,\"placements\":[{\"placementId\":\"hint\","
                + "\"adType\":\"rewarded\",\"adUnits\":[{\"platform\":\"unity\",\"adUnitId\":\"r\"}]}]}", true);
        ConfigHelper applied = ConfigHelper.load("config/ad_config.json", false);
        assertEquals("remote", applied.configName);
        // getInt reads the applied JSON, so it returns the remote configVersion of 7.
        assertEquals(7, ConfigHelper.getInt("config/ad_config.json", "configVersion"));
        assertEquals("default", ConfigHelper.load("config/ad_config.json", true).configName);
    }

    /**
     * Linear search by placementId, throwing AssertionError so a missing placement fails with its
     * id.
     */
    private static ConfigHelper.GroupConfig find(ConfigHelper config, String placementId) {
        for (ConfigHelper.GroupConfig group : config.placementInfos) {
            if (placementId.equals(group.placementId)) {
                return group;
            }
        }
        throw new AssertionError("no placement " + placementId);
    }
}
