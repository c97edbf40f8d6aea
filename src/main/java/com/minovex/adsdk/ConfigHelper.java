/*
 * Turns the ad config's JSON into a ConfigHelper object and decides which JSON text is in force.
 * load picks the text (applied string, then saved file, then asset) and hands it to parse, which
 * fills in the settings, platform credentials, mediations and placements with their waterfall
 * units. The instance keeps the raw JSON for getInt and getLong lookups. applyConfig stores new
 * text in a static field shared by all callers and read at the next load; ConfigHelper objects
 * parsed earlier keep what they hold.
 */
package com.minovex.adsdk;

import android.app.Application;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsed ad config: global settings, the networks' app ids, the mediations and one
 * GroupConfig (placement) per slot with its AdUnitConfig waterfall entries.
 *
 * <p>The config in force is, in this order: the one last applied (a config update), the one
 * saved by the updater in the files dir, the app's asset.
 */
public class ConfigHelper {
    /**
     * Name of the file in the app's files dir that load reads when nothing has been applied.
     */
    static final String SAVED_CONFIG_FILE = "minovex_ad_config.json";

    /**
     * Static and volatile so a string applied on one thread is seen by the next load on any other;
     * it holds raw JSON, not a parsed object.
     */
    private static volatile String appliedConfig;

    public String configName = "";
    public int configVersion;
    public int adLogLevel;
    /**
     * These field defaults match the ones parse uses for missing keys.
     */
    public int dailyLimit = 1000;
    public int refreshInterval = 60;
    public int cacheDuration = 30;
    public List<Double> ecpmLevels = new ArrayList<>();
    public JSONObject extraConfig;
    public List<GroupConfig> placementInfos = new ArrayList<>();
    public List<MediationConfig> mediations = new ArrayList<>();
    private final List<PlatformConfig> platforms = new ArrayList<>();
    /**
     * The whole parsed object, kept so keys without a field stay readable; it is null only on an
     * instance not built by parse.
     */
    private JSONObject json;

    /**
     * One placement (slot) of the config.
     */
    public static class GroupConfig {
        public String placementId = "";
        public String adType = "";
        public boolean groupByPlatform;
        public boolean groupByCustomName;
        /**
         * Seconds between loading the groups one after another; 0 loads them together.
         */
        public int requestMode;
        /**
         * Defaults to the number of the placement's ad units when the key is absent.
         */
        public int loadUntilTopN;
        public JSONObject groupPriority;
        public List<AdUnitConfig> adUnits = new ArrayList<>();
    }

    /**
     * One waterfall entry of a placement.
     */
    public static class AdUnitConfig {
        public String platform = "";
        public String adUnitId = "";
        /**
         * Overrides the placement's ad type when valid.
         */
        public String adType = "";
        public int priority;
        public double price;
        public String customGroupName = "";
        public int noFillRetryFlag;
        /**
         * Consecutive failures before the unit waits failWaitPeriod seconds; -1 never waits.
         */
        public int failCount = -1;
        public int failWaitPeriod;
        /**
         * Bidders (network names) that bid for this unit; empty for a plain waterfall entry.
         */
        public List<String> bidders = new ArrayList<>();
    }

    /**
     * A network that mediates other networks' ads (mediator names the mediating network).
     */
    public static class MediationConfig {
        public String platform = "";
        public String mediator = "";
        public List<String> facebookPlacementIds = new ArrayList<>();
    }

    /**
     * One entry of "platforms": a network's app id, app key and Facebook placement ids, found by
     * name through findPlatform.
     */
    static class PlatformConfig {
        String platform = "";
        String appId = "";
        String appKey = "";
        List<String> facebookPlacementIds = new ArrayList<>();
    }

    /**
     * Parses the config in force; the asset named is the fallback. forceAsset skips the applied
     * and the saved config.
     */
    public static ConfigHelper load(String assetName, boolean forceAsset) throws IOException, JSONException {
        // forceAsset both ignores the applied string here and skips the saved file below.
        String data = forceAsset ? null : appliedConfig;
        Application application = AdHelper.getApplication();
        if (TextUtils.isEmpty(data) && !forceAsset && application != null) {
            File saved = new File(application.getFilesDir(), SAVED_CONFIG_FILE);
            if (saved.exists()) {
                // read closes the stream; an empty saved file leaves data empty, so the asset is
                // used.
                data = read(new FileInputStream(saved));
            }
        }
        if (TextUtils.isEmpty(data)) {
            if (application == null) {
                // Unchecked, so it is not in the throws clause; getString and getInt turn it into
                // their defaults.
                throw new IllegalStateException("no application to read " + assetName);
            }
            // A missing asset makes open throw IOException.
            data = read(application.getAssets().open(assetName));
        }
        return parse(data);
    }

    /**
     * Checks a new config (it must parse and name placements) and makes it the one in force for
     * the next load. Throws on an invalid config, leaving the old one in force.
     */
    public static void applyConfig(String data, boolean validate) throws JSONException {
        // Without validate the text is stored as given and is first parsed at the next load.
        if (validate) {
            ConfigHelper config = parse(data);
            // A missing or empty "placements" array leaves placementInfos empty, so such a config
            // is refused.
            if (config.placementInfos.isEmpty()) {
                throw new IllegalArgumentException("config has no placements");
            }
        }
        // Only the next load sees this; ConfigHelper objects already parsed do not change.
        appliedConfig = data;
    }

    /**
     * A top-level string of the config in force, "" when it cannot be read.
     */
    public static String getString(String assetName, String key) {
        try {
            // Each call reads and parses the whole config again, so a value looked up in a loop
            // costs one parse per call.
            return load(assetName, false).json.optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static int getInt(String assetName, String key) {
        try {
            return load(assetName, false).json.optInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Afterwards load falls back to the saved file, then to the asset.
     */
    static void clearApplied() {
        appliedConfig = null;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in chunks of up to 4096 bytes until read signals the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded as UTF-8 whatever the platform default is.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // read owns the stream: it is closed even when reading throws.
            in.close();
        }
    }

    public static ConfigHelper parse(String data) throws JSONException {
        // Throws JSONException when the text is not a JSON object; missing keys below keep their
        // defaults instead.
        JSONObject json = new JSONObject(data);
        ConfigHelper config = new ConfigHelper();
        config.json = json;
        config.configName = json.optString("configName", "");
        config.configVersion = json.optInt("configVersion", 0);
        config.adLogLevel = json.optInt("adLogLevel", 0);
        config.dailyLimit = json.optInt("dailyLimit", 1000);
        config.refreshInterval = json.optInt("refreshInterval", 60);
        config.cacheDuration = json.optInt("cacheDuration", 30);
        config.extraConfig = json.optJSONObject("extraConfig");
        JSONArray levels = json.optJSONArray("ecpmLevels");
        if (levels != null) {
            for (int i = 0; i < levels.length(); i++) {
                // getDouble throws for an entry that is not a number, which fails the whole parse.
                config.ecpmLevels.add(levels.getDouble(i));
            }
        }
        JSONArray platforms = json.optJSONArray("platforms");
        if (platforms != null) {
            for (int i = 0; i < platforms.length(); i++) {
                // getJSONObject throws when an entry is not an object; the same holds for
                // mediations, placements and units.
                JSONObject item = platforms.getJSONObject(i);
                PlatformConfig platform = new PlatformConfig();
                platform.platform = item.optString("platform", "");
                platform.appId = item.optString("appId", "");
                platform.appKey = item.optString("appKey", "");
                platform.facebookPlacementIds = strings(item.optJSONArray("facebookPlacementIds"));
                config.platforms.add(platform);
            }
        }
        JSONArray mediations = json.optJSONArray("mediations");
        if (mediations != null) {
            for (int i = 0; i < mediations.length(); i++) {
                JSONObject item = mediations.getJSONObject(i);
                MediationConfig mediation = new MediationConfig();
                mediation.platform = item.optString("platform", "");
                mediation.mediator = item.optString("mediator", "");
                mediation.facebookPlacementIds = strings(item.optJSONArray("facebookPlacementIds"));
                config.mediations.add(mediation);
            }
        }
        JSONArray placements = json.optJSONArray("placements");
        if (placements != null) {
            for (int i = 0; i < placements.length(); i++) {
                JSONObject item = placements.getJSONObject(i);
                GroupConfig group = new GroupConfig();
                group.placementId = item.optString("placementId", "");
                group.adType = item.optString("adType", "");
                group.groupByPlatform = item.optBoolean("groupByPlatform", false);
                group.groupByCustomName = item.optBoolean("groupByCustomName", false);
                group.requestMode = item.optInt("requestMode", 0);
                group.groupPriority = item.optJSONObject("groupPriority");
                JSONArray units = item.optJSONArray("adUnits");
                if (units != null) {
                    for (int j = 0; j < units.length(); j++) {
                        JSONObject unitJson = units.getJSONObject(j);
                        AdUnitConfig unit = new AdUnitConfig();
                        unit.platform = unitJson.optString("platform", "");
                        unit.adUnitId = unitJson.optString("adUnitId", "");
                        unit.adType = unitJson.optString("adType", "");
                        unit.priority = unitJson.optInt("priority", 0);
                        unit.price = unitJson.optDouble("price", 0);
                        unit.customGroupName = unitJson.optString("customGroupName", "");
                        unit.noFillRetryFlag = unitJson.optInt("noFillRetryFlag", 0);
                        // Absent means -1, which the field documents as never waiting.
                        unit.failCount = unitJson.optInt("failCount", -1);
                        unit.failWaitPeriod = unitJson.optInt("failWaitPeriod", 0);
                        unit.bidders = strings(unitJson.optJSONArray("bidders"));
                        group.adUnits.add(unit);
                    }
                }
                // Read after the units so the default is their count: a placement with five units
                // and no "loadUntilTopN" key gets 5.
                group.loadUntilTopN = item.optInt("loadUntilTopN", group.adUnits.size());
                config.placementInfos.add(group);
            }
        }
        return config;
    }

    /**
     * A null array, as from a missing key, gives an empty list rather than null.
     */
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString turns an entry that is not a string into its text form instead of
                // failing.
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public int getInt(String key) {
        // Returns 0 when the key is missing or not a number.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public long getLong(String key) {
        return json == null ? 0 : json.optLong(key, 0);
    }

    private PlatformConfig findPlatform(String platform) {
        for (PlatformConfig config : platforms) {
            // TextUtils.equals accepts null; when one network has duplicate entries, the first one
            // wins.
            if (TextUtils.equals(config.platform, platform)) {
                return config;
            }
        }
        return null;
    }

    public String getPlatformAppId(String platform) {
        PlatformConfig config = findPlatform(platform);
        // Returns "" for a network absent from "platforms".
        return config == null ? "" : config.appId;
    }

    public String getPlatformAppKey(String platform) {
        PlatformConfig config = findPlatform(platform);
        return config == null ? "" : config.appKey;
    }

    /**
     * The Facebook placements that bid through the given network; null when none are listed.
     */
    public List<String> getFacebookPlacementIds(String platform) {
        PlatformConfig config = findPlatform(platform);
        // An unknown network also gives null.
        return config == null || config.facebookPlacementIds.isEmpty() ? null : config.facebookPlacementIds;
    }

    /**
     * The networks the given network mediates.
     */
    public List<String> getMediations(String mediator) {
        // Gathers, in config order, the platform of every mediation entry whose mediator matches;
        // the list is empty when none do.
        List<String> list = new ArrayList<>();
        for (MediationConfig mediation : mediations) {
            if (TextUtils.equals(mediation.mediator, mediator)) {
                list.add(mediation.platform);
            }
        }
        return list;
    }

    public List<String> getMediationFacebookPlacementIds(String mediator) {
        List<String> list = new ArrayList<>();
        for (MediationConfig mediation : mediations) {
            if (TextUtils.equals(mediation.mediator, mediator)) {
                // The ids of all matching entries are joined in config order, and duplicates are
                // kept.
                list.addAll(mediation.facebookPlacementIds);
            }
        }
        return list;
    }
}
