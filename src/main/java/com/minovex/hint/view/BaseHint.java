/*
 * Base for hint steps driven by HintSequenceManager: subclasses fill the shared fields from a hint
 * state, draw on smartHintView in show and undo that in hide. setBlinkVisible toggles the
 * blinkViews and keeps the looping alpha animators started for them.
 */
package com.minovex.hint.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.minovex.business.game.view.CellRenderer;
import com.minovex.business.game.view.ClueRenderer;
import com.minovex.business.smarthint.bean.SmartHintResult;
import com.minovex.business.smarthint.view.NonogramSmartHintView;
import com.minovex.data.bean.Grid;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseHint {
    protected NonogramSmartHintView smartHintView;
    protected Grid<CellRenderer> cellDrawables;
    protected List<ClueRenderer> rowHeadDrawables;
    protected List<ClueRenderer> colHeadDrawables;
    protected Context context;
    protected SmartHintResult hintData;
    /**
     * Set by subclasses that register a fill callback, and passed to resetState when they hide.
     */
    protected boolean highlightActive;
    protected List<ImageView> blinkViews;
    private final List<ObjectAnimator> blinkAnimators = new ArrayList<>();

    private void startBlink(View target, long duration, int delay) {
        // Alpha runs 1, 0, 1 each cycle and repeats forever. The animator is kept so that it is
        // cancelled when the blink views are shown again or hidden.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1, 0, 1);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimators.add(animator);
        animator.start();
    }

    /**
     * Cancels and drops the animators from any earlier call before doing anything else, so
     * repeated calls do not stack endless animations; blinkViews must be set first.
     */
    protected void setBlinkVisible(boolean visible) {
        for (ObjectAnimator animator : blinkAnimators) {
            animator.cancel();
        }
        blinkAnimators.clear();
        // Delay example with three views: index 0 waits 3*100-1 = 299 ms, index 1 199 ms, index 2
        // 99 ms; indexOf returns the first match, so a view listed twice gets one delay.
        for (ImageView img : blinkViews) {
            if (visible) {
                img.setVisibility(View.VISIBLE);
                // later views in the list start blinking earlier
                startBlink(img, 1_000, (blinkViews.size() - blinkViews.indexOf(img)) * 100 - 1);
            } else {
                img.setVisibility(View.INVISIBLE);
            }
        }
    }

    public abstract void show();

    public abstract void hide();
}
