/*
 * Turns a JSON difficulty config into a layer range and a default starting layer for each of the
 * four base modes. It also resets the stored layers when the chosen default group changes.
 * parseConfig has to run first, because parseDefaultLayer reads the config field it saves.
 * parseConfig fills the inherited ranges map and then chooses a default-layer group by matching
 * the user-tag string kept in preferences. When the chosen group differs from the label stored
 * last time, every mode's stored layer goes back to 0 and its "_isLayerChange" flag is raised for
 * DynamicLayerChecker to consume.
 */
package com.minovex.business.game.nonogram.questionbank;

import androidx.collection.ArrayMap;

import com.minovex.business.game.GameMode;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.save.KvStore;
import com.minovex.repository.GameRepository;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.util.log.Logger;

public abstract class LayerConfigBase extends LayerPolicy<GameMode> {
    /**
     * Kept so parseDefaultLayer can be called again later with different tags, without parsing
     * again.
     */
    private JSONObject config;

    /**
     * Stay 0 until parseDefaultLayer assigns them; getInitialLayer returns them as they are.
     */
    private int easyLayer;
    private int mediumLayer;
    private int hardLayer;
    private int expertLayer;

    public LayerConfigBase(GameRepository recordRepo, KvStore preferenceStore) {
        super(recordRepo, preferenceStore);
    }

    @Override
    public void parseConfig(JSONObject config) {
        this.config = config;

        GameMode[] gameModes = new GameMode[]
                {GameMode.EASY, GameMode.MEDIUM, GameMode.HARD, GameMode.EXPERT};

        // Created on the first parse and then reused; later parses overwrite these four modes and
        // leave any other entries alone.
        if (ranges == null) {
            ranges = new ArrayMap<>(4);
        }

        for (int i = 0; i < 4; i++) {
            GameMode mode = gameModes[i];
            String key = mode.getName().toLowerCase(Locale.ROOT);
            JSONArray array = config.optJSONArray(key);
            // The first element is the minimum and the last is the maximum, so [4,5,6] gives 4..6
            // and the middle value is ignored. A missing array gives 0..0.
            int min = array != null ? array.optInt(0, 0) : 0;
            int max = array != null ? array.optInt(array.length() - 1, 0) : 0;
            LayerRange range = new LayerRange(min, max);
            ranges.put(mode, range);
        }

        parseDefaultLayer(PrefsUtil.getString("sudokuUserTag", ""));
    }

    @Override
    public int getInitialLayer(GameMode mode) {
        switch (mode) {
            case EASY:
                return easyLayer;
            case MEDIUM:
                return mediumLayer;
            case HARD:
                return hardLayer;
            case EXPERT:
                return expertLayer;
            default:
                // Any mode outside the four base modes gets 0.
                return 0;
        }
    }


    protected void log(String msg) {
        Logger.log("DynamicDifficulty", this.getClass().getSimpleName() + " : " + msg);
    }

    /**
     * Works in two passes: the first pass chooses the group key and the second copies that group's
     * per-mode values.
     */
    public void parseDefaultLayer(String userTags) {
        JSONArray jsonArray = config.optJSONArray("default_layer");
        if (jsonArray == null) {
            log("init config fail, default layer is null");
            return;
        }

        try {
            //The key will be the name of the group you want to take effect in the list.
            String chooseKey = "default";
            int length = jsonArray.length();
            boolean hasTag = false;

            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Iterator<String> keys = jsonObject.keys();
                String key = keys.next();
                // The match is a substring test on the whole tag string, so the tags "a,b" match
                // an entry keyed "b". The first matching entry in array order wins.
                if (userTags.contains(key)) {
                    hasTag = true;
                    chooseKey = key;
                    break;
                }
            }

            // Runs before the values are looked up, so stored layers are reset even if the chosen
            // group's values later fail to parse.
            resetLayersIfChanged(chooseKey);

            //Select a set of mapping relations according to chooseKey.
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Iterator<String> keys = jsonObject.keys();
                String currentKey = keys.next();
                if (currentKey.equals(chooseKey)) {
                    JSONObject mapJson = jsonObject.getJSONObject(chooseKey);
                    log("parseDefaultLayer: " + mapJson + " chooseKey: " + chooseKey);
                    // optInt yields 0 for a missing mode key, so that mode's starting layer
                    // becomes 0.
                    easyLayer = mapJson.optInt(GameMode.EASY.getName().toLowerCase(Locale.ROOT));
                    mediumLayer = mapJson.optInt(GameMode.MEDIUM.getName().toLowerCase(Locale.ROOT));
                    hardLayer = mapJson.optInt(GameMode.HARD.getName().toLowerCase(Locale.ROOT));
                    expertLayer = mapJson.optInt(GameMode.EXPERT.getName().toLowerCase(Locale.ROOT));
                    // a tag match takes the first entry, the default group takes the last one
                    if (hasTag) {
                        return;
                    }
                }
            }

        } catch (JSONException e) {
            // getJSONObject throws when the chosen key does not hold an object. Fields assigned
            // before that point keep their new values.
            e.printStackTrace();
        }
    }

    /**
     * The stored label is null on first use, and equals(null) is false, so the first call always
     * resets and then saves the label.
     */
    protected void resetLayersIfChanged(String chooseKey) {
        // The label is read and written through the KvStore singleton, while the layer resets and
        // flags go through the inherited preferenceStore.
        String localChooseKey = KvStore.getInstance().getString("default_layer_local_label", null);
        if (!chooseKey.equals(localChooseKey)) {
            preferenceStore.putInt(GameMode.EASY.getName() + "_layer", 0);
            preferenceStore.putInt(GameMode.MEDIUM.getName() + "_layer", 0);
            preferenceStore.putInt(GameMode.HARD.getName() + "_layer", 0);
            preferenceStore.putInt(GameMode.EXPERT.getName() + "_layer", 0);

            preferenceStore.putBoolean(GameMode.EASY.getName() + "_isLayerChange", true);
            preferenceStore.putBoolean(GameMode.MEDIUM.getName() + "_isLayerChange", true);
            preferenceStore.putBoolean(GameMode.HARD.getName() + "_isLayerChange", true);
            preferenceStore.putBoolean(GameMode.EXPERT.getName() + "_isLayerChange", true);

            //update local data
            KvStore.getInstance().putString("default_layer_local_label", chooseKey);
        }
    }
}
