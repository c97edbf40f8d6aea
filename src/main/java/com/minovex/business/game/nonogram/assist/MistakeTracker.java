/*
 * Counts wrong fills in the game data and reports the count to registered listeners. On each tap,
 * a non-empty cell whose fill differs from its answer raises the count, logs progress and, outside
 * classic mode, is overwritten with the answer. Empty or correct cells clear the hasMistake flag.
 * A reset sets the count to MAX_MISTAKES - 1 for mistake-limited games. New, restart and load
 * events rebroadcast the count.
 */
package com.minovex.business.game.nonogram.assist;

import com.minovex.business.game.GameBoard;
import com.minovex.business.game.GameType;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;

import java.util.HashSet;
import java.util.Set;

public class MistakeTracker extends BaseGameEventListener {
    /**
     * Public and mutable; GameRecordManager also reads it for resets.
     */
    public static int MAX_MISTAKES = 3;
    /**
     * A set, so a listener added twice is called once. This class has no way to remove one.
     */
    private final Set<ValueCallback<Integer>> listeners = new HashSet<>();
    boolean hasMistake = false;
    private boolean mistakeEnabled = true;

    private void notifyListeners() {
        GameData gameData = control.getGameData();
        int val = gameData.getMistake();
        for (ValueCallback<Integer> listener : listeners) {
            listener.accept(val);
        }
    }

    @Override
    public boolean isCellTapHandled(ActionTag tag, int row, int col, int btnType) {
        return false;
    }

    @Override
    public boolean shouldBlockExit() {
        return false;
    }

    @Override
    public void onCellTapped(ActionTag tag, int row, int col, int btnType) {
        final GameBoard gameBoard = control.getBoard();
        GameData gameData = gameBoard.getGameData();
        CellData cellData = gameBoard.getCell(row, col);

        // A fill of 0 means the cell is empty.
        if (cellData.getFilledNum() == 0 || cellData.getFilledNum() == cellData.getAnswerNum()) {
            hasMistake = false;
            return;
        }

        hasMistake = true;

        gameData.setMistake(gameData.getMistake() + 1);
        GameType gameType = gameData.getGameType();
        NonogramPuzzleAnalyze.getInstance().logGameProgress(gameType.getName());
        // For example, with answer 4 and fill 2, the count rises by one and the cell is set to 4.
        if (!gameData.isClassicMode()) {
            cellData.setFilledNum(cellData.getAnswerNum());
        }

        notifyListeners();
    }

    @Override
    public void onMistakeReset() {
        GameData gameData = control.getGameData();
        if (gameData == null) {
            return;
        }
        if (gameData.getDescribe().isMistakeLimited()) {
            // With MAX_MISTAKES at 3 the count becomes 2, so one more mistake reaches 3.
            gameData.setMistake(MAX_MISTAKES - 1);
        }

        notifyListeners();
    }

    @Override
    public void onNewGame() {
        notifyListeners();
    }

    @Override
    public void onRestartGame() {
        notifyListeners();
    }

    @Override
    public void onLoadGame() {
        notifyListeners();
    }

    public void addListener(ValueCallback<Integer> listener) {
        listeners.add(listener);
    }

    public int getMistakeCount() {
        GameData gameData = control.getGameData();
        if (gameData == null) {
            return 0;
        }
        return gameData.getMistake();
    }

    /**
     * 是否填错
     */
    public boolean hasMistake() {
        return hasMistake;
    }

    public boolean isMistakeEnabled() {
        final GameData gameData = control.getGameData();
        if (gameData == null) {
            return mistakeEnabled;
        } else if (gameData.getDescribe().isMistakeLimited() && gameData.isActive()) {
            return true;
        }
        return mistakeEnabled;
    }

    public void setMistakeEnabled(boolean mistakeEnabled) {
        this.mistakeEnabled = mistakeEnabled;
    }
}
