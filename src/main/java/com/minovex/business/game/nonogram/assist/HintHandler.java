/*
 * Keeps the shared hint count held by HintManager. A tap tagged as a hint consumes one hint and
 * raises the game's hint-used count. New games and restarts grant one free hint when none remain.
 * A hint-tagged tap on an already correct cell is reported as handled.
 */
package com.minovex.business.game.nonogram.assist;

import androidx.lifecycle.LiveData;

import com.minovex.business.game.nonogram.HintManager;
import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;

public class HintHandler extends BaseGameEventListener {

    private boolean skipNextTap;

    private GameData getGameData() {
        return control.getGameData();
    }

    /**
     * Assigns the field directly, with the same effect as the base method.
     */
    @Override
    public void setControl(NonogramControl control) {
        this.control = control;
    }

    @Override
    public void onCellTapped(ActionTag tag, int row, int col, int btnType) {
        // The flag clears itself, so exactly one tap is ignored, whatever its tag.
        if (skipNextTap) {
            skipNextTap = false;
            return;
        }

        if (tag.equals(ActionTag.ofClass(HintHandler.class))) {
            consumeHint();
        }
    }

    @Override
    public boolean isCellTapHandled(ActionTag tag, int row, int col, int btnType) {
        if (!tag.equals(ActionTag.ofClass(HintHandler.class))) {
            return false;
        }
        // Answers true only for hint-tagged taps on a cell whose fill already matches its answer.
        CellData cellData = control.getBoard().getCell(row, col);
        return cellData.getAnswerNum() == cellData.getFilledNum();
    }

    @Override
    public void onNewGame() {
        // A count of 0 becomes 1 and is logged as a free hint; a count of 2 is left alone.
        int hintCount = getHintCount();
        if (hintCount <= 0) {
            setHintCount(1);
            NonogramPuzzleAnalyze.getInstance().logProgressEvent("hint", "free", 1, 1);
        }
    }

    @Override
    public void onLoadGame() {

    }

    @Override
    public void onRestartGame() {
        int hintCount = getHintCount();
        if (hintCount <= 0) {
            setHintCount(1);
            NonogramPuzzleAnalyze.getInstance().logProgressEvent("hint", "free", 1, 1);
        }
    }

    @Override
    public boolean shouldBlockExit() {
        return false;
    }

    public int getHintCount() {
        LiveData<Integer> liveData = HintManager.getInstance().getHintCount();
        // A missing LiveData or an unset value both read as 0.
        if (liveData == null) {
            return 0;
        }
        Integer count = liveData.getValue();
        if (count == null) {
            return 0;
        }

        return count;
    }

    public void setHintCount(int hintCount) {
        HintManager.getInstance().setHintCount(hintCount);
    }

    /**
     * 跳过下一次CellTap事件
     */
    public void setSkipNextTap(boolean skip) {
        this.skipNextTap = skip;
    }

    public void consumeHint() {
        setHintCount(getHintCount() - 1);
        getGameData().incrHintUsedCount();
        // The logged count is read back from HintManager after the update.
        NonogramPuzzleAnalyze.getInstance().logPuzzleOperation("hint", "game_scr", 1, getHintCount());
    }

}
