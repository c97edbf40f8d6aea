/*
 * Serves challenge questions from per-size JSON assets and keeps each parsed asset in memory once
 * loaded. The asset for a GameSize is an object whose keys are layer numbers as strings, each
 * mapping to an array of question objects. The bank supplies both the asset path and the current
 * layer. getQuestion and getQuestionCount look up the array for that layer, and each question is
 * built by QuestionLoader.parseQuestion with EASY as its mode.
 */
package com.minovex.business.game.question;

import androidx.annotation.Nullable;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.nonogram.questionbank.ChallengeQuestionBank;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.crash.CrashReporter;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionCache {
    private final ChallengeQuestionBank bank;
    private final ConcurrentHashMap<GameSize, JSONObject> sizeCache;

    public QuestionCache(ChallengeQuestionBank bank) {
        this.bank = bank;
        sizeCache = new ConcurrentHashMap<>();
    }

    @Nullable
    private JSONArray getLayerArray(GameSize size) {
        int layer = bank.getCurrentLayer(size);
        JSONObject obj = getLayerJson(size);
        if (obj == null) {
            return null;
        }
        // For current layer 3, the array under key "3" is used; a missing key gives null.
        return obj.optJSONArray(String.valueOf(layer));

    }

    @Nullable
    public synchronized QuestionBean getQuestion(GameSize size, int index) {
        JSONArray array = getLayerArray(size);
        if (array == null) {
            // A missing asset or layer is reported and yields null; an index past the array end is
            // reported the same way below.
            CrashReporter.getInstance().recordError(new Throwable("challenge  dynamic get question wrong,layer:"
                    + bank.getCurrentLayer(size) + " size:" + size));
            return null;
        }
        JSONObject obj = array.optJSONObject(index);
        if (obj == null) {
            CrashReporter.getInstance().recordError(new Throwable("challenge  dynamic get question wrong,layer:"
                    + bank.getCurrentLayer(size) + " size:" + size + " index:" + index));
            return null;
        }

        return QuestionLoader.parseQuestion(obj, GameMode.EASY);

    }

    public JSONObject getLayerJson(GameSize size) {
        // A failed load is not cached, so the next call reads the asset again.
        if (sizeCache.containsKey(size)) {
            return sizeCache.get(size);
        }
        JSONObject json = QuestionBankManager.loadJsonAsset(bank.getConfigPath(size));
        if (json != null) {
            sizeCache.put(size, json);
        }
        return json;
    }

    public int getQuestionCount(GameSize size) {
        JSONArray array = getLayerArray(size);
        // A missing asset, a missing layer and an empty layer all count as zero questions.
        if (array == null || array.length() == 0) {
            return 0;
        }
        return array.length();
    }

    public void preload(GameSize size) {
        // Unlike getLayerJson, this always reads the asset and replaces any cached copy.
        JSONObject json = QuestionBankManager.loadJsonAsset(bank.getConfigPath(size));
        if (json != null) {
            sizeCache.put(size, json);
        }
    }

}
