/*
 * Base for question banks that pick a question index within the current difficulty layer. init
 * stores the KvStore, runs onAppReady, creates the layer policy and feeds it the "config" object
 * of the built-in JSON. After that, pickQuestionIndex maps the current layer to a per-layer cursor
 * kept in PrefsUtil and returns the next index in rotation.
 */
package com.minovex.business.game.nonogram.questionbank;

import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.repository.GameRepository;
import com.minovex.save.KvStore;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QuestionBank<T> {

    protected LayerPolicy<T> layerPolicy;
    protected KvStore preferenceStore;

    /**
     * Package-private so that QuestionBankUtils can set it; it must be set before init for the
     * policy to receive it.
     */
    GameRepository recordRepo;
    private String configName;

    public String getConfigName() {
        return configName;
    }

    public int pickQuestionIndex(T param) {
        int currentLayer = getCurrentLayer(param);
        // 从随机位置开始
        return pickRandomIndex(param, currentLayer);
    }


    public int pickRandomIndex(T param, int currentLayer) {
        String layerKey = getLayerKey(param, currentLayer);
        int layerSize = getLayerSize(param, currentLayer);
        int index;
        // 如果超出范围，取余
        if (layerSize > 0) {
            // The first read of a layer starts at a random index and later reads continue in
            // order. Example: size 5, nothing stored, random 3 returns 3 and stores 4, the next
            // read returns 4 and stores 5, and the one after returns 5 % 5 = 0. A layer of size 0
            // always returns 0.
            index = PrefsUtil.getInt(layerKey, new Random().nextInt(layerSize)) % layerSize;
        } else {
            index = 0;
        }
        // index + 1 can equal layerSize. The modulo on the next read wraps it to 0.
        PrefsUtil.putInt(layerKey, index + 1);

        if (AppInfo.isDebugMode()) {
            logDebug(param + " use layer:" + currentLayer + " qb index:" + index + " current layer count:" + layerSize);
        }

        return index;
    }


    protected abstract String getLayerKey(T param, int layer);


    public abstract int getCurrentLayer(T param);

    public int getLayerMax(T param) {

        if (layerPolicy == null) {
            return 0;
        }
        return layerPolicy.getMaxLayerFor(param);
    }

    public int getLayerMin(T param) {
        if (layerPolicy == null) {
            return 0;
        }
        return layerPolicy.getMinLayerFor(param);
    }

    protected abstract int getLayerSize(T param, int currentLayer);


    public String getDefaultConfigPath() {
        return getConfigPath(null);
    }

    public abstract String getConfigPath(T param);

    public void init(App application, KvStore preferenceStore) {

        application.getApplicationContext();
        this.preferenceStore = preferenceStore;
        onAppReady(application);
        // The policy must exist before parseConfig is called below, and onAppReady runs first so
        // subclass setup is done before the policy is created.
        setupLayerPolicy();
        JSONObject jsonObject = parseJsonConfig();

        if (jsonObject == null) {
            // With malformed config the policy gets no ranges and configName stays null, so layer
            // bounds read as 0.
            return;
        }
        this.configName = jsonObject.optString("name");
        JSONObject config = jsonObject.optJSONObject("config");
        layerPolicy.parseConfig(config);
    }


    protected JSONObject parseJsonConfig() {
        String json = getDefaultConfig();
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // The error is only printed here; init handles the null return.
            e.printStackTrace();
        }
        return null;
    }

    protected abstract String getDefaultConfig();


    public abstract void setupLayerPolicy();

    public abstract String getBankKey();

    protected abstract void logDebug(String debug);

    protected void onAppReady(App application) {
    }
}
