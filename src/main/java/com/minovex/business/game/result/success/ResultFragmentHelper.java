/*
 * Gives a public way to set the package-private `viewModel` field of any `GameResultFragment`.
 */
package com.minovex.business.game.result.success;

import com.minovex.business.game.result2.ResultViewModel;

/**
 * 为 GameResultFragment 设置 ViewModel
 */
public final class ResultFragmentHelper {
    public static void setViewModel(GameResultFragment fragment, ResultViewModel vm) {
        fragment.viewModel = vm;
    }
}
