package com.minovex.business.game.nonogram.assist;

import com.minovex.business.game.nonogram.NonogramControl;

/**
 * A part of the game that NonogramControl registers and tells of each game event: cell taps,
 * focus, exit, a mistake reset and the start of a new, restarted or loaded game.
 */
public interface CellModule {
    void setControl(NonogramControl control);

    void onFocusChanged(boolean hasFocus);

    void onCellTapped(ActionTag tag, int row, int col, int btnType);

    /**
     * True when this module takes the tap, so the control does not fill the cell.
     */
    boolean isCellTapHandled(ActionTag tag, int row, int col, int btnType);

    /**
     * True when leaving the game should wait for this module.
     */
    boolean shouldBlockExit();

    void onDetach();

    void onMistakeReset();

    void onNewGame();

    void onRestartGame();

    void onLoadGame();
}
