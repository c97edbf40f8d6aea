/*
 * Implements the board view's click callback and holds the NonogramControl it was built with, one
 * per bindView call.
 */
package com.minovex.business.game.nonogram;

import com.minovex.business.game.view.GameBoardView;

public final class ControlClickListener implements GameBoardView.ClickListener {
    public final NonogramControl control;

    public ControlClickListener(NonogramControl control) {
        this.control = control;
    }

}
