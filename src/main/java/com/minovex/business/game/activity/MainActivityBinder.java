/*
 * Sets a MainActivity's gameController field to a given GameViewModel through one static method
 * called from outside the activity.
 */
package com.minovex.business.game.activity;

import com.minovex.business.game.result2.GameViewModel;

public final class MainActivityBinder {
    public static void injectBoardHelper(MainActivity activity, GameViewModel viewModel){
        activity.gameController = viewModel;

    }
}
