/*
 * Second hint step: for fillable hints it passes straight to the next step. Otherwise it
 * highlights the hinted area, shows the big finger, passes the primary cells as X cells and waits
 * for the player to finish the fill on the hint view. That fill callback writes the filled cells
 * onto the board and then calls replayCurrent, which hides the step, clears the sequence and fires
 * the manager's listener.
 */
package com.minovex.hint.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.view.NonogramView;
import com.minovex.business.smarthint.bean.SmartHintState;
import com.minovex.business.smarthint.bean.SmartHintStep;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.TextHighlightUtil;
import com.minovex.hint.flow.HintSequenceManager;

import java.util.List;

public class Step2Hint extends BaseHint {
    private final View clickTarget;
    private final TextView hintText;
    private final NonogramView boardView;

    public Step2Hint(Context context, SmartHintState state, View clickTarget, TextView hintText, NonogramView boardView, List<ImageView> blinkViews) {
        this.context = context;
        this.clickTarget = clickTarget;
        this.hintText = hintText;
        this.boardView = boardView;
        smartHintView = state.getHintView();
        cellDrawables = state.getHintLiveData();
        hintData = state.getResult();
        rowHeadDrawables = state.getHintCells();
        colHeadDrawables = state.getExtraCells();
        this.blinkViews = blinkViews;
    }

    @Override
    public void show() {
        // skipStep hides this step, shows the next one and logs a skip event; hint_2_scr is not
        // logged in that case.
        if (hintData.isFillable()) {
            HintSequenceManager.getInstance().skipStep();
            return;
        }
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("hint_2_scr", "game_scr");
        smartHintView.setCellDrawableGrid(cellDrawables);
        smartHintView.setSolveNumberIndexList(hintData.getHeadIndices());
        List<List<SmartHintStep>> stepBeans = hintData.getStepGroups();

        // With step groups only the first group's line is highlighted; without them both the line
        // hints and the cell hints are.
        if (stepBeans != null) {
            smartHintView.setHighLightTipArea(hintData.getFirstGroupLine());
        } else {
            smartHintView.setHighLightTipArea(hintData.getLineHints());
            smartHintView.setHighLightAllTipArea(hintData.getCellHints());
        }
        smartHintView.setSolveStepBeanList(stepBeans);

        // Past the early return the hint is never fillable, so this block and the one below always
        // run.
        if (!hintData.isFillable()) {
            smartHintView.setShowBigFingerImg(true);
            smartHintView.setXSolveBeanList(hintData.getPrimaryCells());
            smartHintView.setDrawXView(true);
            smartHintView.setNeedDrawGridInHighLightArea(true);
        }

        smartHintView.invalidate();
        smartHintView.startFingerAnimation();

        setHintText();

        if (!hintData.isFillable()) {
            highlightActive = true;
            setBlinkVisible(false);
            // The second argument to fillCells is 1 here, while Step3Hint and Step4Hint pass 2.
            smartHintView.setFillFinishCallback((stack) -> {
                boardView.fillCells(stack, 1, true);
                HintSequenceManager.getInstance().replayCurrent();
            });
        }
    }

    @Override
    public void hide() {
        clickTarget.setOnClickListener(null);
        setBlinkVisible(false);
        if (smartHintView != null) {
            smartHintView.setOnViewClickCallback(null);
            // highlightActive is true once show has reached the non-fillable branch, so resetState
            // receives true then.
            smartHintView.resetState(highlightActive);
        }
    }

    /**
     * Builds text only when there are no step groups; with groups both strings stay null, the
     * method returns, and hintText keeps whatever it showed before. The o or x phrase is inserted
     * into the step4 format and its first occurrence is coloured, falling back to plain text if
     * highlighting throws.
     */
    protected void setHintText() {
        List<List<SmartHintStep>> stepBeans = hintData.getStepGroups();
        String fullText = null;
        String stepText = null;
        if (stepBeans == null) {
            if (hintData.isFillable()) {
                stepText = context.getString(R.string.nonogram_smart_hint_step4_o);
            } else {
                stepText = context.getString(R.string.nonogram_smart_hint_step4_x);
            }
            fullText = context.getString(R.string.nonogram_smart_hint_step4, stepText);
        }

        if (fullText == null || stepText == null) {
            return;
        }
        try {
            SpannableStringBuilder spannableText = TextHighlightUtil.highlightFirstMatch(fullText, stepText, Color.parseColor("#FF6A4A"));
            hintText.setText(spannableText);
        } catch (Exception e) {
            hintText.setText(fullText);
        }

    }
}
