/*
 * Stores a ResultViewModel in a GameResultActivity's resultPresenter field through one static
 * method, so the activity receives it from outside.
 */
package com.minovex.business.game.activity;

import com.minovex.business.game.result2.ResultViewModel;

public final class GameResultActivityBinder {
    public static void injectResultHelper(GameResultActivity activity, ResultViewModel viewModel){
        activity.resultPresenter = viewModel;
    }
}
