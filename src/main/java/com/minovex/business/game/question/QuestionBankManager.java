/*
 * Routes question requests to one of several backends by game mode and type. GIANT and BEGINNER
 * modes and the level flow use QuestionSource objects built as QuestionLoader and cached per
 * config path; the DC type uses the classic LayeredQuestionReader on GameModeQuestionBank, other
 * types use the dynamic reader on NormalQuestionBank, and size questions use a QuestionCache on
 * ChallengeQuestionBank. Readers, caches and sources are created lazily and kept in static fields.
 * currentSource holds whichever source was last queried, and the progress checks and
 * markCurrentDone act on it. loadJsonAsset reads and decrypts asset files into a cache keyed by
 * path.
 */
package com.minovex.business.game.question;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.learnings.decryption.DecryptionUtils;
import com.minovex.App;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.game.nonogram.questionbank.ChallengeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.GameModeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.NormalQuestionBank;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.crash.CrashReporter;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionBankManager {
    /**
     * Sources keyed by config path, so each path gets one QuestionLoader that is reused across
     * calls.
     */
    private static ArrayMap<String, QuestionSource> sourceCache;
    /**
     * Last source used by getLevelQuestion or by a GIANT or BEGINNER query; the progress methods
     * below act on it and build a source themselves only when it is still null.
     */
    private static QuestionSource currentSource;
    private static QuestionCache sizeBank;
    private static LayeredQuestionReader classicReader;
    private static LayeredQuestionReader dynamicReader;

    /**
     * Passing -1 makes the readers pick an index through the bank and makes sources return their
     * next question.
     */
    @Nullable
    public static synchronized QuestionBean getRandomQuestion(GameType gameType, GameMode gameMode) {
        return queryQuestion(getContext(), gameMode, gameType, -1, false);
    }

    /**
     * isDaily true switches the reader lookup from a position in the current layer to a match on
     * the question's "id" field.
     */
    @Nullable
    public static synchronized QuestionBean getQuestionAt(GameType gameType, GameMode gameMode, int index, boolean isDaily) {
        return queryQuestion(getContext(), gameMode, gameType, index, isDaily);
    }

    @Nullable
    public static synchronized QuestionBean getDynamicQuestion(GameMode gameMode, int layer, int index) {
        return queryDynamicLayer(gameMode, layer, index);
    }

    @Nullable
    private static QuestionBean queryDynamicLayer(GameMode gameMode, int layer, int index) {
        // The reader returns null from every lookup until its loadJson has run.
        dynamicReader = getDynamicReader();
        return dynamicReader.getQuestionInLayer(gameMode, layer, index);
    }

    @Nullable
    public static synchronized QuestionBean getQuestionByIndex(GameType gameType, GameMode gameMode, int index) {
        return queryQuestion(getContext(), gameMode, gameType, index, false);
    }

    /**
     * The id travels through queryQuestion with isDaily set to true, which selects the id search
     * in the readers; for GIANT and BEGINNER it becomes a getById on the source instead.
     */
    @Nullable
    public static  synchronized QuestionBean getQuestionById(GameType gameType, GameMode gameMode, int id) {
        return queryQuestion(getContext(), gameMode, gameType, id, true);
    }


    /**
     * Fallback with one embedded question per difficulty; any mode other than EASY, MEDIUM, HARD
     * and EXPERT gets the easy one because jsonList starts as easyJson.
     */
    public static synchronized QuestionBean getBuiltInQuestion(GameMode gameMode) {
        String[] easyJson = {"{\"name\": \"cactus\", \"h\": 10, \"image\": {\"colors\": \"AAABAgMEAQUDAwACAgMEBgcFCAcCAgEDBgkGBQgHBwEBCAcICAgGBwcHAQgKCAgHBwsHBgYICAgGCwsFBwcHCAcGBwsFBQcHBwgHBgcLBQUFBQUIBAYHCwUFBQUFBgcEBwsFBQ==\", \"def\": {\"11\": \"e16a49\", \"10\": \"8aaa65\", \"1\": \"f7ca9a\", \"0\": \"f7ca98\", \"3\": \"99c762\", \"2\": \"ffb37a\", \"5\": \"f7ca99\", \"4\": \"7d995c\", \"7\": \"607743\", \"6\": \"7c985b\", \"9\": \"89a866\", \"8\": \"89a964\"}}, \"question\": \"xXXxooxxoxXxxooooXooxxXooooXooxoxoxoooooooXooooooxoooooooXXXxoooxooxXxXxXoxooxXXxXxooooXxxxxxooooxXx\", \"w\": 10, \"id\": 2004}"};
        String[] mediumJson = {"{\"name\": \"bird_on_branch\", \"h\": 10, \"image\": {\"colors\": \"AAAAAAAAAQECAgAAAAAAAAABAQIAAwQAAAAAAAECBQYHAAAACAAJCQAHBAQEBAgACQoAAwcHBAgAAAoKAAADAwgAAAAKCQAAAAsAAAAACQkJCgoKCgoJCQkJAAAAAAAAAAAJCQ==\", \"def\": {\"11\": \"eafe2e\", \"10\": \"795548\", \"1\": \"00c853\", \"0\": \"fff388\", \"3\": \"039be5\", \"2\": \"00897b\", \"5\": \"f3504a\", \"4\": \"2962ff\", \"7\": \"26c6da\", \"6\": \"ffcafe\", \"9\": \"5d4037\", \"8\": \"0d47a1\"}}, \"question\": \"xxxxxxooooxxxxxxxoooxooxxxxxoooooxxxoxooxooooooxooxoooooxxooxxoooxxxooxxxoxxxxooooooooooooxxxxxxxxoo\", \"w\": 10, \"id\": 41603}"};
        String[] hardJson = {"{\"name\": \"crown\", \"h\": 10, \"image\": {\"colors\": \"AAAAAAECAAAAAAAAAAEDBAIAAAAAAAABBAQCAAAAAAAAAAECAAAAAAABBQAFBQABBQABAwMFAwMFAwMFAQMDBgcHBgMDBQUEBAUEBAUEBAUABQUFBQUFBQUAAAAICAgICAgAAA==\", \"def\": {\"1\": \"ffd676\", \"0\": \"b9db90\", \"3\": \"e8866c\", \"2\": \"ff6600\", \"5\": \"ff3000\", \"4\": \"b0862a\", \"7\": \"e8a23c\", \"6\": \"ff4e4c\", \"8\": \"ff820e\"}}, \"question\": \"xxxxooxxxxxxxoxxoxxxxxxoxxoxxxxxxxooxxxxxooxooxooxoxxoxxoxxooxxoxxoxxooxxoxxoxxoxooooooooxxxooooooxx\", \"w\": 10, \"id\": 41409}"};
        String[] expertJson = {"{\"name\": \"gifts\", \"h\": 15, \"image\": {\"colors\": \"AAAAAAAAAAAAAAAAAQAAAAAAAQAAAAAAAAAAAAAAAAABAQEAAAAAAAAAAAAAAAAAAQAAAAAAAgACAAABAAAAAAAAAAACAAIAAgAAAAAAAAAAAwMDAwQDAwMDBQAAAAAFAwMDAwQDAwMDBQYFBQAGBQcHBwQHBwcFBQUGCAYFBQkKCQQJCgkFCwwLAwsLCwwLCgQKCQoFDQ0NAw0NDQ0NCQQJCgkFAwMDAwMDAwMDCgQKCQoFBgYMAwYGBgwGCQQJCgkFBgYGAwYMBgYGCgQKCQoFDAYGAwYGBgYMCQQJCgkF\", \"def\": {\"11\": \"fee086\", \"10\": \"d23cc6\", \"13\": \"7e6c18\", \"12\": \"ffd966\", \"1\": \"ffd676\", \"0\": \"009688\", \"3\": \"e0c524\", \"2\": \"03a9f4\", \"5\": \"00695c\", \"4\": \"4fc3f7\", \"7\": \"5a28ae\", \"6\": \"feae44\", \"9\": \"d880f4\", \"8\": \"b036c0\"}}, \"question\": \"xxxxxxxxxxxxoxxxxxoxxxxxxxxxxxxxoooxxxxxxxxxxxxxoxxxxxoxoxxoxxxxxxxxoxoxoxxxxxxxxoooooooooxxxxxxoooooooooxoxxxoxoxxoxxoxxxoooxxoxxoxxoxoooooooooxoxxoxoxxoxxxxoxoxxoxoooooooooxoxxoxoxxoxxxxoxoxxoxoxxoxxxxoxoxxoxoooooooooxoxxox\", \"w\": 15, \"id\": 41844}"};

        String[] jsonList = easyJson;
        if (gameMode == GameMode.EASY) {
            jsonList = easyJson;
        } else if (gameMode == GameMode.MEDIUM) {
            jsonList = mediumJson;
        } else if (gameMode == GameMode.HARD) {
            jsonList = hardJson;
        } else if (gameMode == GameMode.EXPERT) {
            jsonList = expertJson;
        }
        // Each array holds one entry, so nextInt(1) always picks index 0; adding entries to an
        // array spreads the choice uniformly among them.
        String json = jsonList[new Random().nextInt(jsonList.length)];
        try {
            JSONObject jsonObject = new JSONObject(json);
            return QuestionLoader.parseQuestion(jsonObject, gameMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static synchronized QuestionBean getSizeQuestion(GameSize gameSize) {
        return querySizeQuestion(gameSize);
    }

    /**
     * Built on first call and then reused, so every size query shares one QuestionCache.
     */
    public static synchronized QuestionCache getSizeBank() {
        if (sizeBank == null) {
            sizeBank = new QuestionCache(ChallengeQuestionBank.getInstance());
        }
        return sizeBank;
    }

    @Nullable
    private static QuestionBean querySizeQuestion(GameSize gameSize) {
        sizeBank = getSizeBank();
        // The challenge bank chooses which index to request for the given size.
        return sizeBank.getQuestion(gameSize, ChallengeQuestionBank.getInstance().pickQuestionIndex(gameSize));
    }

    private static Context getContext() {
        return App.getInstance();
    }

    public static synchronized LayeredQuestionReader getClassicReader() {
        if (classicReader == null) {
            classicReader = new LayeredQuestionReader(GameModeQuestionBank.getInstance());
        }
        return classicReader;
    }

    @Nullable
    public static synchronized QuestionBean getLevelQuestion(GameMode gameMode, boolean isAdvanced) {
        return queryLevelQuestion(getContext(), gameMode, isAdvanced);
    }

    @Nullable
    private static QuestionBean queryLevelQuestion(Context context, GameMode gameMode, boolean isAdvanced) {
        currentSource = getLevelSource(context, gameMode, isAdvanced);
        return currentSource.getCurrent();
    }

    /**
     * The key is "config/question_level_guide" when isAdvanced is set, so the mode is ignored
     * there; otherwise the mode name is lowercased with Locale.ROOT and appended, e.g. a mode
     * named "Easy" gives "config/question_level_easy". Locale.ROOT keeps keys stable under locales
     * with different case rules.
     */
    private static QuestionSource getLevelSource(Context context, @NonNull GameMode gameMode, boolean isAdvanced) {
        if (sourceCache == null) {
            sourceCache = new ArrayMap<>();
        }
        String key;
        if (isAdvanced) {
            key = "config/question_level_guide";
        }
        else {
            key = String.join(
                    "", "config/question_level_", gameMode.getName().toLowerCase(Locale.ROOT));
        }
        QuestionSource source = sourceCache.getOrDefault(key, null);
        if (source == null) {
            source = new QuestionLoader(context, key, gameMode);
            sourceCache.put(key, source);
        }
        return source;

    }

    public static synchronized LayeredQuestionReader getDynamicReader() {
        if (dynamicReader == null) {
            dynamicReader = new LayeredQuestionReader(NormalQuestionBank.getInstance());
        }
        return dynamicReader;
    }

    @Nullable
    private static synchronized QuestionBean queryQuestion(Context context, GameMode gameMode, GameType gameType, int gIndex, boolean isDaily) {
        QuestionBean bean;
        if (gameMode == GameMode.GIANT) {
            currentSource = getTypeSource(context, gameType, gameMode);
            return getQuestionFromSource(currentSource, gIndex);
        }
        if (gameMode == GameMode.BEGINNER) {
            currentSource = getTypeSource(context, gameType, gameMode);
            return getQuestionFromSource(currentSource, gIndex);
        }
        if (gameType == GameType.DC) {
            classicReader = getClassicReader();
            if (isDaily) {
                bean = classicReader.getQuestionById(gameMode, gIndex);
            } else {
                bean = classicReader.getQuestionByIndex(gameMode, gIndex);
            }
        } else {
            dynamicReader = getDynamicReader();
            if (isDaily) {
                bean = dynamicReader.getQuestionById(gameMode, gIndex);
            } else {
                bean = dynamicReader.getQuestionByIndex(gameMode, gIndex);
            }
        }
        return bean;
    }

        @Nullable
    private static QuestionBean getQuestionFromSource(QuestionSource source, int gIndex) {
        if (gIndex <= 0) {
            return source.getNext();
        }
        QuestionBean bean = source.getById(gIndex);
        if (bean == null) {
            return source.getNext();
        }
        return bean;
    }

    private static ConcurrentHashMap<String, JSONObject> jsonCache;

    /**
     * Parsed assets are cached per file name. A failed read, decrypt or parse is reported and not
     * cached, and it returns null, so the next call tries the file again.
     */
    public static JSONObject loadJsonAsset(String fileName) {
        if (jsonCache == null) {
            jsonCache = new ConcurrentHashMap<>();
        }
        if (jsonCache.containsKey(fileName)) {
            return jsonCache.get(fileName);
        } else {
            try {
                // The key bytes are read as UTF-8 text and passed with the asset stream to the
                // decryption call, whose output must parse as a JSON object.
                byte[] nativeGetKey = DecryptionUtils.nativeGetKey(QuestionBankManager.getContext());
                InputStream open = QuestionBankManager.getContext().getAssets().open(fileName);
                String decrypt = com.learnings.decryption.a_2.a(new String(nativeGetKey, StandardCharsets.UTF_8), open);
                JSONObject jsonObject = new JSONObject(decrypt);
                jsonCache.put(fileName, jsonObject);
                return jsonObject;

            } catch (Exception e) {
                CrashReporter.getInstance().recordError(new Throwable("get question bank wrong and path:" + fileName + " " + e));
                e.printStackTrace();
            }
            return null;
        }
    }


    private static QuestionSource getTypeSource(Context context, @NonNull GameType gameType, @NonNull GameMode gameMode) {
        if (sourceCache == null) {
            sourceCache = new ArrayMap<>();
        }
        // Builds "config/question_" + type + "_" + mode, both lowercased with Locale.ROOT; e.g. a
        // type named "Dc" and a mode named "Giant" give "config/question_dc_giant".
        String key = String.join("", "config/question_", gameType.getName().toLowerCase(Locale.ROOT), "_", gameMode.getName().toLowerCase(Locale.ROOT));
        QuestionSource source = sourceCache.getOrDefault(key, null);
        if (source == null) {
            source = new QuestionLoader(context, key, gameMode);
            sourceCache.put(key, source);
        }

        return source;
    }

    public static synchronized boolean isNoProgress(GameMode gameMode, boolean isAdvanced) {
        // Only when no source has been used yet is the level source for this mode and flag
        // created; otherwise the last queried source is checked, which may belong to another mode.
        if (currentSource == null) {
            currentSource = getLevelSource(getContext(), gameMode, isAdvanced);
        }
        return currentSource.getIndex(false) <= 0;
    }

    public static synchronized boolean isAdvanced(GameMode gameMode) {
        if (currentSource == null) {
            currentSource = getLevelSource(getContext(), gameMode, true);
        }
        // Unlike isNoProgress, a missing source defaults to the guide source, and the test is an
        // index of 13 or more.
        return currentSource.getIndex(false) >= 13;
    }

    public static synchronized boolean isInMiddleRange(GameMode gameMode) {
        if (currentSource == null) {
            currentSource = getLevelSource(getContext(), gameMode, true);
        }

        // The index is shifted by one before the range test, so raw indexes 4 through 12 pass: raw
        // 4 gives 5 (true), raw 12 gives 13 (true), raw 13 gives 14 (false).
        int index = currentSource.getIndex(false) + 1;
        return index >= 5 && index <= 13;
    }

    public static synchronized void markCurrentDone(GameMode gameMode, boolean isAdvanced) {
        if (currentSource == null) {
            currentSource = getLevelSource(getContext(), gameMode, isAdvanced);
        }
        // Advances whichever source is current, which is a GIANT or BEGINNER source if one of
        // those was queried last, not necessarily the level source for gameMode.
        currentSource.moveNext(true);
    }

}
