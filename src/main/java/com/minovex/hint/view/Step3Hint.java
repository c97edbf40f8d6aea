/*
 * Third hint step, which works in one of two modes chosen by whether the hint has step groups.
 * With groups it explains the steps: the blink views loop and a tap on clickTarget or on the hint
 * view advances with skipStep. Without groups it is a fill step like Step4Hint: the hinted line
 * and cells are highlighted and the big finger is shown. Finishing the fill writes the cells to
 * the board with fillCells and closes the sequence through replayCurrent.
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
import com.minovex.smarthint.direction.DrawStepDirectionHelper;
import com.minovex.hint.flow.HintSequenceManager;

import java.util.List;

public class Step3Hint extends BaseHint {
    private final View clickTarget;
    private final TextView hintText;
    private final NonogramView boardView;

    public Step3Hint(Context context, SmartHintState state, View clickTarget, TextView hintText, NonogramView boardView, List<ImageView> blinkViews) {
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
        // Logs the same hint_2_scr event as Step2Hint.
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("hint_2_scr", "game_scr");
        smartHintView.setCellDrawableGrid(cellDrawables);

        List<List<SmartHintStep>> stepBeans = hintData.getStepGroups();
        smartHintView.setSolveStepBeanList(stepBeans);

        List<Integer> indexList = hintData.getHeadIndices();
        smartHintView.setSolveNumberIndexList(indexList);

        // The direction comes from the hinted line index and the count of row heads for a row hint
        // or column heads for a column hint, with true marking a row.
        smartHintView.setStepDirection(
            hintData.isRowHint() ? DrawStepDirectionHelper
                                                           .pickDirection(hintData.getIndex(),rowHeadDrawables.size(),true):
                DrawStepDirectionHelper.pickDirection(hintData.getIndex(),colHeadDrawables.size(),false)
        );

        if (stepBeans == null) {
            setBlinkVisible(false);
            smartHintView.setHighLightTipArea(hintData.getLineHints());
            smartHintView.setHighLightAllTipArea(hintData.getCellHints());
            smartHintView.setNeedDrawGridInHighLightArea(true);
            // The second argument to fillCells is 2 here, as in Step4Hint, where Step2Hint passes
            // 1.
            smartHintView.setFillFinishCallback((stack) -> {
                boardView.fillCells(stack, 2, true);
                HintSequenceManager.getInstance().replayCurrent();
            });
            smartHintView.setShowBigFingerImg(true);
            highlightActive = true;
        } else {
            setBlinkVisible(true);
            clickTarget.setOnClickListener(v -> HintSequenceManager.getInstance().skipStep());
            smartHintView.setOnViewClickCallback(() -> HintSequenceManager.getInstance().skipStep());
        }
        if (hintData.isRowHint()) {
            smartHintView.setRowHeadDrawableList(rowHeadDrawables);
        } else {
            smartHintView.setColHeadDrawableList(colHeadDrawables);
        }
        // Step highlighting is switched on in both modes, after the head list for the hinted
        // orientation has been set.
        smartHintView.setIsCanDrawStepHighLightTipArea(true);
        smartHintView.invalidate();
        smartHintView.startFingerAnimation();

        setHintText();
    }

    @Override
    public void hide() {
        clickTarget.setOnClickListener(null);
        setBlinkVisible(false);
        if (smartHintView != null) {
            smartHintView.setOnViewClickCallback(null);
            // resetState gets true only after the no-groups mode has run, since that is the only
            // place this class sets highlightActive.
            smartHintView.resetState(highlightActive);
        }
    }

    /**
     * With step groups the step3 string is used as is, and both the text1 and text2 phrases are
     * coloured through highlightMatches; without groups the o or x phrase goes into the step4
     * format and only its first occurrence is coloured. Any exception while highlighting falls
     * back to the uncoloured text.
     */
    protected void setHintText() {
        String fullText;
        String stepText;
        List<List<SmartHintStep>> stepBeans = hintData.getStepGroups();
        String stepText2 = null;
        if (stepBeans == null) {
            if (hintData.isFillable()) {
                stepText = context.getString(R.string.nonogram_smart_hint_step4_o);
            } else {
                stepText = context.getString(R.string.nonogram_smart_hint_step4_x);
            }
            fullText = context.getString(R.string.nonogram_smart_hint_step4, stepText);
        } else {
            stepText = context.getString(R.string.nonogram_smart_hint_step3_text1);
            stepText2 = context.getString(R.string.nonogram_smart_hint_step3_text2);
            fullText = context.getString(R.string.nonogram_smart_hint_step3);
        }

        try {
            SpannableStringBuilder spannableText;
            if (stepText2 != null) {
                spannableText = TextHighlightUtil.highlightMatches(fullText, stepText, stepText2, Color.parseColor("#FF6A4A"));
            } else {
                spannableText = TextHighlightUtil.highlightFirstMatch(fullText, stepText, Color.parseColor("#FF6A4A"));
            }
            hintText.setText(spannableText);
        } catch (Exception e) {
            hintText.setText(fullText);
        }
    }
}
