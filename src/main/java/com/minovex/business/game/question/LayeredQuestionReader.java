/*
 * Serves puzzle questions from a JSON object whose keys are layer numbers written as decimal
 * strings and whose values are arrays of question objects. The bank supplies the current layer,
 * the layer range, a random index and the config path. loadJson fills the json field from that
 * path, and every lookup returns null until that has succeeded. Found entries become QuestionBean
 * through QuestionLoader.parseQuestion, while a missing layer or index is reported to
 * CrashReporter and yields null; the question lookups are synchronized on the reader.
 */
package com.minovex.business.game.question;

import androidx.annotation.Nullable;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.nonogram.questionbank.QuestionBank;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.crash.CrashReporter;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayeredQuestionReader {

    /**
     * Parsed bank content; stays null until loadJson succeeds and is not replaced once set.
     */
    private JSONObject json;
    private final QuestionBank<GameMode> bank;

    public LayeredQuestionReader(QuestionBank<GameMode> bank) {
        this.bank =bank;
    }

    /**
     * Looks up a layer by number, e.g. layer 3 reads key "3"; null when the JSON isn't loaded or
     * the key is absent or not an array.
     */
    private JSONArray getLayerArray(int layer) {
        JSONObject json = getJson();
        if (json == null) {
            return null;
        }
        return json.optJSONArray(String.valueOf(layer));
    }


    /**
     * Same lookup as getLayerArray, but the layer is the bank's current layer for the mode.
     */
    private JSONArray getModeLayerArray(GameMode gameMode) {
        int layer = bank.getCurrentLayer(gameMode);
        JSONObject json = getJson();
        if (json == null) {
            return null;
        }
        return json.optJSONArray(String.valueOf(layer));
    }

    /**
     * Concatenates layers min through max inclusive, in order, skipping absent keys. With min 1
     * and max 3, layer "1" holding two questions, "2" missing and "3" holding one, the result has
     * three entries. Returns null only when no JSON is loaded.
     */
    private JSONArray getAllLayersArray(GameMode gameMode) {
        int max = bank.getLayerMax(gameMode);
        int min = bank.getLayerMin(gameMode);
        JSONObject json = getJson();
        if (json == null) {
            return null;
        }
        JSONArray allLayerQuestion = new JSONArray();
        for (int i = min; i <= max; i++) {
            JSONArray jsonArray = json.optJSONArray(String.valueOf(i));
            if (jsonArray != null) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    allLayerQuestion.put(jsonArray.optJSONObject(j));
                }
            }
        }
        return allLayerQuestion;
    }


    private JSONObject getJson() {
        return json;
    }

    @Nullable
    public synchronized QuestionBean getQuestionByIndex(GameMode gameMode, int index) {
        // A negative index means any question, so the bank picks the index for this mode.
        if (index < 0) {
            index = bank.pickQuestionIndex(gameMode);
        }
        JSONArray layerArray = getModeLayerArray(gameMode);
        if (layerArray == null) {
            CrashReporter.getInstance().recordError(new Throwable(bank.getBankKey()+" dynamic get question wrong,layer:" + bank.getCurrentLayer(gameMode) + " mode:" + gameMode));
            return null;
        }
        // optJSONObject gives null for an out-of-range index or a non-object entry, which is
        // reported below.
        JSONObject jsonObject = layerArray.optJSONObject(index);
        if (jsonObject == null) {
            CrashReporter.getInstance().recordError(new Throwable(bank.getBankKey()+" dynamic get question wrong,layer:" + bank.getCurrentLayer(gameMode) + " index" +
                    ": " + index + " mode:" + gameMode));
            return null;
        }
        return QuestionLoader.parseQuestion(jsonObject, gameMode);
    }


    @Nullable
    public synchronized QuestionBean getQuestionInLayer(GameMode gameMode, int index, int layer) {
        JSONArray layerArray = getLayerArray(layer);
        if (layerArray == null) {
            CrashReporter.getInstance().recordError(new Throwable(bank.getBankKey()+" dynamic get question wrong,layer:" + bank.getCurrentLayer(gameMode) + " mode:" + gameMode));
            return null;
        }
        JSONObject jsonObject = layerArray.optJSONObject(index);
        if (jsonObject == null) {
            CrashReporter.getInstance().recordError(new Throwable(bank.getBankKey()+" dynamic get question wrong,layer:" + bank.getCurrentLayer(gameMode) + " index" +
                    ": " + index + " mode:" + gameMode));
            return null;
        }
        return QuestionLoader.parseQuestion(jsonObject, gameMode);
    }


    @Nullable
    public synchronized QuestionBean getQuestionById(GameMode gameMode, int gIndex) {
        JSONArray layerArray = getAllLayersArray(gameMode);
        if (layerArray == null) {
            return null;
        }
        JSONObject jsonObject = null;
        // Linear scan over every layer in the mode's range; the first entry whose "id" equals
        // gIndex wins, and no match returns null without a crash report.
        for (int i = 0; i < layerArray.length(); i++) {
            JSONObject object = layerArray.optJSONObject(i);
            if (object.optInt("id") == gIndex) {
                jsonObject = object;
                break;
            }
        }
        if (jsonObject == null) {
            return null;
        }
        return QuestionLoader.parseQuestion(jsonObject, gameMode);
    }

    /**
     * Zero for an unloaded JSON, a missing layer or an empty one; otherwise the layer's size.
     */
    public int getLayerCount(int layer) {
        JSONArray layerArray = getLayerArray(layer);
        if (layerArray == null || layerArray.length() == 0) {
            return 0;
        }
        return layerArray.length();
    }

    /**
     * Loads only while json is null, so a failed load, which leaves it null, is tried again on the
     * next call.
     */
    public void loadJson() {
        if (json == null){
            json = QuestionBankManager.loadJsonAsset(bank.getDefaultConfigPath());
        }

    }

}
