/*
 * Singleton question bank for classic modes, where all modes share one layer stored under a single
 * key. getCurrentLayer ignores its param and defaults to the MEDIUM initial layer. getCurrentMode
 * translates that layer into a mode through GameModeLayerPolicy, and updateLayer applies the
 * policy's verdict on a finished game as a one-step move. Question counts per layer come from the
 * classic reader that onAppReady loads.
 */
package com.minovex.business.game.nonogram.questionbank;

import android.annotation.SuppressLint;

import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.question.QuestionBankManager;
import com.minovex.data.bean.GameData;
import com.minovex.di.component.AppComponent;
import com.minovex.save.KvStore;

public class GameModeQuestionBank extends QuestionBank<GameMode> {

    public static GameModeQuestionBank getInstance() {
        return Holder.instance;
    }

    @SuppressLint("StaticFieldLeak")
    private static class Holder {
        private final static GameModeQuestionBank instance = new GameModeQuestionBank();
    }



    /**
     * The bounds span from EASY's minimum to EXPERT's maximum, so the layer can cross mode
     * boundaries; with the built-in config it stays within 1–12.
     */
    private void adjustLayer(GameData gameData, boolean increase) {
        int currentLayer = getCurrentLayer(gameData.getGameMode());
        int newLayer = currentLayer;

        if (increase && currentLayer < layerPolicy.getMaxLayerFor(GameMode.EXPERT)) {
            newLayer++;
        }

        if (!increase && currentLayer > layerPolicy.getMinLayerFor(GameMode.EASY)) {
            newLayer--;
        }
        // The new layer is written through KvStore.getInstance() while getCurrentLayer reads
        // preferenceStore, so both must be the same store for the move to be seen.
        KvStore.getInstance().putInt(getLayerStoreKey(), newLayer);
    }

    @Override
    public void setupLayerPolicy() {
        this.layerPolicy = new GameModeLayerPolicy(recordRepo, preferenceStore);
    }

    @Override
    protected void onAppReady(App application) {
        AppComponent appComponent = application.getSdk();
        if (appComponent != null) {
            appComponent.injectQuestionBank(this);
        }

        QuestionBankManager.getClassicReader().loadJson();
    }

    @Override
    protected void logDebug(String debug) {
        base.util.log.Logger.log("Dc DynamicDifficulty", debug);
    }


    public GameMode getCurrentMode() {
        // getCurrentLayer ignores the argument; for example, layer 8 with HARD at 7–9 yields HARD.
        return layerPolicy.getModeForLayer(getCurrentLayer(GameMode.UNKNOWN));
    }

    @Override
    protected String getLayerKey(GameMode param, int layer) {
        // There is one cursor per layer, shared by all modes.
        return "question_bank_layer_" + layer;
    }


    @Override
    public int getCurrentLayer(GameMode param) {
        String storeKey = getLayerStoreKey();
        // Computed on every read; until a move is saved, the layer is the policy's initial layer
        // for MEDIUM.
        int defaultLayer = layerPolicy.getInitialLayer(GameMode.MEDIUM);

        return preferenceStore.getInt(storeKey, defaultLayer);
    }

    @Override
    protected int getLayerSize(GameMode param, int currentLayer) {
        // Unlike the challenge bank, each layer here can hold a different number of questions.
        return QuestionBankManager.getClassicReader().getLayerCount(currentLayer);
    }

    public void updateLayer(GameData gameData, boolean isPerFillFinish) {
        // Nothing is judged before setupLayerPolicy has run.
        if (layerPolicy == null) return;
        // isPerFillFinish is passed as the success flag the policy judges.
        LayerState layerState = layerPolicy.decideGameLayerState(gameData, isPerFillFinish, getCurrentLayer(gameData.getGameMode()));
        if (AppInfo.isDebugMode()) {
            logDebug("dc update layer:" + layerState.name());
        }

        if (layerState == LayerState.ADD) {
            adjustLayer(gameData, true);
        } else if (layerState == LayerState.SUBTRACT) {
            adjustLayer(gameData, false);
        }
    }

    private String getLayerStoreKey() {
        return "dc_layer";
    }

    @Override
    protected String getDefaultConfig() {
        // Fallback config holding the four mode ranges 1–3, 4–6, 7–9 and 10–12 plus further keys;
        // which of those keys are read is up to the policy's parseConfig.
        return  ""
                + "{\n"
                + "  \"name\": \"default\",\n"
                + "  \"config\": {\n"
                + "    \"easy\": [\n"
                + "      1,\n"
                + "      3\n"
                + "    ],\n"
                + "    \"medium\": [\n"
                + "      4,\n"
                + "      6\n"
                + "    ],\n"
                + "    \"hard\": [\n"
                + "      7,\n"
                + "      9\n"
                + "    ],\n"
                + "    \"expert\": [\n"
                + "      10,\n"
                + "      12\n"
                + "    ],\n"
                + "    \"s_layer_0\": 0,\n"
                + "    \"s_layer_1\": 0,\n"
                + "    \"mistake_time\": 30,\n"
                + "    \"hint_time\": 30,\n"
                + "    \"default_layer\": [\n"
                + "      {\n"
                + "        \"default\": {\n"
                + "          \"easy\": 2,\n"
                + "          \"medium\": 4,\n"
                + "          \"hard\": 8,\n"
                + "          \"expert\": 11\n"
                + "        }\n"
                + "      }]\n"
                + "  }\n"
                + "}";

    }

    @Override
    public String getBankKey() {
        return "dc";
    }

    @Override
    public String getConfigPath(GameMode param) {
        // The same path is returned for every mode.
        return "config/defaultQb.json";
    }
}
