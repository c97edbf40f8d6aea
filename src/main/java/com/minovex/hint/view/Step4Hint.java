/*
 * Fourth hint step, always a fill step: it highlights the hinted line and cells on the hint view,
 * sets the step list and head indices, runs the finger animation and waits for the player to
 * finish the fill. The fill callback writes the cells to the board and then calls replayCurrent,
 * which hides this step, clears the sequence and fires the manager's listener.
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

public class Step4Hint extends BaseHint {
    private final View clickTarget;
    private final TextView hintText;
    private final NonogramView boardView;

    public Step4Hint(Context context, SmartHintState state, View clickTarget, TextView hintText, NonogramView boardView, List<ImageView> blinkViews) {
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
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("hint_3_scr", "game_scr");
        smartHintView.setCellDrawableGrid(cellDrawables);
        List<List<SmartHintStep>> stepBeans = hintData.getStepGroups();

        smartHintView.setSolveStepBeanList(stepBeans);
        smartHintView.setHighLightTipArea(hintData.getLineHints());
        smartHintView.setHighLightAllTipArea(hintData.getCellHints());

        List<Integer> indexList = hintData.getHeadIndices();
        smartHintView.setSolveNumberIndexList(indexList);

        smartHintView.setNeedDrawGridInHighLightArea(true);
        if (hintData.isRowHint()) {
            smartHintView.setRowHeadDrawableList(rowHeadDrawables);
        } else {
            smartHintView.setColHeadDrawableList(colHeadDrawables);
        }


        smartHintView.invalidate();
        smartHintView.startFingerAnimation();

        setHintText();
        // fillCells is asked to write the cells before replayCurrent runs, so the board update
        // comes ahead of the listener.
        smartHintView.setFillFinishCallback((stack) -> {
            boardView.fillCells(stack, 2, true);
            HintSequenceManager.getInstance().replayCurrent();
        });
        setBlinkVisible(false);
        smartHintView.setShowBigFingerImg(true);
        // Set on every show, so after show, hide passes true to resetState.
        highlightActive = true;
    }

    @Override
    public void hide() {
        // Unlike Step1Hint to Step3Hint, hide leaves the view's click callback in place, and show
        // never sets one.
        clickTarget.setOnClickListener(null);
        setBlinkVisible(false);
        if (smartHintView != null) {
            smartHintView.resetState(highlightActive);
        }
    }

    /**
     * Picks the o phrase for fillable hints and the x phrase otherwise, inserts it into the step4
     * format and colours its first occurrence #FF6A4A; if highlighting throws, the plain formatted
     * string is shown.
     */
    protected void setHintText() {
        String stepText;

        if (hintData.isFillable()) {
            stepText = context.getString(R.string.nonogram_smart_hint_step4_o);
        } else {
            stepText = context.getString(R.string.nonogram_smart_hint_step4_x);
        }
        String str = context.getString(R.string.nonogram_smart_hint_step4, stepText);

        try {
            SpannableStringBuilder spannableText = TextHighlightUtil.highlightFirstMatch(str, stepText, Color.parseColor("#FF6A4A"));
            hintText.setText(spannableText);
        } catch (Exception e) {
            hintText.setText(str);
        }

    }
}
