/*
 * When the preview transition ends, shows the real result board frame and the top banner and hides
 * the animated background view. It does nothing once the fragment's binding is gone.
 */
package com.minovex.business.game.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GameResultAnimListener extends AnimatorListenerAdapter {
    final GameResultFragment fragment;

    GameResultAnimListener(GameResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.binding == null) {
            return;
        }
        fragment.binding.gameResultNonogramFl.setVisibility(View.VISIBLE);
        fragment.binding.animNonogramBgView.setVisibility(View.INVISIBLE);
        fragment.binding.topBannerTv.setVisibility(View.VISIBLE);
    }
}
