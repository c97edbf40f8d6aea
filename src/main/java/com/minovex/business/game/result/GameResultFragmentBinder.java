/*
 * Sets a GameResultFragment's viewModel field from outside the fragment through one static method.
 */
package com.minovex.business.game.result;

import com.minovex.business.game.result2.ResultViewModel;

public final class GameResultFragmentBinder {

    public static void setViewModel(GameResultFragment fragment, ResultViewModel vm){
        fragment.viewModel = vm;
    }
}
