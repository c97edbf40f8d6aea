/*
 * Supplies questions from one encrypted asset holding a JSON array, and keeps a position in it
 * that survives restarts. The asset is read, decrypted and parsed only on the first call that
 * needs the list; after that, every lookup uses the in-memory list. The position is an int in
 * preferences under "question_" plus the asset path: getIndex creates and wraps it, moveNext and
 * advance move it forward, and getCurrent and nextQuestion turn it into a question. parseQuestion
 * is public and static, so it can also build a question from a single JSON object.
 */
package com.minovex.business.game.question;

import android.content.Context;

import androidx.annotation.Nullable;

import com.learnings.decryption.DecryptionUtils;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.crash.CrashReporter;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionLoader implements QuestionSource {

    private final Context context;
    private final String assetPath;
    private final GameMode mode;
    /**
     * Filled once by loadQuestions and only read afterwards; its order follows the asset's array,
     * and the saved index counts in that order.
     */
    private final ArrayList<QuestionBean> questions;
    private boolean loaded;

    public QuestionLoader(Context context, String assetPath, GameMode mode) {
        this.context = context;
        this.assetPath = assetPath;
        this.mode = mode;
        this.questions = new ArrayList<>();
    }

    private void loadQuestions() {
        try {
            InputStream is = context.getAssets().open(assetPath);
            // decrypt the asset with the key supplied by native code
            byte[] keyUse = DecryptionUtils.nativeGetKey(context);
            // The key bytes become a UTF-8 string, which is used with the asset stream to produce
            // the JSON text.
            String keyUseString = new String(keyUse, StandardCharsets.UTF_8);
            String cache = com.learnings.decryption.a_2.a(keyUseString, is);
            JSONArray array = new JSONArray(cache);
            for (int i = 0; i < array.length(); i++) {
                QuestionBean questionBean = parseQuestion(array.getJSONObject(i), mode);
                // Entries that parseQuestion rejects are skipped, so indexes count the kept
                // questions, not the raw array.
                if (questionBean != null) {
                    questions.add(questionBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the error is reported, and questions parsed before it stay in the
            // list.
            CrashReporter.getInstance().recordError(new Throwable("load question error,path:" + assetPath, e));
        }
    }


    public static QuestionBean parseQuestion(JSONObject obj, GameMode gameMode) {
        try {
            QuestionBean questionBean = new QuestionBean();
            int id = obj.optInt("id");
            int width = obj.optInt("w");
            int height = obj.optInt("h");
            // Missing multiple and bytes default to 1; missing id, w and h default to 0, and
            // missing strings to empty.
            int multiple = obj.optInt("multiple", 1);
            int bytes = obj.optInt("bytes", 1);

            // A null or UNKNOWN mode means the caller gave none, so the question's own diff field
            // decides, with Easy when that field is absent.
            if (gameMode == null || gameMode == GameMode.UNKNOWN) {
                gameMode = GameMode.fromString(obj.optString("diff", "Easy"));
            }
            String question = obj.optString("question");
            JSONObject image = obj.optJSONObject("image");
            if (image != null) {
                String colors = image.optString("colors");
                // Once image is present its def object is required; without it getJSONObject
                // throws, and the whole question is returned as null.
                JSONObject def = image.getJSONObject("def");
                questionBean.setColors(colors);
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> iterator = def.keys();
                for (; iterator.hasNext(); ) {
                    String key = iterator.next();
                    String value = def.optString(key);
                    map.put(key, value);
                }
                questionBean.setColorMap(map);
            }

            String name = obj.optString("name");
            questionBean.setId(id);
            questionBean.setWidth(width);
            questionBean.setName(name);
            questionBean.setHeight(height);
            questionBean.setQuestion(question);
            questionBean.setMultiple(multiple);
            questionBean.setBytes(bytes);
            // Falls back to UNKNOWN if fromString produced no mode.
            if (gameMode != null) {
                questionBean.setGameMode(gameMode);
            } else {
                questionBean.setGameMode(GameMode.UNKNOWN);
            }
            return questionBean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    private synchronized void ensureLoaded() {
        // Synchronized, so callers racing on the first access load the asset only once.
        if (loaded) {
            return;
        }
        long time = System.currentTimeMillis();
        loadQuestions();
        String msg = "load time:" + ((System.currentTimeMillis() - time));
        // The flag is set even when loading failed, so a broken asset is not retried and the list
        // stays empty or partial.
        loaded = true;

    }

    @Nullable
    @Override
    public QuestionBean getById(int id) {
        ensureLoaded();
        // A linear scan; with duplicate ids, the first in asset order wins.
        for (QuestionBean question : questions) {
            if (question.getId() == id) {
                return question;
            }
        }
        return null;
    }

    @Override
    public void moveNext(boolean circle) {
        String prefToken = "question_" + assetPath;
        int index = getIndex(true);
        index++;
        // With 5 questions and saved index 4 the value becomes 5; circle turns it into 0,
        // otherwise 5 is stored and the next getIndex wraps it back to 0 by modulo.
        if (index >= getCount() && circle) {
            index = 0;
        }
        PrefsUtil.putInt(prefToken, index);
    }

    @Override
    public QuestionBean getCurrent() {
        ensureLoaded();
        int index = getIndex(false);
        // With an empty list getIndex gives 0, which fails this check, so the error is reported
        // and null is returned.
        if (index == -1 || index >= questions.size()) {
            CrashReporter.getInstance().recordError(new Throwable("get question is null when load " + assetPath
                    + " and index is " + index + " and maxIndex is " + questions.size()));
            return null;
        }
        return questions.get(index);
    }

    @Override
    public QuestionBean getNext() {
        // Returns the question at the saved position and then moves past it, picking a random
        // start the first time.
        return nextQuestion(true, true);
    }

    @Override
    public int getIndex(boolean useRandom) {
        String prefToken = "question_" + assetPath;
        int index = PrefsUtil.getInt(prefToken, -1);
        int count = getCount();
        // -1 means no position was saved yet: an empty list starts at 0, otherwise a random or
        // first index is picked and saved.
        if (index == -1) {
            if (count == 0) {
                index = count;
            } else if (useRandom) {
                Random random = new Random();
                index = random.nextInt(count);
            } else {
                index = 0;
            }
            PrefsUtil.putInt(prefToken, index);
        }
        // Keeps a stored position inside the list and saves the corrected value: for example, 7
        // with 5 questions becomes 2.
        if (index >= count && count > 0) {
            index = index % count;
            PrefsUtil.putInt(prefToken, index);
        }
        return index;
    }

    public int getCount() {
        ensureLoaded();
        return questions.size();
    }

    public int advance(boolean circle, boolean isRandom) {
        String prefToken = "question_" + assetPath;
        int index = getIndex(isRandom);
        // After getIndex this holds only for an empty list, where circle starts at 0 and otherwise
        // -1 is returned.
        if (index >= getCount()) {
            if (circle) {
                index = 0;
            } else {
                index = -1;
            }
        }
        if (index == -1) {
            return -1;
        }
        // The stored value ends one past the index used, so the result is a 1-based position:
        // stored 2 becomes 3, and 3 is returned.
        index++;
        PrefsUtil.putInt(prefToken, index);
        return index;
    }

    public QuestionBean nextQuestion(boolean circle, boolean isRandom) {
        ensureLoaded();
        int index = advance(circle, isRandom);
        QuestionBean question = null;
        // Converts the 1-based position back to an index; a result of -1 or an empty list leaves
        // the question null.
        if (index > 0) {
            index = index - 1;
            if (index < questions.size()) {
                question = questions.get(index);
            }
        }
        return question;
    }

}
