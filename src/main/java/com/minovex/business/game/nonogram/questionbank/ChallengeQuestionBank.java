/*
 * Singleton question bank for challenge games, with one difficulty layer per board size. The
 * current layer lives in the KvStore under a size-specific key and defaults to the size's minimum
 * layer. updateLayer asks ChallengeLayerPolicy for a verdict, and adjustLayer moves the layer one
 * step inside the configured range. Question indices per layer come from the base class, with the
 * layer size taken from the size bank's question count.
 */
package com.minovex.business.game.nonogram.questionbank;

import android.annotation.SuppressLint;

import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.question.QuestionBankManager;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.di.component.AppComponent;
import com.minovex.save.KvStore;

public class ChallengeQuestionBank extends QuestionBank<GameSize> {

    /**
     * Holder is initialised only on first access, so the instance is created lazily and only once.
     */
    public static ChallengeQuestionBank getInstance() {
        return Holder.instance;
    }

    private String buildLayerKey(GameSize size) {
        return "challenge_layer_" + size.getName();
    }

    public void saveLayer(GameSize size, int layer) {
        String layerKey = buildLayerKey(size);
        preferenceStore.putInt(layerKey, layer);
    }

    public void updateLayer(GameSize param) {
        int currentLayer = getCurrentLayer(param);
        LayerState layerState = layerPolicy.decideLayerState(param, currentLayer);
        if (AppInfo.isDebugMode()) {
            logDebug("challenge update layer:" + layerState.name());
        }

        if (layerState == LayerState.ADD) {
            adjustLayer(param, true);
        } else if (layerState == LayerState.SUBTRACT) {
            adjustLayer(param, false);
        }
    }

    @Override
    public void init(App application, KvStore preferenceStore) {
        // Injection runs before super.init, which calls setupLayerPolicy and copies the bank's
        // recordRepo into the new policy at that moment.
        AppComponent appComponent = application.getSdk();
        if (appComponent != null) {
            appComponent.injectQuestionBankLoader(this);
        }
        super.init(application, preferenceStore);
    }

    @Override
    public void setupLayerPolicy() {
        this.layerPolicy = new ChallengeLayerPolicy(recordRepo, preferenceStore);
    }

    @Override
    protected void logDebug(String debug) {
        base.util.log.Logger.log("Challenge DynamicDifficulty", debug);
    }

    public int getDefaultLayer(GameSize param) {
        // Returns 0 before init has created the policy; with the built-in config a 10X10 board
        // starts at layer 1.
        if (layerPolicy == null) {
            return 0;
        }
        return this.layerPolicy.getInitialLayer(param);
    }

    @SuppressLint("StaticFieldLeak")
    private static class Holder {
        private final static ChallengeQuestionBank instance = new ChallengeQuestionBank();
    }
    

    @Override
    protected String getLayerKey(GameSize param, int layer) {
        // Each size keeps its own cursor per layer, so pickRandomIndex rotates separately for, for
        // example, 10X10 layer 2 and 15X15 layer 2.
        return "challenge_question_bank_layer_" + layer+"_"+param.getName();

    }

    @Override
    public int getCurrentLayer(GameSize param) {
        String layerKey = buildLayerKey(param);
        return preferenceStore.getInt(layerKey, getDefaultLayer(param));
    }

    @Override
    protected int getLayerSize(GameSize param, int currentLayer) {
        // The count depends only on the size, so every layer of a size cycles through the same
        // number of questions.
        return QuestionBankManager.getSizeBank().getQuestionCount(param);
    }


    @Override
    public String getConfigPath(GameSize param) {
        return "config/question_challenge_" + param.getName() + ".json";
    }

    public void adjustLayer(GameSize param, boolean state) {

        int currentLayer = getCurrentLayer(param);

        int newLayer = currentLayer;
        // This key has the same format ChallengeLayerPolicy counts under; it is built from the
        // layer being left and is reset to 1 only when the layer actually changes.
        String key = "challenge_numbers_of_game_by_" + currentLayer + "_" + param.getName();
        // Clamps to the configured range: with 10X10 at [1, 4], an ADD at layer 4 or a SUBTRACT at
        // layer 1 saves the layer unchanged.
        if (state && currentLayer < getLayerMax(param)) {
            newLayer++;
            PrefsUtil.putInt(key, 1);
        } else if (!state && currentLayer > getLayerMin(param)) {
            newLayer--;
            PrefsUtil.putInt(key, 1);
        }
        saveLayer(param, newLayer);
    }


    public void resetDifficulty(GameSize param) {
        // UNKNOWN is skipped; any other size is preloaded in the size bank.
        if (param == GameSize.UNKNOWN) {
            return;
        }

        QuestionBankManager.getSizeBank().preload(param);
    }

    @Override
    protected String getDefaultConfig() {
        // Fallback config read by init, where each size name maps to [min, max] layers: 20X20
        // stays at layer 1, 10X10 spans 1–4 and 15X15 spans 1–3.
        return ""
                + "{\n"
                + "  \"name\": \"default\",\n"
                + "  \"config\": {\n"
                + "    \"20X20\": [\n"
                + "      1,\n"
                + "      1\n"
                + "    ],\n"
                + "    \"10X10\": [\n"
                + "      1,\n"
                + "      4\n"
                + "    ],\n"
                + "    \"15X15\": [\n"
                + "      1,\n"
                + "      3\n"
                + "    ]\n"
                + "  }\n"
                + "}";


    }

    @Override
    public String getBankKey() {
        return "challenge";
    }
}
