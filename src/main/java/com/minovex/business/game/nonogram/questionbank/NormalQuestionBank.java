/*
 * Singleton question bank for the normal puzzle modes. It keeps each mode's current difficulty
 * layer in the preference store under "<mode>_layer" and uses DynamicLayerChecker as its layer
 * policy. getCurrentLayer sets a starting layer on first read, taken from the guide answer or from
 * the policy defaults, and on later reads clamps the stored value into the mode's current range
 * and writes it back. After a game, updateLayer asks the policy for a decision and changeLayer
 * moves the layer one step, staying within the range. Each real change is reported as an analytics
 * event.
 */
package com.minovex.business.game.nonogram.questionbank;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.QuestionBankManager;
import com.minovex.business.guide.GuideType;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.data.bean.GameData;
import com.minovex.di.component.AppComponent;
import com.minovex.save.KvStore;

import base.util.log.Logger;

public class NormalQuestionBank extends QuestionBank<GameMode> {

    /**
     * Holder-class idiom: the instance is created when getInstance first loads the holder class.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final NormalQuestionBank instance = new NormalQuestionBank();
    }

    public static NormalQuestionBank getInstance() {
        return NormalQuestionBank.SingletonHolder.instance;
    }

    /**
     * Per-mode storage key. It is different from the per-level key returned by the two-argument
     * override below.
     */
    private String getLayerKey(GameMode mode) {
        return mode.getName() + "_layer";
    }

    @Override
    public void init(App app, KvStore preferenceStore) {
        // A null SDK component skips injection, but base initialisation still runs.
        AppComponent sdk = app.getSdk();
        if (sdk != null) {
            sdk.injectQuestionBankHelper(this);
        }
        super.init(app, preferenceStore);
    }

    @Override
    public void setupLayerPolicy() {
        // Builds the policy from the inherited repository and store. getCurrentLayer and
        // updateLayer null-check layerPolicy, so they tolerate being called before this runs.
        layerPolicy = new DynamicLayerChecker(recordRepo, preferenceStore);
    }

    @Override
    protected void onAppReady(App app) {
        QuestionBankManager.getDynamicReader().loadJson();
    }

    @Override
    protected void logDebug(String msg) {
        Logger.log("DynamicDifficulty", msg);
    }

    /**
     * The mode is ignored, so every mode shares one key for each level number.
     */
    @Override
    protected String getLayerKey(GameMode gameMode, int level) {
        return "question_bank_layer_" + level;
    }

    @Override
    public int getCurrentLayer(GameMode mode) {
        // UNKNOWN always reports layer 1 and stores nothing.
        if (mode == GameMode.UNKNOWN) {
            return 1;
        }
        String key = getLayerKey(mode);
        int layer = preferenceStore.getInt(key, 0);
        // Initial case
        if (layer <= 0) {
            // init layer for giant and beginner mode
            if (mode == GameMode.GIANT || mode == GameMode.BEGINNER) {
                // Giant and beginner modes start from the policy default, capped at the range
                // maximum. After storing, they fall through to the clamp below, which also
                // enforces the minimum.
                if (layerPolicy == null) {
                    return 0;
                }
                LayerPolicy.LayerRange range = layerPolicy.getRange(mode);
                if (range == null) {
                    return 0;
                }
                layer = layerPolicy.getInitialLayer(mode);
                if (layer > range.getMaxLayer()) {
                    layer = range.getMaxLayer();
                }
                preferenceStore.putInt(key, layer);
            } else {
                // The guide answer maps NEVER to the minimum, NONOGRAM to the integer midpoint and
                // OFTEN to the maximum. For a range of 4..6 these give 4, 5 and 6; for 1..4 the
                // midpoint is 2.
                String chooseType = PrefsUtil.getString("guide_dialog_choose_type",
                        null);
                if (layerPolicy != null && !TextUtils.isEmpty(chooseType)) {
                    LayerPolicy.LayerRange range = layerPolicy.getRange(mode);
                    if (AppInfo.isDebugMode()) {
                        logDebug("minLayer : " + range.getMinLayer() + " maxLayer : " + range.getMaxLayer());
                    }

                    if (TextUtils.equals(chooseType, GuideType.NEVER.getName())) {
                        layer = range.getMinLayer();
                    } else if (TextUtils.equals(chooseType, GuideType.NONOGRAM.getName())) {
                        layer = (range.getMaxLayer() + range.getMinLayer()) / 2;
                    } else if (TextUtils.equals(chooseType, GuideType.OFTEN.getName())) {
                        layer = range.getMaxLayer();
                    }
                }

                // Example: with no guide answer and medium range 4..6, the layer becomes 6. A
                // NEVER answer on a range whose minimum is 0 also ends up here.
                if (layer == 0 && layerPolicy != null) { // 如果还是0，取最大层
                    layer = layerPolicy.getRange(mode).getMaxLayer();
                }

                // Stored so later reads skip initialisation. This branch returns without going
                // through the clamp below.
                preferenceStore.putInt(key, layer);
                logDebug("now layer : " + layer);
                return layer;
            }
        }

        // Example: a stored 9 with a range of 4..6 is written back as 6, so a narrower config
        // takes effect on the next read.
        if (layerPolicy != null) {
            LayerPolicy.LayerRange range = layerPolicy.getRange(mode);
            if (range != null) {
                // Clamp into the current range
                if (layer > range.getMaxLayer()) {
                    layer = range.getMaxLayer();
                } else if (layer < range.getMinLayer()) {
                    layer = range.getMinLayer();
                }
                preferenceStore.putInt(key, layer);
            }
        }

        if (AppInfo.isDebugMode()) {
            logDebug("normal layer : " + layer);
        }
        return layer;
    }

    @Override
    protected int getLayerSize(GameMode mode, int layer) {
        // The mode is ignored; the size depends only on the layer number, as given by the dynamic
        // reader.
        int difficultyTag = QuestionBankManager.getDynamicReader().getLayerCount(layer);
        return difficultyTag;
    }


    /**
     * Moves one step inside the mode's range. This method does not check layerPolicy, so it relies
     * on updateLayer having done so.
     */
    private void changeLayer(GameData data, boolean up) {
        GameMode mode = data.getGameMode();
        // getCurrentLayer may itself store an initial or clamped value before the step is applied.
        int curLayer = getCurrentLayer(mode);
        String key = getLayerKey(mode);
        LayerPolicy.LayerRange range = layerPolicy.getRange(mode);
        if (range == null) {
            return;
        }
        int newLayer;
        if (up) {
            newLayer = curLayer + 1;
            // Example: with a range of 4..6, stepping up from 6 gives 7, which reverts to 6, and
            // the method returns without writing or logging.
            if (newLayer > range.getMaxLayer()) {
                newLayer = curLayer;
            }
        } else {
            newLayer = curLayer - 1;
            if (newLayer < range.getMinLayer()) {
                newLayer = curLayer;
            }
        }
        if (newLayer == curLayer) {
            return;
        }
        if (AppInfo.isDebugMode()) {
            logDebug(mode + " new layer:" + newLayer);
        }
        preferenceStore.putInt(key, newLayer);
        // Reported only when the stored layer actually changed.
        NonogramPuzzleAnalyze.getInstance().logChangeEvent(curLayer, newLayer);
    }

    /**
     * Giant, beginner, unknown and active-type games never change the layer.
     */
    public void updateLayer(GameData gameBean, boolean gameSuccess) {
        if (layerPolicy == null) {
            return;
        }
        if (gameBean.getGameMode() == GameMode.GIANT) {
            return;
        }
        if (gameBean.getGameType() == GameType.ACTIVE) {
            return;
        }
        if (gameBean.getGameMode() == GameMode.UNKNOWN) {
            return;
        }

        if (gameBean.getGameMode() == GameMode.BEGINNER) {
            return;
        }

        // The getCurrentLayer call here can store an initial or clamped value even when the
        // decision turns out to be NO_CHANGE.
        LayerState state = layerPolicy.decideGameLayerState(
                gameBean, gameSuccess, getCurrentLayer(gameBean.getGameMode()));
        if (AppInfo.isDebugMode()) {
            logDebug("update layer:" + state.name());
        }
        if (state == LayerState.ADD) {
            changeLayer(gameBean, true);
        } else if (state == LayerState.SUBTRACT) {
            changeLayer(gameBean, false);
        }
    }

    @Override
    protected String getDefaultConfig() {
        // Fallback config text. Under "config", each mode's pair is read as its min and max, and
        // default_layer holds only a "default" group. Its starting layers of 2, 5, 8 and 11 sit in
        // the middle of those ranges.
        return "{\n" +
                "  \"name\": \"default\",\n" +
                "  \"config\": {\n" +
                "    \"easy\": [\n" +
                "      1,\n" +
                "      3\n" +
                "    ],\n" +
                "    \"medium\": [\n" +
                "      4,\n" +
                "      6\n" +
                "    ],\n" +
                "    \"hard\": [\n" +
                "      7,\n" +
                "      9\n" +
                "    ],\n" +
                "    \"expert\": [\n" +
                "      10,\n" +
                "      12\n" +
                "    ],\n" +
                "    \"s_layer_0\": 0,\n" +
                "    \"s_layer_1\": 0,\n" +
                "    \"mistake_time\": 30,\n" +
                "    \"hint_time\": 30,\n" +
                "    \"default_layer\": [\n" +
                "      {\n" +
                "        \"default\": {\n" +
                "          \"easy\": 2,\n" +
                "          \"medium\": 5,\n" +
                "          \"hard\": 8,\n" +
                "          \"expert\": 11\n" +
                "        }\n" +
                "      }]\n" +
                "  }\n" +
                "}";
    }

    @Override
    public String getBankKey() {
        return "normal";
    }

    @Override
    public String getConfigPath(GameMode gameMode) {
        // Every mode uses the same config path.
        return "config/defaultQb.json";
    }
}
