/*
 * Shared base for the guide steps: each subclass fills the protected view and controller fields in
 * its constructor and then uses these helpers. fillAnswers writes the correct answer into every
 * editable cell of the fillAreas rectangles and records each change in the game's fill order.
 * startFingerAnimation moves a pointer view back and forth between two window points, shifted by
 * the safe-top inset found above nonogramView, and keeps at most one such animation per step.
 * setViewHeight pins a view's height at its current width.
 */
package com.minovex.business.guide.quiz;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.minovex.business.game.GameBoard;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.guide.GuideManager;
import com.minovex.business.guide.view.AutoPlayTextView;
import com.minovex.business.guide.view.GuideNonogramView;
import com.minovex.business.guide.view.GuideTeachView;
import com.minovex.business.game.view.NonogramInputView;
import com.minovex.common.view.SafeTopFrameLayout;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;

import java.util.List;

@SuppressWarnings("unused")
public abstract class BaseGuideStep implements GuideStep {
    public GuideNonogramView nonogramView;
    protected NonogramInputView inputView;
    protected GuideTeachView teachView;
    protected AutoPlayTextView textView;
    protected GuideManager controller;
    protected TextView tipLabel;
    /**
     * Rectangles of cells with inclusive bounds that fillAnswers completes; null makes fillAnswers
     * do nothing.
     */
    protected List<GuideArea> fillAreas;
    protected List<GuideArea> selectAreas;
    /**
     * The last animation started by startFingerAnimation; it is cancelled before a new one
     * replaces it.
     */
    private AnimatorSet animatorSet;

    /**
     * Returns 0 when nonogramView is null or neither it nor any ancestor is a SafeTopFrameLayout.
     */
    private int safeTopHeight() {
        SafeTopFrameLayout safeTopLayout = findSafeTopLayout(nonogramView);
        return safeTopLayout != null ? safeTopLayout.getSafeTop() : 0;
    }

    private SafeTopFrameLayout findSafeTopLayout(View view) {
        if (view == null) return null;
        if (view instanceof SafeTopFrameLayout) {
            return (SafeTopFrameLayout) view;
        }
        // The window's root view has a ViewRootImpl, not a View, as its parent: the chain ends there.
        return view.getParent() instanceof View ? findSafeTopLayout((View) view.getParent()) : null;
    }

    /**
     * 填入正确答案
     *
     * @param data 需要被填充的GameData
     */
    @SuppressWarnings("all")
    @Override
    public void fillAnswers(GameData data) {
        if (fillAreas == null) return;
        GameBoard board = new GameBoard(data);
        for (GuideArea area : fillAreas) {
            int fromX = area.getLeft();
            int fromY = area.getTop();
            int toX = area.getRight();
            int toY = area.getBottom();
            // Bounds are inclusive: an area (0, 0, 3, 0) visits x 0 to 3 at y 0, four cells.
            for (int x = fromX; x <= toX; ++x)
                for (int y = fromY; y <= toY; ++y) {
                    CellData cell = board.getCell(x, y);
                    // Cells already holding the answer are skipped, so a second call adds no
                    // duplicate fill-order entries; cells that cannot be edited are never changed.
                    if (cell.isCanEdit() && cell.getFilledNum() != cell.getAnswerNum()) {
                        cell.setFilledNum(cell.getAnswerNum());
                        data.addFillOrder(x, y);
                    }
                }
        }
    }

    protected AnimatorSet startFingerAnimation(View fingerView, float fromX, float toX, float fromY, float toY) {
        if (animatorSet != null) animatorSet.cancel();
        animatorSet = new AnimatorSet();
        int safeTop = safeTopHeight();
        // The Y values arrive as window coordinates, so the safe-top height is subtracted first;
        // each animator starts at the to point and, with REVERSE and INFINITE repeats, swings
        // between both points until cancelled.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(fingerView, View.TRANSLATION_Y, toY - safeTop, fromY - safeTop);
        translationY.setRepeatMode(ValueAnimator.REVERSE);
        translationY.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator translationX = ObjectAnimator.ofFloat(fingerView, View.TRANSLATION_X, toX, fromX);
        translationX.setRepeatMode(ValueAnimator.REVERSE);
        translationX.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.playTogether(translationY, translationX);
        // 750 ms per leg, applied to both child animators.
        animatorSet.setDuration(750);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();

        return animatorSet;
    }

    protected void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // getWidth() is 0 until the view is laid out, so callers run this through post();
        // getLayoutParams() must not be null here.
        layoutParams.height = height;
        layoutParams.width = view.getWidth();
        view.setLayoutParams(layoutParams);
    }
}
