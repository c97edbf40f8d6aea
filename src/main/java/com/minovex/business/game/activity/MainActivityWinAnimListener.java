/*
 * When the win animation ends, clears the activity's win-animation state, opens the result screen
 * for the given GameWin, and then hides and finishes the main activity after fixed delays.
 */
package com.minovex.business.game.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;

import com.minovex.common.utils.DelayUtils;
import com.minovex.data.bean.GameWin;

class MainActivityWinAnimListener extends AnimatorListenerAdapter {
    final MainActivity activity;
    final GameWin gameWin;

    MainActivityWinAnimListener(MainActivity activity, GameWin gameWin) {
        this.activity = activity;
        this.gameWin = gameWin;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.winAnimator = null;
        activity.inputBlocked = false;
        activity.winPlayed = false;
        GameResultActivity.start(activity, activity.binding.gameWinAnimView, gameWin);
        // The root is hidden after 500 ms on API 23 and above, or after 1000 ms below that. The
        // activity finishes at 1700 ms, but only if it is not already finishing.
        long delay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 500L : 1000L;
        DelayUtils.runDelayed(() -> activity.binding.getRoot().setVisibility(View.INVISIBLE), delay);
        DelayUtils.runDelayed(() -> {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }, 1700L);
    }
}
