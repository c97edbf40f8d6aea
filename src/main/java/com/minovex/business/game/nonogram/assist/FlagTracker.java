/*
 * Holds a bitmask of flags. Adding or removing bits calls the change hook only when the mask
 * switches between empty and non-empty. New games and restarts also call it.
 */
package com.minovex.business.game.nonogram.assist;

public class FlagTracker extends BaseGameEventListener {
    private int flags;

    @Override
    public void onCellTapped(ActionTag tag, int row, int col, int btnType) {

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
    public void onLoadGame() {

    }

    @Override
    public void onNewGame() {
        notifyFlagsChanged();
    }

    @Override
    public void onRestartGame() {
        notifyFlagsChanged();
    }

    /**
     * Starting from 0, addFlags(2) gives 2 and notifies; a following addFlags(4) gives 6 and does
     * not notify.
     */
    public void addFlags(int flag) {
        final boolean previous = hasFlags();
        flags |= flag;
        if (previous != hasFlags()) {
            notifyFlagsChanged();
        }
    }

    public boolean hasFlags() {
        return flags != 0;
    }

    /**
     * From 6, removeFlags(2) leaves 4 with no notice; removeFlags(4) then leaves 0 and notifies.
     */
    public void removeFlags(int flag) {
        final boolean previous = hasFlags();
        flags &= ~flag;
        if (previous != hasFlags()) {
            notifyFlagsChanged();
        }
    }

    private void notifyFlagsChanged() {

    }
}
