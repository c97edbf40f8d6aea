/*
 * Implements every CellModule event as a no-op, so subclasses override only the events they need.
 * isCellTapHandled and shouldBlockExit return false by default.
 */
package com.minovex.business.game.nonogram.assist;

import com.minovex.business.game.nonogram.NonogramControl;

public abstract class BaseGameEventListener implements CellModule {
    /**
     * Stays null until setControl runs. Subclasses dereference it in their handlers, so setControl
     * must be called first.
     */
    protected NonogramControl control;

    @Override
    public void setControl(NonogramControl control) {
        this.control = control;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // do nothing
    }

    @Override
    public void onCellTapped(ActionTag tag, int row, int col, int btnType) {
        // do nothing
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
    public void onDetach() {
        // do nothing
    }

    @Override
    public void onMistakeReset() {
        // do nothing
    }

    @Override
    public void onNewGame() {
        // do nothing
    }

    @Override
    public void onRestartGame() {
        // do nothing
    }

    @Override
    public void onLoadGame() {
        // do nothing
    }
}
