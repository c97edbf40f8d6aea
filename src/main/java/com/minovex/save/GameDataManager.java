/*
 * Keeps unfinished puzzle state in memory and mirrors it to JSON files under the app's
 * files/gameDataCache directory. Each game type maps to a key from buildGameDataKey, and that key
 * doubles as the file name. Reads check the in-memory map first and fall back to parsing the file.
 * Every cached write marks its key dirty and restarts a 5-second timer on a main-looper Handler,
 * after which GameDataFileStore writes the dirty entries on a background executor and deletes the
 * files of finished games. Going to the background cancels the timer and saves at once. init must
 * run before any other instance method, because it creates the maps and the store.
 */
package com.minovex.save;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import base.util.log.Logger;

import com.google.gson.GsonBuilder;
import com.minovex.ActivityTracker;
import com.minovex.App;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.common.utils.BackgroundExecutor;
import com.minovex.common.utils.FileUtils;
import com.minovex.crash.CrashReporter;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.GameInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GameDataManager {

    /**
     * Eager singleton; its state is set up by init, not by the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private static final GameDataManager instance = new GameDataManager();
    private GameDataFileStore saver;

    public static GameDataManager getInstance() {
        return instance;
    }

    /**
     * Makes init run its setup once; later calls return at once.
     */
    private boolean initialized;

    // 存放要缓存的gameData
    private HashMap<String, GameData> gameDataMap;
    // 存放gameData对应的缓存状态，是否需要保存到本地文件
    private ArrayMap<String, Boolean> savedFlags;

    static void log(String s) {
        logInternal(s);
    }

    private static void logInternal(String s) {
        Logger.log("SaveGameData", s);
    }

    @Nullable
    private GameData parseGameData(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        GameData gameData;
        try {
            gameData = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
                    .fromJson(str, GameData.class);
            if (gameData == null) return null;
            if (gameData.getGameType() == null) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return gameData;
    }

    /**
     * Key examples: DC with dcData "a/b" gives the type name plus "_a-b"; ACTIVE with event 7 and
     * subclass 3 gives the name plus "_7_3"; NORMAL in BEGINNER mode adds "_" and the mode name;
     * CHALLENGE adds the size name. Every other case is the bare type name.
     */
    private String buildGameDataKey(GameType type, GameMode mode, String dcData, int activeId, int subclassId,
                                GameSize size) {
        String fileName = type.getName();
        if (type == GameType.DC) {
            // An empty or null date is reported and replaced by an empty string, so the key can
            // still be built.
            if (TextUtils.isEmpty(dcData)) {
                String message = "SaveGameData getGameDataKey dcData is null";
                Throwable throwable = new Throwable(message);
                CrashReporter.getInstance().recordError(throwable);
                dcData = "";
            }
            //文件名称中不能包含"/"
            dcData = dcData.replace("/", "-");
            fileName = type.getName() + "_" + dcData;
        } else if (type == GameType.ACTIVE) {
            fileName = type.getName() + "_" + activeId + "_" + subclassId;
        } else if (type == GameType.NORMAL && mode == GameMode.BEGINNER) {
            fileName = type.getName() + "_" + mode.getName();
        } else if (type == GameType.CHALLENGE) {
            fileName = type.getName() + "_" + size.getName();
        }
        return fileName;
    }

    private String buildChallengeKey(GameType type, GameSize size) {
        return buildGameDataKey(type, null, null, -1, -1, size);
    }

    /**
     * Passes a null mode, so a NORMAL key built here is always the bare type name.
     */
    private String buildKey(GameType type, String dcData, int activeId, int subclassId) {
        return buildGameDataKey(type, null, dcData, activeId, subclassId, null);
    }

    /**
     * Synchronized on the manager, which is the same lock execSave takes when it reads an entry
     * together with its flag.
     */
    private synchronized void cacheGameData(String path, GameData gameData) {
        gameDataMap.put(path, gameData);
        savedFlags.put(path, true);
        saver.scheduleSave();
    }

    @Nullable
    public GameData getActiveGameData(int activeId, int subclassId, boolean needReferenceObj) {
        String key = buildKey(GameType.ACTIVE, null, activeId, subclassId);
        return loadGameData(key, needReferenceObj);
    }

    @Nullable
    public GameData getChallengeGameData(GameSize size) {
        String key = buildChallengeKey(GameType.CHALLENGE, size);
        return loadGameData(key, true);
    }

    @Nullable
    public GameData getGameDataFor(GameInfo info, boolean needReferenceObj) {
        GameType type = info.getType();
        GameData gameData = null;
        if (type == GameType.DC) {
            gameData = getInstance().getDailyGameData(info.getDcDate(), needReferenceObj);
        } else if (type == GameType.ACTIVE) {
            gameData = getInstance().getActiveGameData(info.getActiveId(),
                    info.getActiveSubclassId(), needReferenceObj);
        } else if (type == GameType.NORMAL) {
            gameData = getInstance().getNormalGameData(needReferenceObj);
        } else if (type == GameType.CHALLENGE) {
            gameData = getInstance().getChallengeGameData(info.getSize());
        }
        return gameData;
    }

    public GameData getDailyGameData(String dcData, boolean needReferenceObj) {
        String key = buildKey(GameType.DC, dcData, 0, 0);
        return loadGameData(key, needReferenceObj);
    }

    /**
     * With needReferenceObj true the caller gets the cached instance itself, so its changes show
     * in the cache; false returns a cloneAll copy. A key that is present with a null value falls
     * through to the file.
     */
    private GameData loadGameData(String key, boolean needReferenceObj) {
        if (gameDataMap.containsKey(key)) {
            GameData gameData = gameDataMap.get(key);
            if (gameData != null) {
                if (needReferenceObj) {
                    return gameData;
                }
                return gameData.cloneAll();
            }
        }
        String json = saver.readFromFile(key);
        GameData gameData = parseGameData(json);
        if (gameData == null) {
            return null;
        }
        // A value just read from disk is marked dirty too, so it is written back on the next save.
        cacheGameData(key, gameData);
        if (needReferenceObj) {
            return gameData;
        }
        return gameData.cloneAll();
    }

    @Nullable
    public GameData getNormalGameData(boolean needReferenceObj) {
        String key = buildKey(GameType.NORMAL, null, 0, 0);
        return loadGameData(key, needReferenceObj);
    }

    /**
     * A cached game is judged by its finished flag; otherwise an existing file counts as
     * unfinished, because execSave deletes the files of finished games.
     */
    public boolean hasUnfinishedActiveGame(int activeId, int subclassId) {
        String key = buildKey(GameType.ACTIVE, null, activeId, subclassId);
        GameData memCachedGameData = gameDataMap.get(key);
        if (memCachedGameData != null) {
            return !memCachedGameData.isGameFinished();
        }
        return saver.hasFile(key);
    }

    public boolean hasUnfinishedDailyGame(String dcData) {
        String key = buildKey(GameType.DC, dcData, 0, 0);
        GameData memCachedGameData = gameDataMap.get(key);
        if (memCachedGameData != null) {
            return !memCachedGameData.isGameFinished();
        }
        return saver.hasFile(key);
    }

    public boolean hasUnfinishedNormalGame() {
        String key = buildKey(GameType.NORMAL, null, 0, 0);
        GameData memCachedGameData = gameDataMap.get(key);
        if (memCachedGameData != null) {
            return !memCachedGameData.isGameFinished();
        }
        return saver.hasFile(key);
    }

    /**
     * Not synchronized; it is expected to run once at startup, before any other call.
     */
    public void init(App app) {
        if (initialized) return;
        gameDataMap = new HashMap<>();
        savedFlags = new ArrayMap<>();
        initialized = true;
        saver = new GameDataFileStore(app, this);
        // When the app leaves the foreground, pending data is saved without waiting for the timer.
        ActivityTracker.getInstance().addForegroundListener((fg, activity) -> {
            if (!fg) {
                saver.flushNow();
            }
        });
    }

    // 删除本地缓存目录中的所有游戏数据
    public void scheduleSave() {
        // In-memory entries and their dirty flags stay as they are; only entries that are still
        // dirty are written again by a later save.
        saver.clearCacheDir();
    }

    public void addSaveListener(ValueCallback<GameData> listener) {
        saver.addListener(listener);
    }

    public void removeSaveListener(ValueCallback<GameData> listener) {
        saver.removeListener(listener);
    }

    public void saveGameData(GameData gameData) {
        String key = buildGameDataKey(
                gameData.getGameType(),
                gameData.getGameMode(),
                gameData.getDcDate(),
                gameData.getActiveId(),
                gameData.getActiveShardId(),
                gameData.getGameSize()
        );
        // A clone is cached, so later edits by the caller do not reach the cache until the next
        // saveGameData.
        cacheGameData(key, gameData.cloneAll());
    }

    /**
     * Does the file work for the manager: debounced scheduling on the main looper, writes on a
     * background executor, and listener callbacks after each write. It reads the manager's maps
     * directly, under the manager's lock wherever it needs an entry and its flag to match.
     */
    private static class GameDataFileStore {

        private final Context context;
        /**
         * A copy-on-write set, so listeners can be added or removed while execSave iterates it
         * without a ConcurrentModificationException.
         */
        private final Set<ValueCallback<GameData>> listeners;
        private final GameDataManager owner;

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The timed save (1) and the immediate flush (2) both end in the same save.
                    case 2:
                    case 1:
                        submitSave();
                        break;
                }
            }
        };

        private void submitSave() {
            // Copies the keys on the main thread, so the background task does not iterate the live
            // map.
            Set<String> keys = new HashSet<>(owner.gameDataMap.keySet());
            BackgroundExecutor.execute(() -> execSave(keys));
        }

        private void scheduleSave() {
            // Removing the pending message first makes each call restart the 5-second wait, so a
            // burst of changes leads to one save.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }

        private GameDataFileStore(Context context, GameDataManager owner) {
            this.context = context;
            this.owner = owner;
            listeners = new CopyOnWriteArraySet<>();
        }

        private boolean hasFile(String key) {
            String path = getFilePath(key);
            File file = new File(path);
            return file.exists();
        }

        private void clearCacheDir() {
            FileUtils.delete(getCacheDirPath());
        }

        private synchronized void deleteFile(String key) {
            String path = getFilePath(key);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }

        /**
         * Synchronized on the store, so two saves never write at the same time.
         */
        private synchronized void execSave(Set<String> keys) {
            log("execSave");
            for (String key : keys) {
                boolean dirty;
                GameData gameData;
                // Flag and value are read together under the manager's lock, so both belong to the
                // same cached entry.
                synchronized (owner) {
                    dirty = owner.savedFlags.getOrDefault(key, false);
                    gameData = owner.gameDataMap.get(key);
                }
                if (dirty) {
                    if (gameData == null) {
                        continue;
                    }
                    try {
                        if (gameData.isGameFinished()) {
                            deleteFile(key);
                        } else {
                            // The clone is what gets written and handed to listeners, so the
                            // cached instance can keep changing meanwhile.
                            GameData clone = gameData.cloneAll();
                            if (clone == null) {
                                String message = "SaveGameData execSave error!!, gameData.clone return i null";
                                Throwable throwable = new Throwable(message);
                                CrashReporter.getInstance().recordError(throwable);
                                continue;
                            }
                            String str = new GsonBuilder()
                                    .excludeFieldsWithoutExposeAnnotation()
                                    .create()
                                    .toJson(clone);
                            writeToFile(key, str);
                            // Listeners run on the background thread, and only after the file
                            // write has succeeded.
                            for (ValueCallback<GameData> listener : listeners) {
                                listener.accept(clone);
                            }
                        }
                        synchronized (owner) {
                            // Clears the flag only if the entry was not replaced during the write;
                            // a newer value stays dirty for the next save.
                            if (owner.gameDataMap.get(key) == gameData) {
                                owner.savedFlags.put(key, false);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, including an error rethrown by writeToFile, leaves the
                        // entry dirty and is reported with its game type, plus the date for daily
                        // games.
                        e.printStackTrace();
                        String tag = gameData.getGameType().getName();
                        if (gameData.getGameType() == GameType.DC) {
                            tag += " " + gameData.getDcDate();
                        }
                        String message = "SaveGameData execSave error!! " + tag;
                        CrashReporter.getInstance().recordError(new Throwable(message, e));
                    }
                }
            }
        }

        private void flushNow() {
            // Drops any pending timed save, so the flush is not followed by a duplicate save.
            handler.removeMessages(2);
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
        }

        private String getCacheDirPath() {
            return context.getFilesDir().getAbsolutePath() + File.separator + "gameDataCache";
        }

        private String getFilePath(String key) {
            return getTempOrFilePath(key, false);
        }

        /**
         * Gives files/gameDataCache/<key>, or the same path with ".temp" appended when temp is
         * true.
         */
        private String getTempOrFilePath(String key, boolean temp) {
            File dir = context.getFilesDir();
            String fileDec = temp ? "gameDataCache" + File.separator + key + ".temp"
                    : "gameDataCache" + File.separator + key;
            return dir.getAbsolutePath() + File.separator + fileDec;
        }

        /**
         * Steps reached are recorded in sb ("1-2-3-4") and sent with any exception, to show where
         * the write stopped. A failed rename fails like any other step; every failure is rethrown
         * with the steps for execSave to report, and the caller keeps the entry dirty.
         */
        private synchronized void writeToFile(String key, String content) {
            StringBuilder sb = new StringBuilder();
            try {
                //先写到.temp文件，再rename到正常的filepath
                String tempFilePath = getTempOrFilePath(key, true);
                File tempFile = new File(tempFilePath);
                File parentFile = tempFile.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // The writer chain built from this stream closes it when the try block ends.
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                try (BufferedWriter bw = new BufferedWriter(
                        new OutputStreamWriter(
                                fileOutputStream, StandardCharsets.UTF_8))) {
                    sb.append("1-");
                    bw.write(content);
                    bw.flush();
                }

                sb.append("2-");
                String filePath = getFilePath(key);
                File file = new File(filePath);
                // Between this delete and the rename no file exists under the key, so a failed
                // rename leaves only the .temp file.
                if (file.exists()) {
                    sb.append("3-");
                    file.delete();
                }
                sb.append("4");
                boolean succeed = tempFile.renameTo(file);
                log("saveToFile renameTo : " + succeed + " file:" + filePath);
                if (!succeed) {
                    throw new IOException("renameTo failed");
                }

            } catch (Exception e) {
                String errorTip = sb.toString();
                String message = "SaveGameData saveToFile step:" + errorTip;
                throw new RuntimeException(message, e);
            }
        }

        public void addListener(ValueCallback<GameData> listener) {
            listeners.add(listener);
        }

        @Nullable
        protected String readFromFile(String key) {
            String filePath = getFilePath(key);
            File file = new File(filePath);
            log("file: " + file.getAbsolutePath() + " is:" + file.exists());
            // A missing file gives null, which parseGameData also turns into null.
            if (!file.exists()) return null;
            StringBuilder sb = new StringBuilder();
            try (FileInputStream is = new FileInputStream(file);
                 BufferedReader reader = new BufferedReader(
                         new InputStreamReader(is, StandardCharsets.UTF_8))) {
                String line;
                // Lines are joined without separators, which is enough for the single-line JSON
                // that Gson writes by default.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                log("filePath:" + filePath);
                return null;
            }
            return sb.toString();
        }

        public void removeListener(ValueCallback<GameData> listener) {
            listeners.remove(listener);
        }
    }
}
