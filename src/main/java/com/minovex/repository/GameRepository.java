/*
 * Loads, saves and summarizes puzzle games and win streak counters for the game screens. It
 * combines a game DAO, a key-value store and the question-bank singletons. The constructor keeps a
 * LiveData of all saved games. Several query methods read that LiveData's current value
 * synchronously rather than querying the DAO, and LiveData.getValue returns null until a value has
 * been set. Streak counters live in the key-value store: recordWin raises them and resetCurrentWin
 * clears the current ones. Question text becomes GameData through parseGameData and toGameData,
 * and most load and save methods wrap their work in RxJava Observables.
 */
package com.minovex.repository;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import base.util.log.Logger;

import com.minovex.AppInfo;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.QuestionBankManager;
import com.minovex.business.game.question.QuestionLoader;
import com.minovex.business.game.nonogram.questionbank.NormalQuestionBank;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.collection.bean.CollectionGroupBean;
import com.minovex.collection.bean.CollectionItemBean;
import com.minovex.common.utils.DelayUtils;
import com.minovex.crash.CrashReporter;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.GameInfo;
import com.minovex.data.bean.GameRecord;
import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.data.db.entity.PuzzleGame;
import com.minovex.save.GameDataManager;
import com.minovex.save.KvStore;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRepository {

    /**
     * Snapshot source for getAllGamesObservable, getAllGamesValue, getRecentGames and
     * getDcProgress; the first two treat a null value as an empty list, while getRecentGames
     * returns null.
     */
    private final LiveData<List<PuzzleGame>> allGames;

    private final KvStore preferences;

    private final PuzzleGameDao gameDao;

    public GameRepository(PuzzleGameDao puzzleGameDao, KvStore preferences) {
        gameDao = puzzleGameDao;
        this.preferences = preferences;
        allGames = puzzleGameDao.getAllGamesLive();
        // The forever observer is never removed, so it keeps the LiveData observed for the
        // repository's whole lifetime; its callback only logs the list size.
        DelayUtils.post(() -> allGames.observeForever(puzzleGames -> {
            Logger.log("allGameData", "allGameData:" + puzzleGames.size());
        }));
    }

    // ---------------------------------- win num ------------------------------

    private void saveAllBestWin(int win) {
        preferences.putInt("All_Best_Win", win);
    }

    private void saveAllCurrentWin(int win) {
        preferences.putInt("All_Current_Win", win);
    }

    /**
     * Daily-challenge games share one key whatever their mode; other types pick a key by mode, and
     * modes outside the four listed cases write nothing.
     */
    private void saveBestWin(GameMode mode, GameType type, int win) {
        if (type == GameType.DC) {
            preferences.putInt("Dc_Best_Win", win);
        } else {
            switch (mode) {
                case EASY:
                    preferences.putInt("Easy_Best_Win", win);
                    break;
                case MEDIUM:
                    preferences.putInt("Medium_Best_Win", win);
                    break;
                case HARD:
                    preferences.putInt("Hard_Best_Win", win);
                    break;
                case EXPERT:
                    preferences.putInt("Expert_Best_Win", win);
                    break;
            }
        }
    }

    /**
     * Same key scheme as saveBestWin, so a best value and its current value for one mode and type
     * always sit under matching prefixes.
     */
    private void saveCurrentWin(GameMode mode, GameType type, int win) {
        if (type == GameType.DC) {
            preferences.putInt("Dc_Current_Win", win);
        } else {
            switch (mode) {
                case EASY:
                    preferences.putInt("Easy_Current_Win", win);
                    break;
                case MEDIUM:
                    preferences.putInt("Medium_Current_Win", win);
                    break;
                case HARD:
                    preferences.putInt("Hard_Current_Win", win);
                    break;
                case EXPERT:
                    preferences.putInt("Expert_Current_Win", win);
                    break;
            }
        }
    }
    
    // ---------------------------------- parse data ------------------------------

    @Nullable
    public static GameData parseGameData(GameType type, GameMode gameMode, String str) {

        // Returns null both when the text is not valid JSON and when QuestionLoader yields no
        // question; JSON errors are printed, not rethrown.
        try {
            JSONObject object = new JSONObject(str);
            QuestionBean bean = QuestionLoader.parseQuestion(object, gameMode);
            if (bean == null) {
                return null;
            }
            return toGameData(type, bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds one CellData per character of the question string, so the cell list is as long as the
     * string. Row and column counts come from the question's height and width, and they are not
     * checked against that length here.
     */
    public static GameData toGameData(GameType type, QuestionBean question) {
        GameData gameData = new GameData();
        gameData.setGameMode(question.getGameMode());
        gameData.setGameType(type);
        gameData.setQuestionBean(question);

        String questionData = question.getQuestion();

        int length = questionData.length();
        List<CellData> cellDataList = new ArrayList<>();
        Map<Character, Integer> answer = new HashMap<>();

        gameData.setRowCount(question.getHeight());
        gameData.setColCount(question.getWidth());
        gameData.setGameSize(GameSize.fromSize(question.getWidth(), question.getHeight()));

        // Answer codes: x or X gives 1, o or O gives 2. For example "xO." yields answers 1, 2, 1
        // and editable flags true, false, true.
        answer.put('x', 1);
        answer.put('X', 1);
        answer.put('o', 2);
        answer.put('O', 2);

        for (int i = 0; i < length; i++) {
            char c = questionData.charAt(i);
            CellData cellData = new CellData();
            Integer num = answer.get(c);
            // Any character outside the four mapped letters falls back to answer 1.
            num = num == null ? 1 : num;
            // Upper-case cells are given and cannot be edited
            cellData.setCanEdit(!Character.isUpperCase(c));
            cellData.setAnswerNum(num);
            cellDataList.add(cellData);
        }

        gameData.setCellDataList(cellDataList);
        return gameData;
    }

    // ---------------------------------- common methods ------------------------------

    @Nullable
    private CollectionGroupBean buildWinRecordGroup(List<PuzzleGame> collected) {
        // Keeps only the first entity seen for each question id, and LinkedHashMap preserves input
        // order; ids [3, 5, 3] give entries for 3 (the first one) and 5.
        LinkedHashMap<Integer, PuzzleGame> map = new LinkedHashMap<>();
        for (PuzzleGame entity : collected) {
            int level = entity.getQuestionId();
            if (map.get(level) == null) {
                map.put(level, entity);
            }
        }
        CollectionGroupBean result = new CollectionGroupBean();
        List<CollectionItemBean> list = new ArrayList<>();
        // Any exception while parsing drops the whole group and returns null, which callers treat
        // as "no group to add".
        try {
            for (Map.Entry<Integer, PuzzleGame> entry : map.entrySet()) {
                PuzzleGame item = entry.getValue();

                CollectionItemBean collectionItemBean = new CollectionItemBean();
                String jsonStr = item.getQuestion();
                GameMode gameMode = GameMode.fromInt(item.getMode());
                // Entries whose stored text is empty or not wrapped in braces are skipped instead
                // of failing the group; the emptiness check also keeps isJsonObjectString from
                // indexing an empty string.
                if (TextUtils.isEmpty(jsonStr) || !isJsonObjectString(jsonStr)) {
                    continue;

                }
                JSONObject json = new JSONObject(jsonStr);

                // A question that QuestionLoader cannot parse is skipped, so the group may hold
                // fewer items than distinct ids.
                QuestionBean q = QuestionLoader.parseQuestion(json, gameMode);
                if (q == null) {
                    continue;
                }
                collectionItemBean.setQuestion(q);
                collectionItemBean.setGameType(GameType.fromInt(item.getGameType()));
                collectionItemBean.setGameMode(GameMode.fromInt(item.getMode()));
                list.add(collectionItemBean);
            }
            result.setQuestions(list);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private int getAllBestWin() {
        return preferences.getInt("All_Best_Win", 0);
    }

    /**
     * Reads the keys written by saveBestWin; missing keys and modes outside the four cases give 0.
     */
    private int getBestWin(GameMode mode, GameType type) {
        if (type == GameType.DC) {
            return preferences.getInt("Dc_Best_Win", 0);
        }
        switch (mode) {
            case EASY:
                return preferences.getInt("Easy_Best_Win", 0);
            case MEDIUM:
                return preferences.getInt("Medium_Best_Win", 0);
            case HARD:
                return preferences.getInt("Hard_Best_Win", 0);
            case EXPERT:
                return preferences.getInt("Expert_Best_Win", 0);
        }
        return 0;
    }

    private int getAllCurrentWin() {
        return preferences.getInt("All_Current_Win", 0);
    }

    /**
     * Reads the keys written by saveCurrentWin, with the same 0 default as getBestWin.
     */
    private int getCurrentWin(GameMode mode, GameType type) {
        if (type == GameType.DC) {
            return preferences.getInt("Dc_Current_Win", 0);
        }
        switch (mode) {
            case EASY:
                return preferences.getInt("Easy_Current_Win", 0);
            case MEDIUM:
                return preferences.getInt("Medium_Current_Win", 0);
            case HARD:
                return preferences.getInt("Hard_Current_Win", 0);
            case EXPERT:
                return preferences.getInt("Expert_Current_Win", 0);
        }
        return 0;
    }

    /**
     * Checks only the first and last characters, so the value must be non-empty; a braced string
     * that is still invalid JSON passes here and fails later in the JSONObject constructor.
     */
    private boolean isJsonObjectString(String value) {
        String first = String.valueOf(value.charAt(0));
        String last = String.valueOf(value.charAt(value.length() - 1));
        return TextUtils.equals(first, "{") && TextUtils.equals(last, "}");
    }

    // ---------------------------------- load data ------------------------------

    public Observable<GameData> loadNewGame(GameMode mode, GameType type, int level) {
        // Normal entry point; always asks the bank without the retry flag.
        return loadNewGameWithRetry(mode, type, level, false);
    }

    /**
     * No subscribeOn here, so the bank lookup runs on whatever thread subscribes.
     */
    public Observable<GameData> loadNewGameWithRetry(GameMode mode, GameType type, int level, boolean retry) {

        return Observable.create(emitter -> {
            try {
                QuestionBean question;
                if (type == GameType.ACTIVE) {
                    // ACTIVE games start from the mode's lowest layer.
                    int minLayer = NormalQuestionBank.getInstance().getLayerMin(mode);
                    if (new Random().nextBoolean()) {
                        // Half of the time take the next layer up, if there is one
                        int maxLayer = NormalQuestionBank.getInstance().getLayerMax(mode);
                        // For example, with min 2 and max 4 the layer is 2 or 3 with equal chance;
                        // with min 2 and max 2 it stays 2.
                        if (minLayer + 1 <= maxLayer) {
                            minLayer += 1;
                        }
                    }
                    // A random question index is picked within the chosen layer, and the same
                    // layer is passed on to build the question.
                    question = QuestionBankManager.getDynamicQuestion(mode,
                            NormalQuestionBank.getInstance().pickRandomIndex(mode,
                                    minLayer),
                            minLayer);
                } else {
                    question = QuestionBankManager.getQuestionAt(type, mode, level, retry);
                }

                // Outside debug mode a missing question is replaced by the built-in one for the
                // mode, and the failure is reported with mode, type and level.
                if (question == null) {
                    if (!AppInfo.isDebugMode()) {
                        question = QuestionBankManager.getBuiltInQuestion(mode);
                        CrashReporter.getInstance().recordError(new Exception("SudokuRepository " +
                                "getQuestionBankForConfig() is null "
                                + "mode:" + mode.getName() + " type:" + type.getName() + " level:" +
                                level));
                    }
                }

                // Gives the question a concrete mode so toGameData copies the requested mode
                // rather than UNKNOWN.
                if (question.getGameMode() == GameMode.UNKNOWN) {
                    question.setGameMode(mode);
                }

                emitter.onNext(toGameData(type, question));
            } catch (Exception e) {
                String info = "mode:" + mode.getName() + " type:" + type.getName() + " level:" + level;
                emitter.onError(e);
                CrashReporter.getInstance().recordError(new Exception("SudokuRepository loadNewGameData, "
                        + "mode:" + mode.getName() + " type:" + type.getName() + " level:" + level, e));
            }
            emitter.onComplete();
        });

    }

    /**
     * Never emits null: when there is no saved normal game it emits an empty GameData with mode
     * UNKNOWN, so subscribers test the mode to tell the two cases apart; it runs on the io
     * scheduler.
     */
    public Observable<GameData> loadLastGame() {
        return Observable.<GameData>create(emitter -> {
            try {
                GameData data = GameDataManager.getInstance().getNormalGameData(false);
                if (data == null) {
                    data = new GameData();
                    data.setGameMode(GameMode.UNKNOWN);
                }
                emitter.onNext(data);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same fallback as loadLastGame, but the save is looked up for the given GameInfo.
     */
    public Observable<GameData> loadGameData(GameInfo gameInfo) {
        return Observable.<GameData>create(emitter -> {
            try {
                GameData data = GameDataManager.getInstance().getGameDataFor(gameInfo, false);
                if (data == null) {
                    data = new GameData();
                    data.setGameMode(GameMode.UNKNOWN);
                }
                emitter.onNext(data);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Clears both the per-mode (or daily) streak and the overall streak; best values are left as
     * they are.
     */
    public void resetCurrentWin(GameMode mode, GameType type) {
        saveCurrentWin(mode, type, 0);
        saveAllCurrentWin(0);
    }

    /**
     * Null data is ignored, so callers may pass an unset game without checking.
     */
    public void saveGame(GameData data) {
        if (data == null) {
            return;
        }
        GameDataManager.getInstance().saveGameData(data);

    }

    /**
     * Insert failures are reported but not passed on: the stream still emits 1 and completes, so
     * subscribers cannot tell success from failure.
     */
    public Observable<Integer> saveWinGame(GameData data) {
        return Observable.<Integer>create(emitter -> {
            PuzzleGame entity = GameData.toEntity(data);
            try {
                gameDao.insert(entity);
            } catch (Exception e) {
                CrashReporter.getInstance().recordError(new Throwable(
                        "SudokuRepository " + "saveWinGame isDc:" + data.isDc() + " level:" + data.getQuestionId(), e));
            }
            emitter.onNext(1);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs synchronously on the caller's thread and writes the inserted row id back into the
     * record, narrowed to int.
     */
    public void saveDailyRecord(GameRecord record) {
        PuzzleGame entity = GameRecord.toEntity(record);
        long gameId = gameDao.insert(entity);
        record.setGameId((int) gameId);
    }

    /**
     * Fire-and-forget write on the io scheduler. A missing UUID is generated before insert, and
     * the new row id and UUID are copied back into data; the Observable emits nothing, and errors
     * are only printed.
     */
    public void saveGameRecord(GameData data) {
        Observable.create(emitter -> {
            try {
                PuzzleGame entity = GameData.toEntity(data);
                if (entity.getUuid() == null) {
                    entity.setUuid(UUID.randomUUID().toString());
                }
                long gameId = gameDao.insert(entity);
                data.setId((int) gameId);
                data.setUuid(entity.getUuid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Applied twice, first to the mode or daily pair and then to the overall pair. For example,
     * best 3 and current 3 become best 4 and current 4, while best 5 and current 2 become current
     * 3 with best unchanged.
     */
    public void recordWin(GameMode mode, GameType type) {
        int allBestWin = getBestWin(mode, type);
        int currentWin = getCurrentWin(mode, type);
        if (currentWin >= allBestWin) {
            saveBestWin(mode, type, allBestWin + 1);
        }
        saveCurrentWin(mode, type, ++currentWin);

        allBestWin = getAllBestWin();

        int allCurrentWin = getAllCurrentWin();
        if (allCurrentWin >= allBestWin) {
            saveAllBestWin(allBestWin + 1);
        }
        saveAllCurrentWin(++allCurrentWin);
    }

    /**
     * Each saved-game kind is checked by its own GameDataManager query: by date for daily, by
     * activity ids for active, and a single slot for normal; any other type reports no save.
     */
    public boolean hasSavedGame(GameInfo gameInfo) {
        if (gameInfo.getType() == GameType.DC) {
            return GameDataManager.getInstance().hasUnfinishedDailyGame(gameInfo.getDcDate());
        } else if (gameInfo.getType() == GameType.ACTIVE ) {
            return GameDataManager.getInstance().hasUnfinishedActiveGame(gameInfo.getActiveId(), gameInfo.getActiveSubclassId());
        } else if (gameInfo.getType() == GameType.NORMAL) {
            return GameDataManager.getInstance().hasUnfinishedNormalGame();
        } else {
            return false;
        }
    }

    /**
     * Filters the current snapshot down to daily-challenge games whose state equals 15.
     */
    public Observable<List<PuzzleGame>> getCompletedDcGames() {
        return getAllGamesObservable().map(puzzleGames -> {
            List<PuzzleGame> result = new ArrayList<>();
            for (PuzzleGame puzzleGame : puzzleGames) {
                if (puzzleGame.getGameType() == GameType.DC.getValue() && puzzleGame.getState() == 15) {
                    result.add(puzzleGame);
                }
            }
            return result;
        });
    }

    /**
     * Emits once, from the value at call time; later LiveData updates do not reach this
     * Observable.
     */
    public Observable<List<PuzzleGame>> getAllGamesObservable() {
        List<PuzzleGame> list = allGames.getValue();
        if (list == null) {
            return Observable.just(new ArrayList<>());
        } else {
            return Observable.just(list);
        }
    }

    /**
     * Synchronous counterpart of getAllGamesObservable, with the same empty-list fallback.
     */
    public List<PuzzleGame> getAllGamesValue() {
       List<PuzzleGame> list = allGames.getValue();
       if (list == null) {
           return new ArrayList<>();
       }
       return list;
    }

    public List<PuzzleGame> queryGames(int modeValue, int limit) {
        return gameDao.getNonReplyGamesByMode(modeValue, limit);
    }

    /**
     * One group per mode from getModes, except GIANT; EASY also gathers BEGINNER games. Groups
     * that fail to build are dropped, so list positions can shift against the mode order.
     */
    public Observable<List<CollectionGroupBean>> getWinStatistics() {
        return Observable.<List<CollectionGroupBean>>create(emitter -> {
            List<PuzzleGame> results = gameDao.getNonReplyNormalGames();
            List<CollectionGroupBean> data = new ArrayList<>();
            for (GameMode modes : GameMode.getModes()) {
                if (modes == GameMode.GIANT) {
                    continue;
                }
                List<PuzzleGame> collected = new ArrayList<>();
                for (PuzzleGame result : results) {
                    if (result.getMode() == modes.getValue() || (modes == GameMode.EASY && result.getMode() == GameMode.BEGINNER.getValue())) {
                        collected.add(result);

                    }
                }
                CollectionGroupBean item = buildWinRecordGroup(collected);
                if (item != null) {
                    data.add(item);
                }
            }
            emitter.onNext(data);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Pads with empty groups so that only index mode holds real data, built from at most 20 games;
     * with mode 2 and five modes the result is [empty, empty, group, empty, empty]. mode must be a
     * valid index into getModesString, and a null group makes the list one shorter.
     */
    public Observable<List<CollectionGroupBean>> getModeStatistics(int mode) {
        return Observable.<List<CollectionGroupBean>>create(emitter -> {
            List<CollectionGroupBean> data = new ArrayList<>();
            for (int i = 0; i < mode; i++) {
                data.add(new CollectionGroupBean());
            }
            String[] modes = GameMode.getModesString();
            String currentMode = modes[mode];
            CollectionGroupBean item = buildWinRecordGroup(gameDao.getNonReplyGamesByMode(GameMode.fromString(currentMode).getValue(), 20));
            if (item != null) {
                data.add(item);
            }

            for (int i = mode + 1; i < modes.length; i++) {
                data.add(new CollectionGroupBean());
            }

            emitter.onNext(data);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The stored long for the mode is divided by 1000 before comparison, so a stored 1700000
     * becomes 1700. Games of this mode with a larger time are kept.
     */
    public List<PuzzleGame> getRecentGames(GameMode mode) {
        try {
            long serverTime = KvStore.getInstance().getLong(mode.getName() + "_qLayer", 0) / 1000;
            List<PuzzleGame> list = allGames.getValue();
            if (list == null) {
                return null;
            }
            List<PuzzleGame> result = new ArrayList<>();
            // Walks the snapshot from the end, so the result is in reverse snapshot order; a
            // missing snapshot or any exception returns null rather than an empty list.
            for (int i = list.size() - 1; i >= 0; i--) {
                PuzzleGame item = list.get(i);
                if (item.getMode() == mode.getValue() && item.getTime() > serverTime) {
                    result.add(item);
                }
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Keeps one game per daily date, and the result order follows the HashMap.
     */
    public Observable<List<PuzzleGame>> getDistinctDcGames() {
        return getAllGamesObservable().map(puzzleGames -> {
            HashMap<String, PuzzleGame> map = new HashMap<>();
            for (PuzzleGame puzzleGame : puzzleGames) {
                if (puzzleGame.getGameType() == GameType.DC.getValue()) {
                    String date = puzzleGame.getDcDate();
                    PuzzleGame game = map.get(date);
                    // A later game replaces the stored one unless the stored one has state 15.
                    // Games a(1), b(15), c(1) for one date keep b; without any state 15 the last
                    // game wins.
                    if (game == null) {
                        map.put(date, puzzleGame);
                    } else {
                        // 取完成的
                        if (game.getState() != 15) {
                            map.put(date, puzzleGame);
                        }
                    }
                }
            }
            return new ArrayList<>(map.values());
        });
    }

    /**
     * Among games for the date, the first with state 15 wins and stops the scan; otherwise the
     * last match is used. Not subscribed on a scheduler, so the scan runs on the subscribing
     * thread.
     */
    public Observable<GameRecord> getDcProgress(String dateStr) {
        return Observable.create(emitter -> {
            PuzzleGame targetGame = null;
            List<PuzzleGame> puzzleGames = getAllGamesValue();
            for (PuzzleGame p : puzzleGames) {
                if (!dateStr.equals(p.getDcDate())) {
                    continue;
                }
                if (p.getState() == 15) {
                    targetGame = p;
                    break;
                }
                targetGame = p;
            }
            GameRecord record;
            if (targetGame != null) {
                record = GameRecord.fromEntity(targetGame);
                // Looks up a daily question using the record's moves value as the id; if none is
                // found, moves is set to -1 for the subscriber to check.
                QuestionBean questionBean = QuestionBankManager.getQuestionById(GameType.DC, record.getMode(), record.getMoves());
                if (questionBean == null) {
                    record.setMoves(-1);
                }
            } else {
                // No game for the date gives a fresh record with zero elapsed time.
                record = new GameRecord();
                record.setElapsed(0);
            }
            emitter.onNext(record);
            emitter.onComplete();
        });
    }

    public Observable<QuestionBean> loadDailyQuestion(DateTime dateTime) {

        return Observable.<QuestionBean>create(emitter -> {
            QuestionBean questionBean = null;
            // The date is formatted as MM/dd/yyyy to match how daily dates are stored on entities.
            String formattedDate = dateTime.toString("MM/dd/yyyy");
            PuzzleGame entity = gameDao.getLatestCompletedByDcDate(formattedDate);

            // Exceptions thrown inside the lambda, such as a JSONException or a missing entity,
            // reach the subscriber as errors through Observable.create.
            String jsonStr = entity.getQuestion();
            if (isJsonObjectString(jsonStr)) {
                GameMode gameMode = GameMode.fromInt(entity.getMode());
                JSONObject json = new JSONObject(jsonStr);
                questionBean = QuestionLoader.parseQuestion(json, gameMode);
            }
            // Text without braces or an unparseable question is reported as an error instead of an
            // empty emission.
            if (questionBean == null) {
                emitter.onError(new Throwable("questionBean is null"));
            } else {
                emitter.onNext(questionBean);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Scans the snapshot from the end and takes the first game of the mode. A null mode or no
     * match yields a new empty PuzzleGame, so the stream never emits null.
     */
    public Observable<PuzzleGame> getLatestGame(GameMode mode) {
        return getAllGamesObservable().map(puzzleGames -> {
            PuzzleGame puzzle = null;
            for (int i = puzzleGames.size() - 1; i >= 0; i--) {
                PuzzleGame item = puzzleGames.get(i);
                if (mode != null && item.getMode() == mode.getValue()) {
                    puzzle = item;
                    break;
                }
            }
            if (puzzle == null) {
                puzzle = new PuzzleGame();
            }
            return puzzle;
        });
    }
}
