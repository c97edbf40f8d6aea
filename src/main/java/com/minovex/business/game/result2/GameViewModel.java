/*
 * Drives a nonogram game screen as an Android ViewModel. It picks or loads puzzle data from
 * repositories and question banks, wraps it in an ActionPayload, and dispatches it to a
 * NonogramControl. It then turns the control's callbacks, timer ticks and mistake counts into
 * LiveData for the UI. createControl must run before the start, undo, hint, save and settings
 * calls, because they use control or the mistake tracker it finds. observeSettings assigns the
 * LiveData that isClassicModeEnabled reads, so it must run before any start path that calls that
 * getter. A single GameState object is shared by every listener, mutated in place and reposted
 * after each change.
 */
package com.minovex.business.game.result2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppInfo;
import com.minovex.business.challenge.ChallengeManager;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSettingsManager;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.game.dialog.ChooseTypeDialog;
import com.minovex.business.game.question.QuestionBankManager;
import com.minovex.business.game.question.QuestionLoader;
import com.minovex.business.game.nonogram.ActionPayload;
import com.minovex.business.game.nonogram.HintManager;
import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.business.game.nonogram.assist.AchievementTracker;
import com.minovex.business.game.nonogram.assist.ChallengeInfoProvider;
import com.minovex.business.game.nonogram.assist.GameTimer;
import com.minovex.business.game.nonogram.assist.MistakeTracker;
import com.minovex.business.game.nonogram.questionbank.ChallengeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.GameModeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.NormalQuestionBank;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.game.settings.DynamicLevelManager;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.business.game.view.GameBoardView;
import com.minovex.business.guide.GuideType;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.common.base.BaseViewModel;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.EventTracker;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.crash.CrashReporter;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.crash.rx.DisposableHolder;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.GameInfo;
import com.minovex.data.bean.GameRecord;
import com.minovex.data.bean.GameWin;
import com.minovex.save.GameDataManager;
import com.minovex.save.KvStore;
import com.minovex.repository.AchievementManager;
import com.minovex.repository.GameRepository;
import com.minovex.repository.SettingsLiveDataRepository;

import org.joda.time.DateTime;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import base.util.log.Logger;

public class GameViewModel extends BaseViewModel {
    /**
     * Posted only from the challenge info callback set up in observeSettings; a null value tells
     * observers there is no puzzle info to show.
     */
    private final MutableLiveData<PuzzleInfo> puzzleInfoData = new MutableLiveData<>();
    /**
     * Always carries the same gameState reference, so observers see one object that is mutated in
     * place between posts.
     */
    private final MutableLiveData<GameState> gameStateData = new MutableLiveData<>();
    private final GameState gameState = new GameState();

    private final GameRepository gameRepository;
    private final SettingsLiveDataRepository settingsStore;
    private final AchievementManager preferences;
    /**
     * Assigned in createControl; most public methods dereference it without a null check, so they
     * must not run before that call.
     */
    private NonogramControl control;
    /**
     * When true, resumeFromMessage drops the game it loaded instead of dispatching it.
     */
    private boolean paused;
    private Callback exitListener;
    /**
     * Built by onGameWon and kept afterwards; notifyGameFinished and saveCurrentProgress read it,
     * and it stays null until the first win.
     */
    private GameWin gameWin;

    /**
     * Assigned at the end of observeSettings; the is...Enabled getters fall back to a default
     * while the current value is null.
     */
    private LiveData<Boolean> smartHintEnabled;
    private LiveData<Boolean> classicModeEnabled;

    /**
     * Looked up among the control's modules in createControl; it supplies the mistake count and
     * the mistake-limit switch copied into gameState.
     */
    private MistakeTracker nonogramHelper;

    public GameViewModel(@NonNull Application application, GameRepository gameRepository, SettingsLiveDataRepository settingsRepository, AchievementManager preferences) {
        super(application);
        this.gameRepository = gameRepository;
        this.settingsStore = settingsRepository;
        this.preferences = preferences;
    }

    /**
     * Runs only for normal, non-replay, non-guide wins. It advances LevelProgress first, then
     * takes one of two paths. Outside the guide, it marks the current question done in the normal
     * set and clears surplus when no progress remains. Inside the guide, the teaching step
     * advances only for a perfect win in the middle range.
     */
    private void updateGameStatistics(GameData data) {
        GameMode mode = data.getGameMode();
        LevelProgress progress = LevelProgress.getInstance();
        progress.nextLevel();

        if (!DynamicLevelManager.getInstance().isGuideShowing()) {
            QuestionBankManager.markCurrentDone(mode, false);
            if (QuestionBankManager.isNoProgress(mode, false)) {
                DynamicLevelManager.getInstance().clearSurplus(mode);
            }
            // && binds tighter than ||, so this reads classic || (!death && perfect): a
            // non-classic win advances only if it is perfect with no death, while any classic win
            // advances.
            DynamicLevelManager.getInstance().advanceMode(data.isClassicMode() || !data.isDeath() && data.isPerfect());
        } else {
            boolean advance = data.isPerfect() && QuestionBankManager.isInMiddleRange(mode);
            if (advance) {
                progress.advanceTeachStep();
                // When the last teaching step is reached, the guide ends and the question is not
                // marked done in the guide set; otherwise it is marked and the guide goes on.
                if (progress.isTeachFinished()) {
                    DynamicLevelManager.getInstance().endGuide();
                } else {
                    QuestionBankManager.markCurrentDone(mode, true);
                }
            } else {
                QuestionBankManager.markCurrentDone(mode, true);
            }
            // Checked after the marking above, so using up the guide questions ends the guide even
            // after an imperfect win.
            if (QuestionBankManager.isNoProgress(mode, true)) {
                DynamicLevelManager.getInstance().endGuide();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void reportProgress(GameData data) {
        gameRepository.saveWinGame(data).subscribe(new SubscribeObserver<Integer>(resources) {
            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
            }
        });
    }

    /**
     * Loads the record for the given daily date on the io thread and delivers it on the main
     * thread. The callback runs only from onNext and gets true only when the record's elapsed
     * value equals 15.
     */
    private void checkDcCompletion(String dcDate, ValueCallback<Boolean> callback) {
        gameRepository.getDcProgress(dcDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscribeObserver<GameRecord>(resources) {
                    @Override
                    public void onNext(GameRecord record) {
                        super.onNext(record);
                        callback.accept(record.getElapsed() == 15);
                    }
                });
    }

    /**
     * Copies the control's current GameData and the mistake tracker into the shared gameState and
     * returns that same instance. Classic-only fields are written only for classic games, and
     * dcDate only when a date exists, so values from an earlier game stay in place otherwise.
     */
    private GameState buildGameState() {
        GameData data = control.getGameData();
        GameMode gameMode = data.getGameMode();

        // guide must be set before setCount below, which forces countAllowed off for guide games.
        gameState.guide = data.isGuideGame();
        gameState.title = getApplication().getString(gameMode.getNameLocal());
        gameState.gameType = data.getGameType();
        gameState.classicMode = data.isClassicMode();
        gameState.cursorLocation = data.getCursorLocation();
        gameState.cursorMode = data.isCursorMode();
        if (data.isClassicMode()) {
            gameState.shouldFillCount = data.getShouldFillOCount();
            gameState.classicFillCount = data.getClassicModeFillOCount();
            gameState.failed = data.isFail();
        }
        if (data.getDcDate() != null) {
            gameState.dcDate = DateUtils.parseDefaultDate(data.getDcDate());
        }

        gameState.gameMode = gameMode;
        // setCount caps the count at 999 and hides it for guide games.
        gameState.setCount(nonogramHelper.isMistakeEnabled(), nonogramHelper.getMistakeCount());

        return gameState;
    }

    /**
     * Returns -1 for a null mode and for BEGINNER and GIANT; for any other mode it asks the normal
     * question bank for an index. The result is passed to loadNewGame as the level.
     */
    private int getNextLevel(GameMode mode) {
        if (mode == null) {
            return -1;
        }
        int next = -1;
        if (mode != GameMode.BEGINNER && mode != GameMode.GIANT) {
            next = NormalQuestionBank.getInstance().pickQuestionIndex(mode);
        }
        Logger.log(mode.getName() + ":getNextLevel", next);
        return next;
    }

    /**
     * On the io thread, it updates the challenge bank layer for the board size and fetches a
     * question of that size. On the main thread, it turns the question into GameData and
     * dispatches NEW_GAME. If that fails, it logs the error and, outside debug mode, falls back to
     * startSavedGame.
     */
    public void startChallengeGame(GameSize size, GameMode mode, GameType type, String from) {
        Observable.<QuestionBean>create(emitter -> {
            ChallengeQuestionBank.getInstance().updateLayer(size);
            // RxJava 2 does not accept null in onNext; a null question reaches onError as a
            // NullPointerException, which triggers the fallback below.
            emitter.onNext(QuestionBankManager.getSizeQuestion(size));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscribeObserver<QuestionBean>(resources) {
                    @Override
                    public void onNext(QuestionBean bean) {
                        GameData data = GameRepository.toGameData(type, bean);
                        data.setGameSize(size);
                        data.setReply(false);

                        ActionPayload actionPayload = new ActionPayload();
                        actionPayload.gameData = data;
                        actionPayload.from = from;
                        // Every NEW_GAME payload built here carries the classic-mode setting in
                        // flag.
                        actionPayload.flag = isClassicModeEnabled();
                        control.dispatch(NonogramControl.Action.NEW_GAME, actionPayload);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReporter.getInstance().recordError(new Throwable("challenge get question is null when game size is "  + size + e));
                        if (!AppInfo.isDebugMode()) {
                            startSavedGame(mode, type, from);
                        }
                    }
                });
    }

    /**
     * Used for daily (DC) and ACTIVE games and as the fallback from startSavedGame. It loads on
     * the io thread, maps the data to a NEW_GAME action, and applies date, ids and the replay flag
     * on the main thread before dispatching.
     */
    public void startDcGame(GameMode mode, GameType type, int sourceLevel, DateTime date, int activeId, int activeShardId, String from, boolean isReply) {
        boolean isDc = type == GameType.DC;

        gameRepository.loadNewGameWithRetry(mode, type, sourceLevel, isDc)
                .subscribeOn(Schedulers.io())
                .map(gameData -> new GameAction(NonogramControl.Action.NEW_GAME, gameData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscribeObserver<GameAction>(resources) {
                    @Override
                    public void onNext(GameAction gameAction) {
                        ActionPayload actionPayload = new ActionPayload();
                        if (date != null) {
                            gameAction.gameData.setDcDate(date.toString("MM/dd/yyyy"));
                        }
                        // Callers pass -1 for "no id", so ids are applied only when positive and
                        // otherwise left as loaded.
                        if (activeId > 0) {
                            gameAction.gameData.setActiveId(activeId);
                        }
                        if (activeShardId > 0) {
                            gameAction.gameData.setActiveShardId(activeShardId);
                        }
                        gameAction.gameData.setReply(isReply);
                        actionPayload.gameData = gameAction.gameData;
                        actionPayload.from = from;
                        actionPayload.flag = isClassicModeEnabled();
                        control.dispatch(gameAction.action, actionPayload);
                    }
                });

        // Runs right after subscribing, before the io load can deliver, so it inspects the game
        // still held by the control; a running, unfinished game is logged as QUIT.
        if (control.getGameData() != null && !control.getGameData().isGameFinished()) {
            reportGameEnd(NonogramPuzzleAnalyze.GameEndStatus.QUIT);
        }

    }

    /**
     * Reads the latest game for the mode. If that game has a state, it updates the normal bank
     * layer, passing whether the state equals 15. It then loads a new game at the level from
     * getNextLevel. No schedulers are set, so the work runs on the threads the repository
     * observables use. On error outside debug mode, it falls back to startDcGame with source level
     * 0 and no ids.
     */
    public void startSavedGame(GameMode mode, GameType type, String from) {
        gameRepository.getLatestGame(mode)
                .flatMap(data -> {
                    if (data.getState() != null) {
                        int result = data.getState();
                        NormalQuestionBank.getInstance().updateLayer(GameData.fromEntity(data), result == 15);
                    }
                    return gameRepository.loadNewGame(mode, type, getNextLevel(mode));
                })
                .map(gameData -> new GameAction(NonogramControl.Action.NEW_GAME, gameData))
                .subscribe(new SubscribeObserver<GameAction>(resources) {
                    @Override
                    public void onNext(GameAction gameAction) {
                        ActionPayload actionPayload = new ActionPayload();
                        actionPayload.gameData = gameAction.gameData;
                        actionPayload.from = from;
                        actionPayload.flag = isClassicModeEnabled();
                        control.dispatch(gameAction.action, actionPayload);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (!AppInfo.isDebugMode()) {
                            startDcGame(mode, type, 0, null, -1, -1, from, false);
                        }
                        CrashReporter.getInstance().recordError(e);
                    }
                });

    }

    /**
     * Looks the question up synchronously by id. If the id is unknown, release builds fall back to
     * startSavedGame and debug builds dispatch nothing.
     */
    public void startQuestionBankGame(GameMode mode, GameType type, String from, int questionId, boolean isReply) {
        QuestionBean bean = QuestionBankManager.getQuestionById(type, mode, questionId);
        if (bean != null) {
            GameData data = GameRepository.toGameData(type, bean);
            data.setReply(isReply);
            ActionPayload actionPayload = new ActionPayload();
            actionPayload.gameData = data;
            actionPayload.from = from;
            actionPayload.flag = isClassicModeEnabled();
            control.dispatch(NonogramControl.Action.NEW_GAME, actionPayload);
        } else {
            if (!AppInfo.isDebugMode()) {
                startSavedGame(mode, type, from);
            }
        }
    }

    /**
     * Parses the inline question text. The date is applied only when given, and the activity ids
     * only for ACTIVE games. A failed parse falls back to startSavedGame outside debug mode.
     */
    public void startGameWithQuestion(GameMode mode, GameType type, String from, String question, boolean isReply, DateTime date, int actId, int actSubId) {
        GameData data = GameRepository.parseGameData(type, mode, question);
        if (data != null) {
            if (date != null) {
                data.setDcDate(date.toString("MM/dd/yyyy"));
            }
            if (type == GameType.ACTIVE) {
                data.setActiveId(actId);
                data.setActiveShardId(actSubId);
            }
            data.setReply(isReply);
            ActionPayload actionPayload = new ActionPayload();
            actionPayload.gameData = data;
            actionPayload.from = from;
            actionPayload.flag = isClassicModeEnabled();
            control.dispatch(NonogramControl.Action.NEW_GAME, actionPayload);
        } else {
            if (!AppInfo.isDebugMode()) {
                startSavedGame(mode, type, from);
            }
        }
    }

    /**
     * Chooses the question from the guide or the normal set depending on whether the guide is
     * showing, and marks the data as a level game.
     */
    public void startLevelGame(GameMode mode, GameType type, String from) {
        QuestionBean bean = QuestionBankManager.getLevelQuestion(mode, DynamicLevelManager.getInstance().isGuideShowing());
        if (bean != null) {
            GameData data = GameRepository.toGameData(type, bean);
            data.setLevel(true);
            ActionPayload actionPayload = new ActionPayload();
            actionPayload.gameData = data;
            actionPayload.from = from;
            actionPayload.flag = isClassicModeEnabled();
            control.dispatch(NonogramControl.Action.NEW_GAME, actionPayload);
        } else {
            if (!AppInfo.isDebugMode()) {
                startSavedGame(mode, type, from);
            }
        }
    }

    /**
     * Records a win in a fixed order: achievement flags in KvStore, win and finish counters,
     * saving, challenge result, level statistics, building gameWin, daily-date handling,
     * repository win count and analytics. isRestart suppresses the counters and the beginner flag;
     * a null gameData returns before anything runs.
     */
    public void onGameWon(GameData gameData, int steps, int time, boolean isRestart) {
        boolean isFinishedPerfect;
        if (gameData == null) {
            return;
        }
        GameMode mode = gameData.getGameMode();
        // Set only for a HARD or EXPERT win with no death; nothing here ever clears it.
        boolean wonWithoutDeath = (mode == GameMode.HARD || mode == GameMode.EXPERT) && !gameData.isDeath();
        if (wonWithoutDeath) {
            KvStore.getInstance().putBoolean("is_one_time_complete_hard", true);
        }
        isFinishedPerfect = KvStore.getInstance().getBoolean("IS_FINISH_PERFECT", false);

        // Needs both dimensions to be at least 10: a perfect 10x15 win sets the flag, while a
        // perfect 5x5 win does not. Once set, the check is skipped.
        if (gameData.getRowCount() >= 10 && gameData.getColCount() >= 10 && !isFinishedPerfect) {
            if (gameData.isPerfect()) {
                KvStore.getInstance().putBoolean("IS_FINISH_PERFECT", true);
            }
        }

        boolean isFinishedPerfectBeginner = KvStore.getInstance().getBoolean("is_perfect_finish_beginner", false);

        // The beginner flag needs a non-restart call, a game data not marked as a restart, no
        // death and a perfect result.
        if (!isRestart && mode == (GameMode.BEGINNER)) {
            if (!gameData.isDeath() && !gameData.isRestart()) {
                if (!isFinishedPerfectBeginner) {
                    if (gameData.isPerfect()) {
                        KvStore.getInstance().putBoolean("is_perfect_finish_beginner", true);
                    }
                }

            }
        }

        int winningCount;
        if (!isRestart) {
            // 获得游戏成功，就会加 1
            winningCount = KvStore.getInstance().getIntByRes(R.string.key_player_win_count, 0);
            KvStore.getInstance().putIntByRes(R.string.key_player_win_count, winningCount + 1);
        }

        // Replays are never saved.
        if (!gameData.isReply()) {
            saveGame(gameData);
        }

        if (!isRestart) {
            // 总完成次数，只累计更新到 5 次，大于 5 次后就不再更新
            int totalCount = 5;
            int finishCount = KvStore.getInstance().getIntByRes(R.string.key_finish_game_count, 0);
            if (finishCount < totalCount) {
                KvStore.getInstance().putIntByRes(R.string.key_finish_game_count, finishCount + 1);
            }
        }

        if (gameData.getGameType() == GameType.CHALLENGE && !gameData.isReply() && !gameData.isGuideGame()) {
            // Lives saved are 3 minus the mistakes: one mistake saves 2.
            int startLives = 3;
            int currLives = startLives - gameData.getMistake();
            ChallengeManager.getInstance().saveResult(gameData.getGameSize(), currLives);
        }

        if (gameData.getGameType() == GameType.NORMAL && !gameData.isReply() && !gameData.isGuideGame()) {
            updateGameStatistics(gameData);
        }

        gameWin = GameWin.fromGameData(gameData, steps, time);
        gameWin.setRestart(isRestart);
        // For daily games, the bank layer is updated and, if the daily date is today, its millis
        // are stored. reportProgress then waits for the asynchronous completion check. gameWin's
        // finished flag is set to the inverse of that check, and only while a win listener is
        // registered.
        if (gameData.isDc()) {
            GameModeQuestionBank.getInstance().updateLayer(gameData, true);
            if (gameWin.getDcDate() != null && DateUtils.isSameDay(gameWin.getDcDate(), DateTime.now())) {
                settingsStore.setLongById(R.string.key_complete_to_day_dc_time, gameWin.getDcDate().getMillis());
            }
            checkDcCompletion(gameData.getDcDate(), value -> {
                if (winListener != null) {
                    gameWin.setFinished(!value);
                }
                reportProgress(gameData);
            });
        } else {
            reportProgress(gameData);
        }

        gameRepository.recordWin(gameData.getGameMode(), gameData.getGameType());

        // Guide games log SUCCESS but skip the EventTracker win count.
        if (gameData.isGuideGame()) {
            NonogramPuzzleAnalyze.getInstance().logGameEnd(NonogramPuzzleAnalyze.GameEndStatus.SUCCESS);
            return;
        }

        EventTracker.countGameWin(gameData);

        NonogramPuzzleAnalyze.getInstance().logGameEnd(NonogramPuzzleAnalyze.GameEndStatus.SUCCESS);
    }

    /**
     * Needs gameWin from an earlier onGameWon, since it is dereferenced. It is reached from the
     * control's onFinish callback and passes the weakened result to the win listener.
     */
    public void notifyGameFinished() {
        gameWin.setWeaken(true);
        if (winListener != null) {
            winListener.accept(gameWin);
        }
    }

    public void restartGame() {
        ActionPayload payload = new ActionPayload();
        control.dispatch(NonogramControl.Action.RESTART_GAME, payload);
    }

    /**
     * 根据日期重新开始 dc 游戏
     *
     * @param json question json
     */
    public void restartDcGame(GameMode mode, GameType type, String from, int questionId, boolean isRestart, DateTime date, String json) {
        // Prefers the inline JSON question. Parse errors are swallowed, so bad JSON falls through
        // to the lookup by id, and a missing question falls back to startSavedGame outside debug
        // mode.
        QuestionBean bean = null;
        if (json != null) {
            try {
                bean = QuestionLoader.parseQuestion(new JSONObject(json), mode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bean == null) {
            bean = QuestionBankManager.getQuestionById(type, mode, questionId);
        }

        if (bean != null) {
            GameData data = GameRepository.toGameData(type, bean);
            data.setRestart(isRestart);
            if (date != null) {
                data.setDcDate(date.toString("MM/dd/yyyy"));
            }
            ActionPayload actionPayload = new ActionPayload();
            actionPayload.gameData = data;
            actionPayload.from = from;
            actionPayload.flag = isClassicModeEnabled();
            control.dispatch(NonogramControl.Action.NEW_GAME, actionPayload);
        } else {
            if (!AppInfo.isDebugMode()) {
                startSavedGame(mode, type, from);
            }
        }

    }

    /**
     * When the request comes from the saved-instance path and no unfinished normal game exists, it
     * reports illegal parameters and stops. Otherwise it reloads the last game and resets it for a
     * fresh attempt. The map step runs on the loader's thread, and the dispatch runs on the main
     * thread.
     */
    public void restartFromMessage(BeginGameMsg msg, ValueCallback<Boolean> illegalParams) {

        if ("main_save_instance_state".equals(msg.getFrom())) {
            // no saved game
            if (!GameDataManager.getInstance().hasUnfinishedNormalGame()) {
                illegalParams.accept(true);
                return;
            }
        }

        gameRepository.loadLastGame()
                .map(gameData -> {
                    // In release builds, an empty load is replaced by a random EASY question, or
                    // the built-in one if none is found. In debug builds the empty data is
                    // dispatched unchanged.
                    if (gameData.isEmpty()) { // load last game failed
                        if (!AppInfo.isDebugMode()) {
                            GameMode mode = GameMode.EASY;
                            QuestionBean bean = QuestionBankManager.getRandomQuestion(msg.getGameType(), mode);
                            if (bean == null) {
                                bean = QuestionBankManager.getBuiltInQuestion(mode);
                            }
                            gameData = GameRepository.toGameData(msg.getGameType(), bean);
                        } else {
                            String err = "resume error:" + msg.toString() + "  from:" + msg.getFrom();
                        }
                        // The error is recorded in both debug and release builds.
                        CrashReporter.getInstance().recordError(new Throwable("sudokuViewModel resume error:" + msg.toString() + "  from:" + msg.getFrom()));
                    } else {
                        gameData.setRestart(msg.isRestart());
                        gameData.reset();
                        // Classic games get their original cell list back from the question and
                        // have their non-editable marks cleared, so the reset starts from the bare
                        // puzzle.
                        if (gameData.isClassicMode()) {
                            GameData originData = GameRepository.toGameData(gameData.getGameType(), gameData.getQuestionBean());
                            gameData.setCellDataList(originData.getCellDataList());
                            gameData.clearCanNotEdit();
                        }
                        gameData.setTime(0);
                        gameData.setMistake(0);
                    }
                    return new GameAction(NonogramControl.Action.NEW_GAME, gameData);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscribeObserver<GameAction>(resources) {
                    @Override
                    public void onNext(GameAction gameAction) {
                        ActionPayload payload = new ActionPayload();
                        payload.gameData = gameAction.gameData;
                        payload.from = msg.getFrom();
                        payload.flag = isClassicModeEnabled();
                        control.dispatch(gameAction.action, payload);
                    }
                });
    }

    /**
     * Same entry check as restartFromMessage, but it loads the specific game in info and
     * dispatches RESUME_GAME. The data is not reset, and the payload's flag is not set from
     * classic mode.
     */
    public void resumeFromMessage(GameInfo info, ValueCallback<Boolean> illegalParams) {

        if ("main_save_instance_state".equals(info.getFrom())) {
            // no saved game
            if (!gameRepository.hasSavedGame(info)) {
                illegalParams.accept(true);
                return;
            }
        }


        gameRepository.loadGameData(info)
                .map(gameData -> {

                    if (gameData.isEmpty()) { // load last game failed
                        if (!AppInfo.isDebugMode()) {
                            GameMode mode = GameMode.EASY;

                            // The daily-game fallback uses a MEDIUM question; every other type
                            // uses EASY.
                            if (info.getType() == GameType.DC) {
                                mode = GameMode.MEDIUM;
                            }
                            QuestionBean bean = QuestionBankManager.getRandomQuestion(info.getType(), mode);
                            if (bean == null) {
                                bean = QuestionBankManager.getBuiltInQuestion(mode);
                            }
                            gameData = GameRepository.toGameData(info.getType(), bean);
                            if (info.getType() == GameType.ACTIVE) {
                                gameData.setActiveId(info.getActiveId());
                                gameData.setActiveShardId(info.getActiveSubclassId());
                            }
                        } else {
                            String err = "resume error:" + info.toString() + "  from:" + info.getFrom();
                        }
                        CrashReporter.getInstance().recordError(new Throwable("sudokuViewModel resume error:" + info.toString() + "  from:" + info.getFrom()));
                    }
                    return new GameAction(NonogramControl.Action.RESUME_GAME, gameData);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscribeObserver<GameAction>(resources) {
                    @Override
                    public void onNext(GameAction gameAction) {
                        // Drops the result if the screen was paused while loading, so a resume
                        // cannot start behind a paused UI.
                        if (paused) {
                            return;
                        }
                        ActionPayload payload = new ActionPayload();
                        // Daily games take their date from info, overwriting whatever the loaded
                        // data held.
                        if (info.getType() == GameType.DC) {
                            gameAction.gameData.setDcDate(info.getDcDate());
                        }
                        payload.gameData = gameAction.gameData;
                        payload.from = info.getFrom();
                        control.dispatch(gameAction.action, payload);
                    }
                });
    }

    /**
     * Skips when no game is loaded and skips replays. If the last win was a restart, the data is
     * marked finished before it is saved.
     */
    public void saveCurrentProgress() {
        GameData data = control.getGameData();
        if (data == null || data.isReply()) {
            return;
        }
        if (gameWin != null && gameWin.isRestart()) {
            data.setGameFinished(true);
        }
        saveGame(data);
    }

    public void saveGame(GameData gameData) {
        gameRepository.saveGame(gameData);
    }

    public void startSecondTimeGame() {
        control.dispatch(NonogramControl.Action.SECOND_TIME_GAME, null);
    }

    public void reportGameEnd(NonogramPuzzleAnalyze.GameEndStatus status) {
        NonogramPuzzleAnalyze.getInstance().logGameEnd(status);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCursorMode(boolean open) {
        GameData data = control.getGameData();
        if (data == null) {
            return;
        }
        data.setCursorMode(open);
    }

    public void setExitListener(Callback exitListener) {
        this.exitListener = exitListener;
    }

    public void setWinListener(ValueCallback<GameWin> winListener) {
        this.winListener = winListener;
    }

    /**
     * Forwards the value to HintManager as the hint count.
     */
    public void setCurrentPuzzleIndex(int hintCount) {
        HintManager.getInstance().setHintCount(hintCount);
    }

    /**
     * isGuide is read before UNDO runs. After the undo, the mistake count is read again and
     * posted; guide games keep the count hidden.
     */
    public void undoMove() {
        GameData data = control.getGameData();
        if (data == null) {
            return;
        }
        boolean isGuide = data.isGuideGame();
        control.dispatch(NonogramControl.Action.UNDO, null);
        gameState.updateCount(nonogramHelper.getMistakeCount(), isGuide);
        gameStateData.postValue(gameState);
    }

    private ValueCallback<GameWin> winListener;

    /**
     * Routes a start message to one path. Resume goes first, then restart: daily games restart
     * from their question, others reload the last game. A null mode becomes UNKNOWN. Challenge
     * games use an inline question or the board size, level games go next, and daily and ACTIVE
     * games use an inline question or a repository load. Everything else tries an inline question,
     * then a nonzero question id, then the saved game.
     */
    public void startGame(BeginGameMsg msg, ValueCallback<Boolean> illegalParams) {
        if (msg.isResume()) {
            resumeFromMessage(GameInfo.fromMessage(msg), illegalParams);
            return;
        }

        if (msg.isRestart()) {
            if (msg.getGameType() == GameType.DC) {
                restartDcGame(msg.getGameMode(), msg.getGameType(), msg.getFrom(), msg.getQuestionId(), msg.isRestart(), msg.getDate(), msg.getGameQuestion());
            } else {
                restartFromMessage(msg, illegalParams);
            }
            return;
        }
        GameMode mode = msg.getGameMode();
        if (mode == null) {
            mode = GameMode.UNKNOWN;
        }
        if (msg.getGameType() == GameType.CHALLENGE) {
            if (msg.getGameQuestion() != null) {
                startGameWithQuestion(mode, msg.getGameType(), msg.getFrom(), msg.getGameQuestion(), msg.isReply(), null, -1, -1);
            } else {
                startChallengeGame(msg.getGameSize(), mode, msg.getGameType(), msg.getFrom());
            }
            return;
        }
        if (msg.isLevel()) {
            startLevelGame(mode, msg.getGameType(), msg.getFrom());
            return;
        }
        if (msg.getGameType() == GameType.DC) {
            if (msg.getGameQuestion() != null) {
                startGameWithQuestion(mode, msg.getGameType(), msg.getFrom(), msg.getGameQuestion(), msg.isReply(), msg.getDate(), -1, -1);
            } else {
                // For daily games the message's question id is passed as the source level.
                startDcGame(mode, msg.getGameType(), msg.getQuestionId(), msg.getDate(), -1, -1, msg.getFrom(), msg.isReply());
            }
        } else if (msg.getGameType() == GameType.ACTIVE) {
            if (msg.getGameQuestion() != null) {
                startGameWithQuestion(mode, GameType.ACTIVE, msg.getFrom(), msg.getGameQuestion(), msg.isReply(), null, msg.getActiveId(), msg.getActiveSubclassId());
            } else {
                // ACTIVE games pass -1 as the source level and take their ids from the message.
                startDcGame(mode, GameType.ACTIVE, -1, null, msg.getActiveId(), msg.getActiveSubclassId(), msg.getFrom(), msg.isReply());
            }
        } else {
            if (msg.getGameQuestion() != null) {
                startGameWithQuestion(mode, msg.getGameType(), msg.getFrom(), msg.getGameQuestion(), msg.isReply(), null, -1, -1);
            } else if (msg.getQuestionId() != 0) {
                startQuestionBankGame(mode, msg.getGameType(), msg.getFrom(), msg.getQuestionId(), msg.isReply());
            } else {
                startSavedGame(mode, msg.getGameType(), msg.getFrom());
            }
        }
    }

    public void requestHint() {
        control.dispatch(NonogramControl.Action.HINT, new ActionPayload());
    }

    /**
     * Defaults to false while the setting has no value yet; isSmartHintEnabled below defaults to
     * true.
     */
    public boolean isClassicModeEnabled() {
        Boolean value = classicModeEnabled.getValue();
        if (value == null) {
            return false;
        }
        return value;
    }

    public boolean isSmartHintEnabled() {
        Boolean value = smartHintEnabled.getValue();
        if (value == null) {
            return true;
        }
        return value;
    }

    /**
     * The visibility value travels in the payload's value field.
     */
    public void pauseGame(int visibility, boolean fromResultPage) {
        ActionPayload payload = new ActionPayload();
        payload.value = visibility;
        payload.flag = fromResultPage;
        control.dispatch(NonogramControl.Action.PAUSE, payload);
    }

    public LiveData<Integer> getHintCountLiveData() {
        return HintManager.getInstance().getHintCount();
    }

    public LiveData<GameState> getGameStateLiveData() {
        return gameStateData;
    }

    /**
     * Returns 3 while HintManager holds no value yet.
     */
    public int getHintCount() {
        Integer value = HintManager.getInstance().getHintCount().getValue();
        return value == null ? 3 : value;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // control is null if createControl never ran.
        if (control != null) {
            control.onDestroy();
        }
    }

    /**
     * Pairs data with the action so a map step can choose NEW_GAME or RESUME_GAME before the
     * main-thread dispatch.
     */
    private static class GameAction {
        NonogramControl.Action action;
        GameData gameData;

        GameAction(NonogramControl.Action action, GameData gameData) {
            this.action = action;
            this.gameData = gameData;
        }
    }

    /**
     * Snapshot of the challenge info callback's output; shown is a flag the consumer sets through
     * setShown.
     */
    public static class PuzzleInfo {
        private GameType type;
        private String text;
        private String completeRate;
        private String completeNumber;
        private boolean shown;

        public String getCompleteRate() {
            return completeRate;
        }

        public GameType getType() {
            return type;
        }

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }
    }

    public LiveData<PuzzleInfo> getPuzzleInfoLiveData() {
        return puzzleInfoData;
    }

    public LiveData<Boolean> getSmartHintLiveData() {
        return smartHintEnabled;
    }

    /**
     * Must follow createControl, because it uses control and the mistake tracker. Auto fill X is
     * forwarded to the control on each emission, and the mistake-limit setting toggles the tracker
     * and reposts the state.
     */
    public void observeSettings(LifecycleOwner owner) {

        settingsStore.observeBoolean(getApplication().getString(R.string.key_auto_fill_x), true).observe(owner, autoFillX -> {
            ActionPayload payload = new ActionPayload();
            payload.flag = autoFillX;
            control.dispatch(NonogramControl.Action.AUTO_FILL_X, payload);
        });

        settingsStore.observeBoolean(getApplication().getString(R.string.key_mistakes_limit), true).observe(owner, limit -> {
            nonogramHelper.setMistakeEnabled(limit);
            gameState.setCount(nonogramHelper.isMistakeEnabled(), nonogramHelper.getMistakeCount());
            gameStateData.postValue(gameState);
        });

        ChallengeInfoProvider provider = control.findModule(ChallengeInfoProvider.class);
        if (provider != null) {
            // The puzzle-information setting is read once here rather than observed, so later
            // changes are not pushed to the provider by this call.
            provider.setChallengeMode(SettingsLiveDataRepository.getBooleanSetting(getApplication().getString(R.string.key_puzzle_information), true));
            provider.setInfoCallback((type, text, statics) -> {
                // Null statistics clear the info instead of posting a half-filled PuzzleInfo.
                if (statics == null) {
                    puzzleInfoData.postValue(null);
                } else {
                    PuzzleInfo info = new PuzzleInfo();
                    info.type = type;
                    info.text = text;
                    info.completeRate = statics.getCompleteRate();
                    info.completeNumber = statics.getCompleteNumber();
                    puzzleInfoData.postValue(info);
                }
            });
        } else {
            puzzleInfoData.postValue(null);
        }

        // Assigned last, so isClassicModeEnabled and isSmartHintEnabled can be used only after
        // this method has run.
        smartHintEnabled = settingsStore.observeBoolean(getApplication().getString(R.string.key_smart_hint_enable), true);
        classicModeEnabled = settingsStore.observeBoolean(getApplication().getString(R.string.key_classic_mode_enable), false);
    }

    /**
     * Builds and initializes the control, binds it to the board view, and stores it. It then wires
     * the callbacks and looks up the optional modules. The mistake tracker must be found here
     * before onAction can call buildGameState.
     */
    public NonogramControl createControl(GameBoardView view) {
        final NonogramControl control = new NonogramControl(getApplication());
        control.init();
        control.bindView(view);
        this.control = control;

        control.setListener(new NonogramControl.ControlCallback() {
            @Override
            public void onDeath() {
                // onDeath notifies the exit listener first, then resets the current win count for
                // the mode and type and logs FAILURE.
                if (exitListener != null) {
                    exitListener.invoke();
                }
                GameData data = control.getGameData();
                if (data == null) {
                    return;
                }
                GameMode mode = data.getGameMode();
                gameRepository.resetCurrentWin(mode, data.getGameType());
                reportGameEnd(NonogramPuzzleAnalyze.GameEndStatus.FAILURE);
            }

            @Override
            public void onAction(NonogramControl.Action action) {
                GameState state = buildGameState();
                state.updating = true;
                state.action = action;
                // setValue must run on the main thread, unlike the postValue calls in the timer
                // and mistake listeners; updating true marks an action-driven update.
                gameStateData.setValue(state);

                GameData gameData = control.getGameData();
                // Each action also stores the current game type and mode as the last used ones.
                GameSettingsManager.getInstance().saveGameType(gameData.getGameType());
                GameSettingsManager.getInstance().saveGameMode(gameData.getGameType(), gameData.getGameMode());
            }

            @Override
            public void onFinish() {
                notifyGameFinished();
            }

            @Override
            @SuppressLint("CheckResult")
            public void onStart2(int steps, int time) {
                GameData gameData = control.getGameData();
                // A win reported by the control never counts as a restart.
                onGameWon(gameData, steps, time, false);
            }
        });

        AchievementTracker achievementTracker = control.findModule(AchievementTracker.class);
        if (achievementTracker != null) {
            achievementTracker.setAchievementSource(preferences);
        }

        GameTimer gameTimer = control.findModule(GameTimer.class);
        if (gameTimer != null) {
            gameTimer.addListener(time -> {
                // updating false marks a tick-only update, telling observers no board action
                // caused it.
                gameState.timeText = DateUtils.formatDuration(time);
                gameState.updating = false;
                gameStateData.postValue(gameState);
            });
        }

        nonogramHelper = control.findModule(MistakeTracker.class);
        if (nonogramHelper != null) {
            nonogramHelper.addListener(mistakeCount -> {
                gameState.setCount(nonogramHelper.isMistakeEnabled(), mistakeCount);
                gameState.updating = false;
                // locked follows whether the tracker reports a mistake.
                gameState.setLocked(nonogramHelper.hasMistake());
                gameStateData.postValue(gameState);
            });
        }

        return control;
    }

    /**
     * True only for boards with 15 or 20 rows in cursor mode; a 10-row board returns false even
     * with cursor mode on.
     */
    public boolean isCursorModeAvailable() {
        GameData data = control.getGameData();
        if (data == null) {
            return false;
        }
        int size = data.getRowCount();
        if (size != 15 && size != 20) {
            return false;
        }
        return data.isCursorMode();
    }

    /**
     * True only when the stored code equals the NEVER guide name and the choose-type dialog was
     * chosen recently; a missing or empty code returns false.
     */
    public boolean shouldShowGuideDialog() {
        String guideCode = PrefsUtil.getString("guide_dialog_choose_type", null);
        if (TextUtils.isEmpty(guideCode)) {
            return false;
        }
        if (!TextUtils.equals(guideCode, GuideType.NEVER.getName())) {
            return false;
        }
        return ChooseTypeDialog.wasChosenRecently();
    }

    /**
     * Mutable view state. The view model keeps one instance and writes its package-private fields
     * directly, so observers should read it when notified rather than hold on to old values.
     */
    public static class GameState {
        String title;
        boolean guide;
        NonogramControl.Action action;
        GameType gameType;
        DateTime dcDate;

        int count;
        String timeText;
        boolean updating;
        boolean locked;
        GameMode gameMode;
        boolean classicMode;
        float[] cursorLocation;
        boolean cursorMode;
        int shouldFillCount;
        int classicFillCount;
        boolean failed;
        /**
         * Starts true and is reset by every setCount call.
         */
        boolean countAllowed = true;

        /**
         * Guide games always pass false; setCount also forces false whenever the state's own guide
         * flag is set.
         */
        private void updateCount(int count, boolean isGuideGame) {
            if (!isGuideGame) {
                setCount(this.countAllowed, count);
            } else {
                setCount(false, count);
            }
        }

        /**
         * Values above 999 are clamped, so 1200 is stored as 999; smaller values, negatives
         * included, pass through unchanged.
         */
        private void setCount(boolean allow, int count) {
            this.count = count > 999 ? 999 : count;
            if (this.guide) {
                this.countAllowed = false;
            } else {
                this.countAllowed = allow;
            }
        }

        public int getClassicFillCount() {
            return classicFillCount;
        }

        public float[] getCursorLocation() {
            return cursorLocation;
        }

        public DateTime getDcDate() {
            return dcDate;
        }

        public String getTitle() {
            return title;
        }

        public NonogramControl.Action getAction() {
            return action;
        }

        public GameType getGameType() {
            return gameType;
        }

        public int getCount() {
            return count;
        }

        public int getShouldFillCount() {
            return shouldFillCount;
        }

        public String getTimeText() {
            return timeText;
        }

        public boolean isUpdating() {
            return updating;
        }

        public boolean isClassicMode() {
            return classicMode;
        }

        public boolean isCursorMode() {
            return cursorMode;
        }

        /**
         * Derived from gameType rather than stored.
         */
        public boolean isDc() {
            return gameType == GameType.DC;
        }

        public boolean isFailed() {
            return failed;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setUpdating(boolean updating) {
            this.updating = updating;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

    }
}
