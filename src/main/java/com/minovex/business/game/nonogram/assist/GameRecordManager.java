/*
 * Keeps a game's undo history as two parallel stacks, RecordStep moves and GameData snapshots, and
 * stores the steps as JSON in a file under files/record. The file name comes from a hash of the
 * puzzle's fixed clues and the game kind. pushStep adds a step together with a snapshot of the
 * control's data; undo pops both and returns a copy of the earlier state. The steps are written
 * when ActivityTracker reports false, on detach, and when GameDataManager reports a save, but only
 * if the source game is blank and changes are pending. onLoadGame reads the file on a worker
 * thread, replays the steps to rebuild snapshots, then posts a merge that places them under any
 * history pushed meanwhile. All file work runs on one shared single-thread executor, so writes and
 * deletes happen in the order they were submitted.
 */
package com.minovex.business.game.nonogram.assist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.minovex.ActivityTracker;
import com.minovex.business.game.GameBoard;
import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.HashUtils;
import com.minovex.crash.callback.BiCallback;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;
import com.minovex.save.GameDataManager;

import base.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameRecordManager extends BaseGameEventListener {
    /**
     * A false value triggers a save of pending steps.
     */
    private final BiCallback<Boolean, Activity> appVisibilityListener = (value, activity) -> {
        if (!value) {
            saveIfDirty();
        }
    };
    private final Context context;
    /**
     * Saves the in-memory steps against the source game only when the saved data is a non-empty,
     * unfinished game of the same mode and type. Saves of other games are ignored.
     */
    private final ValueCallback<GameData> gameDataListener = data -> {
        if (this.sourceGame != null && !this.sourceGame.isEmpty() && !data.isEmpty() && !data.isGameFinished()) {
            if (data.getGameMode() != this.sourceGame.getGameMode()
                    || data.getGameType() != this.sourceGame.getGameType()) {
                return;
            }
            saveRecord(this.sourceGame, this.steps);
        }
    };
    /**
     * Holds one snapshot per pushed step; index i is the state after step i.
     */
    private Stack<GameData> snapshots = new Stack<>();
    private GameData sourceGame;
    /**
     * Set by every change to the history and cleared when a write is queued, so repeated save
     * triggers queue only one write.
     */
    private boolean dirty;
    private Stack<RecordStep> steps = new Stack<>();
    /**
     * Static, so all instances share one lazily created thread.
     */
    private static ExecutorService executor;

    public GameRecordManager(Context context) {
        this.context = context;
    }

    /**
     * Type 1 toggles a fill: a filled cell is emptied and an empty one gets value. Type 2 clears
     * any fill and flips the 1-based hint slot, so value 3 flips index 2. Type 3 clears all hints
     * and the fill. Other types change nothing, and only type 1 checks for a missing cell.
     */
    private void applyStep(GameBoard gameBoard, int row, int col, RecordStep step) {
        CellData cell = gameBoard.getCell(row, col);
        switch (step.type) {
            case 1:
                if (cell != null) {
                    if (cell.getFilledNum() > 0) {
                        cell.setFilledNum(0);
                    } else {
                        cell.setFilledNum(step.value);
                    }
                }
                break;
            case 2:
                if (cell.getFilledNum() != 0) {
                    cell.setFilledNum(0);
                }
                cell.updateHint(step.value - 1, !cell.getHintNum()[step.value - 1]);
                break;
            case 3:
                boolean[] hintNum = cell.getHintNum();
                for (int i = 0; i < hintNum.length; ++i) {
                    cell.updateHint(i, false);
                }
                cell.setFilledNum(0);
        }
    }

    /**
     * When either coordinate list is empty, the start cell is used (startX as the row). The lists
     * are read pairwise by index, so listY needs at least as many entries as listX.
     */
    private void applyStepToCells(GameBoard gameBoard, RecordStep step) {
        if (step.listY.size() == 0 || step.listX.size() == 0) {
            applyStep(gameBoard, step.startX, step.startY, step);
        }
        for (int i = 0; i < step.listX.size(); i++) {
            applyStep(gameBoard, step.listX.get(i), step.listY.get(i), step);
        }
    }

    /**
     * Returns null when there are no steps; otherwise one snapshot per step in step order.
     */
    private Stack<GameData> replaySteps(GameData sourceGame, Stack<RecordStep> steps) {
        if (steps == null || steps.size() == 0) {
            return null;
        }
        final int stepCount = steps.size();
        GameBoard board = new GameBoard(sourceGame);
        Stack<GameData> data = new Stack<>();
        for (int i = 0; i < stepCount; i++) {
            RecordStep step = steps.get(i);
            applyStepToCells(board, step);
            // A clone is taken after each step, so each snapshot is independent of the steps that
            // follow.
            GameData copyGame = sourceGame.clone();
            data.push(copyGame);
        }
        return data;
    }

    private static void runInBackground(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(runnable);
    }

    private void saveRecord(GameData game, Stack<RecordStep> steps) {
        if (game == null) {
            return;
        }
        if (steps == null || steps.isEmpty()) {
            return;
        }
        if (sourceGame == null) {
            return;
        }
        // Steps are only meaningful replayed from a blank board, so a source taken from a partly
        // played game is never saved.
        if (!isClear(sourceGame)) {
            logMessage("sudoku data not clear, no save record");
            return;
        }
        if (!dirty) {
            logMessage("sudoku data not dirt, no save record");
            return;
        }
        // Cleared before queuing, so calls arriving before the write finishes do not queue it
        // again.
        dirty = false;
        @SuppressWarnings("unchecked")
        final Stack<RecordStep> finalSteps = (Stack<RecordStep>) steps.clone();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    long t = System.currentTimeMillis();
                    writeRecordFile(context, game, finalSteps);
                    logMessage("encode to json: time " + (System.currentTimeMillis() - t) + "  step:" + finalSteps.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the file with the whole step stack as JSON, encoded with the platform default
     * charset. Failures are printed and swallowed.
     */
    public static void writeRecordFile(Context context, GameData game, Stack<RecordStep> steps) {
        try {
            File file = recordFile(context, game);
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            String json = new Gson().toJson(steps);
            byte[] bytes = json.getBytes();
            bos.write(bytes);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes to's elements from index skipTop upward onto from, keeping their order above from's
     * elements. For example, from [a,b] and to [c,d] with skipTop 0 give [a,b,c,d].
     */
    private <T> Stack<T> appendStack(Stack<T> from, Stack<T> to, int skipTop) {
        final int count = to.size();
        for (int i = skipTop; i < count; i++) {
            from.push(to.get(i));
        }
        return from;
    }

    /**
     * True only when no cell has a positive fill or any hint set. An empty cell list counts as
     * clear.
     */
    private boolean isClear(GameData game) {
        List<CellData> dataList = game.getCellDataList();
        for (CellData data : dataList) {
            if (data.getFilledNum() > 0) {
                return false;
            }
            boolean[] hints = data.getHintNum();
            for (boolean b : hints) {
                if (b) {
                    return false;
                }
            }
        }
        return true;
    }

    private void loadRecord() {
        GameData sourceGame = control.getGameData();
        if (sourceGame == null) {
            return;
        }
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    long t = System.currentTimeMillis();
                    File file = recordFile(context, sourceGame);
                    if (!file.exists()) {
                        return;
                    }
                    FileInputStream fis = new FileInputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    int len;
                    byte[] bytes = new byte[1024];
                    StringBuilder builder = new StringBuilder();
                    while ((len = bis.read(bytes)) != -1) {
                        builder.append(new String(bytes, 0, len));
                    }
                    bis.close();
                    logMessage("decode from json: read time " + (System.currentTimeMillis() - t));
                    Gson gson = new Gson();
                    Type type = new RecordStackTypeToken().getType();
                    Stack<RecordStep> tempSteps;
                    tempSteps = gson.fromJson(builder.toString(), type);
                    if (tempSteps == null || tempSteps.isEmpty()) {
                        return;
                    }
                    // Replay starts from a reset copy, matching the blank board that saving
                    // requires.
                    GameData copyData = sourceGame.clone();
                    copyData.reset();
                    final Stack<GameData> sudokuDataStack =
                            replaySteps(copyData, tempSteps);

                    // The merge runs in the posted task rather than on the worker, so the stacks
                    // are changed outside the background thread.
                    DelayUtils.post(() -> {
                        // Loaded snapshots go underneath any pushed while loading. The in-memory
                        // steps are appended to the loaded ones in the same way.
                        appendStack(sudokuDataStack, snapshots, 0);
                        snapshots = sudokuDataStack;
                        if (snapshots.size() > 0) {
                            // The source becomes a blank copy, the board the loaded steps replay
                            // from.
                            GameRecordManager.this.sourceGame = copyData.clone();
                            GameRecordManager.this.sourceGame.reset();
                        }

                        appendStack(tempSteps, GameRecordManager.this.steps, 0);
                        GameRecordManager.this.steps = tempSteps;
                    });
                    logMessage("decode from json: time " + (System.currentTimeMillis() - t) + "  step:" + snapshots.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a string with '0' for each editable cell and the answer for each fixed cell, so the
     * hash identifies the puzzle, not the progress. The name is prefixed by the dc date (with '/'
     * turned to '-') when one is set, by activeId_shardId for active games, or by "normal_"
     * otherwise. A dc game without a date uses the bare hash.
     */
    private static File recordFile(Context context, GameData game) {
        List<CellData> dataList = game.getCellDataList();
        StringBuilder builder = new StringBuilder();
        for (CellData data : dataList) {
            if (data.isCanEdit()) {
                builder.append('0');
            } else {
                builder.append(data.getAnswerNum());
            }
        }
        String md5 = HashUtils.hash(builder.toString());
        if (game.isDc()) {
            if (!TextUtils.isEmpty(game.getDcDate())) {
                String name = game.getDcDate().replace("/", "-") + "_" + md5;
                md5 = name;
            }
        } else if (game.isActive()) {
            md5 = game.getActiveId() + "_" + game.getActiveShardId() + "_" + md5;
        } else {
            md5 = "normal_" + md5;
        }
        String dataPath = context.getFilesDir().getAbsolutePath();
        File recordFolder = new File(dataPath, "record");
        if (!recordFolder.exists()) {
            recordFolder.mkdirs();
        }
        return new File(recordFolder, md5);
    }

    private void pushSnapshot() {
        snapshots.push(control.copyGameData());
    }

    /**
     * With more than one snapshot, drops the top and returns a copy of the new top. With exactly
     * one, drops it and returns a copy of the source game. With none, deletes the record and
     * returns null. For example, after two steps, undo returns s1, then the source, then null.
     * Copies keep callers from editing the history.
     */
    public GameData undo() {
        if (snapshots.size() > 1) {
            snapshots.pop();
            GameData top = snapshots.peek();
            if (!steps.isEmpty()) {
                steps.pop();
            }
            dirty = true;
            return top.clone();
        } else if (snapshots.size() == 1) {
            snapshots.pop();
            if (!steps.isEmpty()) {
                steps.pop();
            }
            dirty = true;
            return sourceGame.clone();
        }
        clearRecord(sourceGame);
        return null;
    }

    /**
     * Listeners are registered only when a context was given; onDetach removes them.
     */
    @Override
    public void setControl(NonogramControl control) {
        super.setControl(control);
        if (context == null) {
            return;
        }
        ActivityTracker.getInstance().addForegroundListener(appVisibilityListener);
        GameDataManager.getInstance().addSaveListener(gameDataListener);
    }

    @Override
    public boolean shouldBlockExit() {
        return false;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // Gaining focus drops the history of the current game and deletes its file.
        if (hasFocus) {
            clearRecord(control.getGameData());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        saveIfDirty();
        ActivityTracker.getInstance().removeForegroundListener(appVisibilityListener);
        GameDataManager.getInstance().removeSaveListener(gameDataListener);
    }

    /**
     * Keeps the latest snapshot's mistake count in line with MistakeTracker's reset value,
     * MAX_MISTAKES - 1 (2 by default).
     */
    @Override
    public void onMistakeReset() {
        if (snapshots.isEmpty()) {
            return;
        }
        GameData top = snapshots.peek();
        if (top != null) {
            top.setMistake(MistakeTracker.MAX_MISTAKES - 1);
        }
    }

    @Override
    public void onNewGame() {
        snapshots.clear();
        steps.clear();
        dirty = true;
        // The new game becomes the source, and any stale record for it is deleted.
        sourceGame = control.getGameData().clone();
        clearRecord(sourceGame);
    }

    @Override
    public void onRestartGame() {
        if (sourceGame != null) {
            GameData current = control.getGameData();
            // A dc source is deleted. When only the new game is dc, the old steps are saved,
            // subject to saveRecord's guards. When neither is dc, the old record is deleted.
            if (sourceGame.isDc() || current.isDc()) {
                if (sourceGame.isDc()) {
                    clearRecord(sourceGame);
                } else {
                    saveRecord(sourceGame, steps);
                }
            } else {
                clearRecord(sourceGame);
            }
        }
        steps = new Stack<>();
        snapshots.clear();
        dirty = true;
        sourceGame = control.getGameData().clone();
        clearRecord(sourceGame);
    }

    @Override
    public void onLoadGame() {
        snapshots = new Stack<>();
        snapshots.clear();
        steps.clear();
        dirty = true;
        // The file of a previous dc game is dropped before loading the current one. loadRecord
        // reads the control's game data itself.
        if (sourceGame != null && sourceGame.isDc()) {
            clearRecord(sourceGame);
        }
        loadRecord();
        sourceGame = control.getGameData().clone();
    }

    /**
     * Uses the current game data only to name the file. Clue cells give the same name as for the
     * source game.
     */
    void saveIfDirty() {
        if (control == null) {
            return;
        }
        saveRecord(control.getGameData(), steps);
    }

    @Override
    public void onCellTapped(ActionTag tag, int fromRow, int fromCol, int btnType) {
    }

    @Override
    public boolean isCellTapHandled(ActionTag tag, int row, int col, int btnType) {
        return false;
    }

    /**
     * The in-memory stacks are cleared at once. The delete is queued behind any earlier write for
     * the same file.
     */
    public void clearRecord(GameData game) {
        if (game == null) {
            return;
        }
        snapshots.clear();
        steps.clear();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                File file = recordFile(context, game);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    /**
     * Both stacks must hold entries.
     */
    public boolean canUndo() {
        return snapshots != null
                && snapshots.size() != 0
                && steps != null
                && steps.size() != 0;
    }

    void logMessage(String message) {
        Logger.debug("SudokuRecord", message);
    }

    /**
     * The step and its snapshot are pushed together to keep the stacks parallel. The snapshot
     * captures the control's data as it is at call time.
     */
    public void pushStep(RecordStep recordStep) {
        dirty = true;
        steps.push(recordStep);
        pushSnapshot();
    }

    /**
     * Serialized by Gson. type follows applyStep's cases; startX and startY are used when either
     * list is empty; listX and listY are paired by index.
     */
    public static class RecordStep {
        public int type;
        public int startX;
        public int startY;
        public int value;
        public List<Integer> listX = new ArrayList<>();
        public List<Integer> listY = new ArrayList<>();
    }
}
