/*
 * Drives one nonogram game. Actions from the view and from callers mostly arrive through dispatch,
 * which routes them to fill, undo, new-game, resume, restart, pause and hint handling. The control
 * owns the current GameData, a GameBoard built over it, and a RuleChecker that decides win or loss
 * after each fill, and it pushes each new state back to the bound GameBoardView. A list of
 * CellModule helpers, built in init, can veto a tap, hears about each fill and lifecycle step, and
 * reaches back through setControl. init and bindView must both run before any game action.
 */
package com.minovex.business.game.nonogram;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import base.util.log.Logger;

import com.minovex.AppConfig;
import com.minovex.record.manager.RecordManager;
import com.minovex.business.game.GameBoard;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.nonogram.assist.AchievementTracker;
import com.minovex.business.game.nonogram.assist.ActionTag;
import com.minovex.business.game.nonogram.assist.AutoSaveHandler;
import com.minovex.business.game.nonogram.assist.CellModule;
import com.minovex.business.game.nonogram.assist.ChallengeInfoProvider;
import com.minovex.business.game.nonogram.assist.FillErrorFeedback;
import com.minovex.business.game.nonogram.assist.FlagTracker;
import com.minovex.business.game.nonogram.assist.GameRecordManager;
import com.minovex.business.game.nonogram.assist.GameTimer;
import com.minovex.business.game.nonogram.assist.HintHandler;
import com.minovex.business.game.nonogram.assist.MistakeTracker;
import com.minovex.business.game.nonogram.rule.RuleChecker;
import com.minovex.business.game.nonogram.rule.RuleFactory;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.business.game.view.GameBoardView;
import com.minovex.business.guide.GuideManager;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.EditableCellReducer;
import com.minovex.common.utils.EventTracker;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.VibrationHelper;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.LineClue;
import com.minovex.save.KvStore;
import com.minovex.repository.GameRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NonogramControl {
    /**
     * Used only to build the GameRecordManager in init.
     */
    private final Context context;
    /**
     * Helpers kept in init order. That order decides which module first gets to claim a tap and
     * the order of every callback.
     */
    private final List<CellModule> modules = new ArrayList<>();
    private GameData gameData;
    private GameBoard board;
    /**
     * Set when a fill solves the puzzle. It blocks further fills and pause changes until a new,
     * resumed or restarted game clears it.
     */
    private boolean won;
    private GameBoardView gameView;
    private GameRecordManager history;
    /**
     * Collects pause reasons as flags, one per source, so the board stays paused while any reason
     * is still set.
     */
    private FlagTracker pauseModule;
    /**
     * Set on loss and when the win animation starts. It blocks undo; new, resumed and restarted
     * games clear it, as does SECOND_TIME_GAME.
     */
    private boolean gameOver;
    /**
     * Rebuilt from the puzzle's describe text for every new or resumed game, before applyGameData
     * binds it.
     */
    private RuleChecker solver;
    private AchievementTracker checker;
    private ControlCallback listener;
    /**
     * Toggled by the AUTO_FILL_X action; while false, autoFillAfterMove does nothing.
     */
    private boolean autoFillX = true;
    private String puzzleId;

    /**
     * Indexes of rows whose single clue spans the full width; colHints holds the same for columns.
     * Both are null until findFirstFullLine runs.
     */
    private List<Integer> rowHints;
    private List<Integer> colHints;
    private HintHandler hintModule;
    /**
     * True only when findFirstFullLine found at least one full-line row or column.
     */
    private boolean hasHeadHint;

    /**
     * Persisted under is_first_fill_wrong. Once the first fill lands outside every full line it
     * turns true, and the check in fillCell stops running.
     */
    private boolean firstWrongPending;

    /**
     * Persisted under is_high_light_first_full. It is true until the first full-line highlight has
     * been reported.
     */
    private boolean firstHighlight;
    private int scale;

    public NonogramControl(Context context) {
        this.context = context;
    }

    /**
     * Restores the previous snapshot from history. It copies uuid, elapsed time, mistake count and
     * hint-use count from the live game onto that snapshot, so undo never rewinds the clock or
     * removes penalties.
     */
    private void undo() {
        if (gameOver) {
            return;
        }
        GameData gameData = history.undo();
        if (gameData == null) {
            return;
        }

        gameData.setUuid(this.gameData.getUuid());
        gameData.setTime(this.gameData.getTime());
        gameData.setMistake(this.gameData.getMistake());
        gameData.setHintUsedCount(this.gameData.getHintUsedCount());
        applyGameData(gameData);

        notifyChanged();
        SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);
    }

    /**
     * Reusable buffers for one row and one column. rowCache is sized to the column count and
     * colCache to the row count, and each is reallocated when the board size changes.
     */
    CellData[] rowCache;
    CellData[] colCache;

    /**
     * Sets every editable cell whose answer is 1 to value 1, but only once every editable answer-2
     * cell in the line already holds 2; returns whether any cell changed. Example: answers
     * [2,1,2], all editable, filled [2,0,2] gives a middle cell of 1 and true; filled [2,0,0]
     * changes nothing and gives false. An empty line returns false.
     */
    public static boolean autoFillCells(CellData[] cells) {
        boolean canFillTwo = true;
        for (CellData cellData : cells) {
            if (cellData.isCanEdit() && cellData.getAnswerNum() == 2 && cellData.getFilledNum() != 2) {
                canFillTwo = false;
                break;
            }
        }
        boolean change = false;
        if (canFillTwo) {
            for (CellData cellData : cells) {
                if (cellData.isCanEdit() && cellData.getAnswerNum() == 1 && cellData.getFilledNum() != 1) {
                    cellData.setFilledNum(1);
                    change = true;
                }
            }
        }
        return change;
    }

    /**
     * Runs one auto-fill pass over the touched row and then the touched column. It pushes a single
     * history step of type 1 at (r,c) only when either line changed, then redraws.
     */
    private void autoFillAfterMove(int r, int c) {
        // Runs for non-NORMAL games, for installs where isUpgradeBelow(VERSION_1_4_0_CODE) holds, or once a hard
        // normal game has set key_is_play_hard. It also needs the AUTO_FILL_X toggle, and 5x5
        // boards are skipped unless in a challenge.
        if (gameData.getGameType() != GameType.NORMAL || AppConfig.INSTANCE.isUpgradeBelow(AppConfig.VERSION_1_4_0_CODE) || KvStore.getInstance().getBoolean("key_is_play_hard", false)) {
            if (!autoFillX) {
                return;
            }
            GameBoard board = getBoard();
            int rowCount = board.getRowCount();
            int colCount = board.getColCount();
            if (rowCount == 5 && colCount == 5 && gameData.getGameType() != GameType.CHALLENGE) {
                return;
            }
            boolean changed = false;
            // A row holds one cell per column, so the row buffer length follows the column count.
            if (rowCache == null || rowCache.length != gameData.getColCount()) {
                rowCache = new CellData[gameData.getColCount()];
            }
            board.fillRow(r, rowCache);
            if (autoFillCells(rowCache)) {
                changed = true;
            }
            if (colCache == null || colCache.length != gameData.getRowCount()) {
                colCache = new CellData[gameData.getRowCount()];
            }
            board.fillColumn(c, colCache);
            if (autoFillCells(colCache)) {
                changed = true;
            }
            if (changed) {
                GameRecordManager.RecordStep step = new GameRecordManager.RecordStep();
                step.type = 1;
                step.startX = r;
                step.startY = c;
                history.pushStep(step);
            }
            // Drops the buffers' references to board cells between moves.
            clearCellCache();
            gameView.setGameData(gameData);
        }
    }

    private void clearCellCache() {
        if (rowCache != null) {
            Arrays.fill(rowCache, null);
        }
        if (colCache != null) {
            Arrays.fill(colCache, null);
        }
    }

    /**
     * Applies one fill at (r,c) and then settles the outcome: win, loss, or a completed-line
     * highlight. The steps run in a set order. Modules may claim the tap before the cell changes
     * and are told after it changes. The win check runs before the loss check, so a solving fill
     * never ends the game as a loss.
     */
    private void fillCell(ActionTag source, int value, int r, int c, boolean emulate) {
        if (board == null) {
            return;
        }
        if (won) {
            return;
        }
        long start = System.currentTimeMillis();

        log("fillRow:" + r + " fillCol:" + c);
        CellData cell = board.getCell(r, c);
        // Outside classic mode, locked cells and cells already holding their answer are left
        // alone; classic mode lets any cell be overwritten.
        if (!gameData.isClassicMode()) {
            if (!cell.isCanEdit()) {
                return;
            }

            if (cell.getFilledNum() == cell.getAnswerNum()) {
                return;
            }
        }

        // The first module that claims the tap stops it before the cell changes, and the modules
        // after it never see it.
        for (CellModule module : modules) {
            if (module.isCellTapHandled(source, r, c, value)) {
                return;
            }
        }
        cell.setFilledNum(value);
        for (CellModule module : modules) {
            module.onCellTapped(source, r, c, value);
        }

        // Example: with rowHints [3] and colHints [], a fill at (2,5) matches neither list and
        // sets the persisted flag.
        if (!firstWrongPending && rowHints != null && colHints != null && hasHeadHint) {
            boolean right = false;
            for (Integer integer : rowHints) {
                if (r == integer) {
                    right = true;
                    break;
                }
            }
            for (Integer integer : colHints) {
                if (c == integer) {
                    right = true;
                    break;
                }
            }
            if (!right) {
                firstWrongPending = true;
                KvStore.getInstance().putBoolean("is_first_fill_wrong", true);
            }
        }
        gameView.setGameData(gameData);

        // When the solver reports the board solved, gameOver is set only as the view's animation
        // starts; the listener hears onStart2 with the winning cell and then onFinish.
        if (solver.isValid()) {

            VibrationHelper.vibrateTap();

            gameData.setGameFinished(true);
            won = true;
            gameView.animateHint(r, c, new GameBoardView.AnimationCallback() {
                @Override
                public void onStart() {
                    gameOver = true;
                    if (listener != null) {
                        listener.onStart2(r, c);
                    }

                }

                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
            // Modules are told true on a win, while onLose tells them false.
            for (CellModule module : modules) {
                module.onFocusChanged(true);
            }
            return;
        }


        // A true result from canRevive ends the game through onLose.
        if (solver.canRevive(r, c, value)) {
            onLose();
        } else {
            // A fill that makes its row or column valid is reported to the achievement tracker.
            // Emulated fills (action.flag) stop after that, so they play no highlight, sound or
            // vibration.
            boolean revealedColumn = solver.isColumnValid(c);
            boolean revealedRow = solver.isRowValid(r);
            checker.onHintUsedByMode(revealedColumn, revealedRow, false);

            if (emulate) {
                return;
            }
            if (revealedColumn || revealedRow) {
                // Only fills with value 2 highlight the completed line; value-1 fills that
                // complete a line stay silent.
                if (value == 2) {
                    gameView.setCellHint(r, c, revealedRow, revealedColumn);
                    if (hasHeadHint) {
                        reportHighlight(revealedRow, revealedColumn, r, c);
                    }
                    SoundUtil.play(SoundUtil.SoundType.SOUND_FILL_ROW_COL);
                    VibrationHelper.vibrateTap();
                }
            }
        }
    }

    private void log(String msg) {
        Logger.log("nonogram_control", msg);
    }

    /**
     * Sets up a fresh game from action.gameData and applies classic mode from action.flag. It may
     * reduce the editable cells, then installs the data and tells modules and the listener, and
     * logs the start as either a restart or a new game.
     */
    private void startNewGame(ActionPayload action) {
        gameOver = false;
        won = false;
        GameData gameData = action.gameData;

        // The solver must exist before applyGameData, which binds it to the new data.
        solver = RuleFactory.createChecker(gameData.getDescribe());
        gameData.setClassicMode(action.flag);
        if (gameData.isClassicMode()) {
            gameData.clearCanNotEdit();
        }
        GameMode gameMode = gameData.getGameMode();
        // The reduction applies only to first plays (not restart, not replay) of normal easy or
        // medium puzzles, while level progress is early and no records are pending.
        if (!gameData.isRestart() && gameData.getGameType() == GameType.NORMAL && (gameMode == GameMode.EASY || gameMode == GameMode.MEDIUM)) {
            if (!gameData.isReply() && LevelProgress.getInstance().isEarlyGame() && !RecordManager.Companion.getInstance().hasPendingRecords()) {
                EditableCellReducer.reduceEditableCells(gameData);
            }
        }
        // Starting any hard, expert or giant normal game sets the key that lets autoFillAfterMove
        // run for normal games from then on.
        if (gameData.getGameType() == GameType.NORMAL && (gameMode == GameMode.HARD || gameMode == GameMode.EXPERT || gameMode == GameMode.GIANT)) {
            KvStore.getInstance().putBoolean("key_is_play_hard", true);
        }


        applyGameData(gameData);

        for (CellModule module : modules) {
            module.onRestartGame();
        }
        if (listener != null) {
            listener.onAction(Action.NEW_GAME);
        }
        notifyChanged();
        // Game starts are not counted while guide 2 is active.
        if (!GuideManager.getInstance(2).isGuideActive()) {
            EventTracker.countGameStart(getGameData());
        }
        if (gameData.isRestart()) {
            NonogramPuzzleAnalyze.getInstance().logGameFinish(puzzleId, "restart");
        } else {
            NonogramPuzzleAnalyze.getInstance().logGameFinish(puzzleId, "newgame");
        }
    }

    /**
     * Pause is tracked per source. Example: sources 1 and 4 both pause, then 1 resumes; flag 4 is
     * still set, so the view stays paused.
     */
    private void setPaused(boolean pause, int sourceModule) {
        if (won) {
            return;
        }
        if (pause) {
            pauseModule.addFlags(sourceModule);
        } else {
            pauseModule.removeFlags(sourceModule);
        }
        // Source 32 only changes the flags and does not push the pause state to the view.
        if (sourceModule != 32) {
            gameView.pause(pauseModule.hasFlags());
        }
    }

    private void notifyChanged() {
    }

    /**
     * Makes gameData current: rebuilds the board over it, rebinds the solver to it and this
     * control, resizes and redraws the view, and updates analytics. The solver must already be
     * set.
     */
    private void applyGameData(GameData gameData) {
        this.gameData = gameData;
        board = new GameBoard(this.gameData);
        solver.setGameData(this.gameData);
        solver.bindControl(this);
        gameView.setCellFilled(this.gameData.getRowCount(), this.gameData.getColCount());
        gameView.setGameData(gameData);
        NonogramPuzzleAnalyze.getInstance().setGameData(gameData);

    }

    private void restartGame() {
        if (gameData == null) {
            return;
        }
        gameOver = false;
        won = false;
        gameData.setGameFinished(false);
        // check block exit
        for (CellModule module : modules) {
            // Any module reporting shouldBlockExit stops the restart here.
            if (module.shouldBlockExit()) {
                return;
            }
        }

        gameData.setRestart(true);
        gameData.reset();
        // Classic mode rebuilds the cell list from the question and makes every cell editable.
        if (gameData.isClassicMode()) {
            GameData freshGame = GameRepository.toGameData(gameData.getGameType(), gameData.getQuestionBean());
            List<CellData> cells = freshGame.getCellDataList();
            gameData.setCellDataList(cells);
            gameData.clearCanNotEdit();
        }
        gameData.setTime(0);
        gameData.setMistake(0);

        applyGameData(gameData);
        for (CellModule module : modules) {
            module.onNewGame();
        }

        gameView.clearBoard();

        if (listener != null) {
            listener.onAction(Action.RESTART_GAME);
        }
        notifyChanged();
        NonogramPuzzleAnalyze.getInstance().logGameFinish(puzzleId, "restart");
    }

    /**
     * Loads a saved game. A set action.flag keeps the view's board as is and skips the continue
     * log. The continue log is also skipped for the main_save_instance_state tag.
     */
    private void resumeGame(ActionPayload action) {
        gameOver = false;
        won = false;
        GameData gameData = action.gameData;
        solver = RuleFactory.createChecker(gameData.getDescribe());
        applyGameData(gameData);
        for (CellModule module : modules) {
            module.onLoadGame();
        }
        if (!action.flag) {
            gameView.clearBoard();
        }
        if (listener != null) {
            listener.onAction(Action.RESUME_GAME);
        }
        notifyChanged();
        if (!action.flag) {
            if (!"main_save_instance_state".equals(action.tag)) {
                NonogramPuzzleAnalyze.getInstance().logGameFinish(puzzleId, "continue");
            }
        }
    }

    /**
     * Logs analytics when a completed line is one of the full-line clues. For the first such
     * highlight, score event 1 means the player completed the first hinted line, and any other
     * line gives 0. The first hinted line is the first full row, or the first full column when
     * there is no full row. Later highlights log int event 0 while firstWrongPending is set, else
     * 1. Example: rowHints [2,5], first completion of row 5 logs 0.
     */
    private void reportHighlight(boolean row, boolean col, int r, int c) {
        boolean cross = false;
        boolean rowR = false;
        boolean colR = false;
        if (row && rowHints != null && rowHints.size() != 0) {
            for (Integer integer : rowHints) {
                if (integer == r) {
                    cross = true;
                    rowR = true;
                    break;
                }
            }
        }
        if (col && colHints != null && colHints.size() != 0) {
            for (Integer integer : colHints) {
                if (integer == c) {
                    cross = true;
                    colR = true;
                    break;
                }
            }
        }
        if (!cross) {
            return;
        }
        if (firstHighlight) {
            if (rowR && r == rowHints.get(0)) {
                NonogramPuzzleAnalyze.getInstance().logScoreEvent(1);
            } else if (colR) {
                if (rowHints != null && rowHints.size() == 0 && c == colHints.get(0)) {
                    NonogramPuzzleAnalyze.getInstance().logScoreEvent(1);
                } else {
                    NonogramPuzzleAnalyze.getInstance().logScoreEvent(0);
                }
            } else {
                NonogramPuzzleAnalyze.getInstance().logScoreEvent(0);
            }
            firstHighlight = false;
            KvStore.getInstance().putBoolean("is_high_light_first_full", false);
        } else {
            if (firstWrongPending) {
                NonogramPuzzleAnalyze.getInstance().logIntEvent(0);
            } else {
                NonogramPuzzleAnalyze.getInstance().logIntEvent(1);
            }
        }
    }


    public void setPuzzleId(String puzzleId) {
        this.puzzleId = puzzleId;
    }

    public void setListener(ControlCallback listener) {
        this.listener = listener;
    }

    /**
     * View fills enter dispatch as FILL. Outside classic mode, clears go straight to
     * autoFillAfterMove, which reads gameData and the board, so a game must be loaded before the
     * view reports a clear.
     */
    public void bindView(GameBoardView gameBoardView) {
        this.gameView = gameBoardView;
        this.gameView.setOnClickListener(new ControlClickListener(this));
        this.gameView.setFillListener(new GameBoardView.FillListener() {
            @Override
            public void onFill(int row, int col, int value, String tag) {
                ActionPayload action = new ActionPayload();
                action.value = value;
                action.tag = tag;
                action.row = row;
                action.col = col;
                dispatch(Action.FILL, action);
            }

            @Override
            public void onClear(int row, int col) {
                if (!gameData.isClassicMode()) {
                    autoFillAfterMove(row, col);
                }
            }
        });
    }

    /**
     * Needs a loaded game.
     */
    public GameData copyGameData() {
        return gameData.clone();
    }

    public void onDestroy() {
        for (CellModule module : modules) {
            module.onDetach();
        }
    }

    public void setScale(int scale) {
        this.scale = scale;
        this.gameView.setLevel(scale);
    }

    /**
     * Fills every editable cell with its answer through the normal FILL path. Cells reached after
     * the game finishes are skipped.
     */
    public void registerCellClick() {
        getBoard().forEachCell((row, col, cellData) -> {
            if (cellData.isCanEdit()) {
                if (gameData.isGameFinished()) {
                    return;
                }
                ActionPayload action = new ActionPayload();
                action.value = cellData.getAnswerNum();
                action.row = row;
                action.col = col;

                dispatch(Action.FILL, action);
            }
        });
    }

    public void dispatch(Action action, ActionPayload data) {
        switch (action) {
            case FILL:
                int row = data.row;
                int col = data.col;

                // A row or column of -1 sends the fill to cell (0,0).
                if (row == -1 || col == -1) {
                    row = 0;
                    col = 0;
                }
                ActionTag source;
                String fromTag = data.tag;
                // The tag sets the source identity. An empty tag is a generic fill. fill_hint and
                // fill_smart_hint map to the hint module, which for smart hints is first told to
                // skip its next tap. Any other tag is interned as it is.
                if (TextUtils.isEmpty(fromTag)) {
                    source = ActionTag.intern("fill");
                } else if ("fill_hint".equals(fromTag)) {
                    source = ActionTag.ofClass(HintHandler.class);
                } else if ("fill_smart_hint".equals(fromTag)) {
                    hintModule.setSkipNextTap(true);
                    source = ActionTag.ofClass(HintHandler.class);
                } else {
                    source = ActionTag.intern(fromTag);
                }
                fillCell(source, data.value, row, col, data.flag);
                break;
            case UNDO:
                undo();

                break;
            case AUTO_FILL_X:
                autoFillX = data.flag;
                break;
            case NEW_GAME:
                startNewGame(data);
                break;
            case PAUSE:
                setPaused(data.flag, data.value);
                break;
            case HINT:
                hintModule.consumeHint();
                break;
            case RESUME_GAME:
                resumeGame(data);
                break;
            case RESTART_GAME:
                restartGame();
                break;
            // Lets play continue after a loss: clears gameOver and the finished flag, and lets
            // modules reset their mistake state; won and the death flag are not changed here.
            case SECOND_TIME_GAME:
                gameOver = false;
                if (gameData == null) return;
                gameData.setGameFinished(false);
                for (CellModule module : modules) {
                    module.onMistakeReset();
                }
                break;
        }
    }

    /**
     * Marks the game finished and dead, tells the listener, sends modules false through
     * onFocusChanged, and plays the fail sound.
     */
    public void onLose() {
        gameOver = true;
        gameData.setGameFinished(true);
        gameData.setDeath(true);
        if (listener != null) {
            listener.onDeath();
        }
        for (CellModule module : modules) {
            module.onFocusChanged(false);
        }
        SoundUtil.play(SoundUtil.SoundType.SOUND_FAIL);
    }

    @Nullable
    public GameData getGameData() {
        return gameData;
    }

    /**
     * Collects rows whose only clue spans the full width and columns whose only clue spans the
     * full height. It returns the first such row with true, or, when no row qualifies, the first
     * such column with false, and null when neither exists. Example: width 10, row clues
     * [[3,2],[1],[10]] gives rowHints [2] and returns (2, true).
     */
    @Nullable
    public Pair<Integer, Boolean> findFirstFullLine() {
        if (gameData == null) return null;
        List<List<LineClue>> rowHeadData = gameData.getRowHeadData();
        List<List<LineClue>> colHeadData = gameData.getColHeadData();
        // The lists are reset before the null check, so a game without clue data leaves them empty
        // and hasHeadHint false.
        rowHints = new ArrayList<>();
        colHints = new ArrayList<>();
        hasHeadHint = false;
        if (rowHeadData == null || colHeadData == null) {
            return null;
        }

        for (List<LineClue> lineClues : rowHeadData) {
            if (lineClues.size() == 1) {
                if (lineClues.get(0).getRunCount() == gameData.getQuestionBean().getWidth()) {
                    rowHints.add(rowHeadData.indexOf(lineClues));
                }
            }
        }
        for (List<LineClue> lineClues : colHeadData) {
            if (lineClues.size() == 1) {
                if (lineClues.get(0).getRunCount() == gameData.getQuestionBean().getHeight()) {
                    colHints.add(colHeadData.indexOf(lineClues));
                }
            }
        }
        if (rowHints.size() != 0) {
            hasHeadHint = true;
            return new Pair<>(rowHints.get(0), true);
        } else if (colHints.size() != 0) {
            hasHeadHint = true;
            return new Pair<>(colHints.get(0), false);
        } else {
            return null;
        }
    }

    public GameBoard getBoard() {
        return board;
    }

    /**
     * Matches the exact class only, so a subclass instance is not found; returns null when no
     * module matches.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T findModule(Class<T> moduleClass) {
        for (CellModule module : modules) {
            if (module.getClass() == moduleClass) {
                return (T) module;
            }
        }
        return null;
    }

    public GameRecordManager getHistory() {
        return history;
    }

    /**
     * Builds the helpers in a fixed order that sets callback priority and loads the persisted
     * tutorial flags. Each module is given this control only after every module is in the list.
     */
    public void init() {
        this.history = new GameRecordManager(context);
        checker = new AchievementTracker();
        ChallengeInfoProvider challengeInfoProvider = new ChallengeInfoProvider();
        modules.add(challengeInfoProvider);
        modules.add(new AutoSaveHandler());
        hintModule = new HintHandler();
        modules.add(hintModule);
        pauseModule = new FlagTracker();
        modules.add(history);
        modules.add(new FillErrorFeedback());
        modules.add(new MistakeTracker());
        modules.add(pauseModule);
        modules.add(checker);
        modules.add(new GameTimer());

        hasHeadHint = false;
        firstWrongPending = KvStore.getInstance().getBoolean("is_first_fill_wrong", false);
        firstHighlight = KvStore.getInstance().getBoolean("is_high_light_first_full", true);

        for (CellModule module : modules) {
            module.setControl(this);
        }

    }

    public enum Action {
        NEW_GAME,
        RESUME_GAME,
        RESTART_GAME,
        FILL,
        UNDO,
        AUTO_FILL_X,
        HINT,
        PAUSE,
        SECOND_TIME_GAME
    }

    /**
     * onStart2 receives the winning cell when the win animation starts and onFinish fires when it
     * completes. onDeath comes from onLose, and onAction follows a new, resumed or restarted game.
     */
    public interface ControlCallback {

        void onDeath();

        void onAction(Action action);

        void onFinish();

        void onStart2(int r, int c);
    }

}
