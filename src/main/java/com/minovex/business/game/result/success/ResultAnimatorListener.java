/*
 * Runs when the background growth animation ends. It swaps the animated background for the real
 * framed puzzle layout and shows the title banner, but does nothing once the fragment's binding is
 * null after its view has been destroyed.
 */
package com.minovex.business.game.result.success;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ResultAnimatorListener extends AnimatorListenerAdapter {

    final GameResultFragment fragment;

    ResultAnimatorListener(GameResultFragment fragment) {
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
