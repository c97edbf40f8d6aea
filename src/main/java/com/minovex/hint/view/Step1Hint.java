/*
 * First hint step: paints the hint state onto the shared hint view, passes the hinted line's
 * orientation and index, and either flashes the view or starts a clip on one starting cell while
 * the blink views loop. A tap on clickTarget or on the hint view advances the manager with
 * skipStep, and hide removes both handlers and stops the clip and flash animations.
 */
package com.minovex.hint.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.smarthint.bean.SmartHintState;
import com.minovex.business.smarthint.rule.SmartHintAlgorithmType;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.TextHighlightUtil;
import com.minovex.hint.flow.HintSequenceManager;

import java.util.List;

public class Step1Hint extends BaseHint {
    private final View clickTarget;
    private final TextView hintText;
    private final int startRow;
    private final int startCol;

    /**
     * Passes start cell (0, 0), which show treats as having no start cell.
     */
    public Step1Hint(Context context, SmartHintState state, View clickTarget, TextView hintText, List<ImageView> blinkViews) {
        this(context, state, clickTarget, hintText, blinkViews, 0, 0);
    }

    public Step1Hint(Context context, SmartHintState state, View clickTarget, TextView hintText, List<ImageView> blinkViews, int startRow, int startCol) {
        this.context = context;
        this.clickTarget = clickTarget;
        this.hintText = hintText;
        smartHintView = state.getHintView();
        cellDrawables = state.getHintLiveData();
        hintData = state.getResult();
        rowHeadDrawables = state.getHintCells();
        colHeadDrawables = state.getExtraCells();
        this.startRow = startRow;
        this.startCol = startCol;
        this.blinkViews = blinkViews;
    }

    @Override
    public void show() {
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("hint_1_scr", "game_scr");
        smartHintView.setCellDrawableGrid(cellDrawables);

        if (hintData.isRowHint()) {
            smartHintView.setRowHeadDrawableList(rowHeadDrawables);
        } else {
            smartHintView.setColHeadDrawableList(colHeadDrawables);
        }

        // X cells are set only for non-fillable hints and O cells only for the O algorithm, so a
        // hint can get both, one or neither.
        if (!hintData.isFillable()) {
            smartHintView.setXSolveBeanList(hintData.getPrimaryCells());
        }
        if (hintData.getAlgorithmType() == SmartHintAlgorithmType.O_ALGORITHM) {
            smartHintView.setOSolveBeanList(hintData.getSecondaryCells());
        }
        smartHintView.setAlgorithmType(hintData.getAlgorithmType());
        smartHintView.setIsRowSolve(hintData.isRowHint());
        smartHintView.setCanSolveRowOrColNumber(hintData.getIndex());

        setHintText();
        smartHintView.setMistakeColorChange(true);
        // no start cell given: flash the whole view instead of one cell
        if (startRow == 0 && startCol == 0) {
            smartHintView.flashBackground();
        } else {
            // The guide area spans a single cell, from (startRow, startCol) to itself; a real
            // start at (0, 0) takes the flash branch instead.
            smartHintView.startSolveClip(new GuideArea(startRow, startCol, startRow, startCol));
        }

        setBlinkVisible(true);
        smartHintView.invalidate();
        // Both handlers go through skipStep, which calls hide on this step and so clears them
        // again.
        clickTarget.setOnClickListener(v -> HintSequenceManager.getInstance().skipStep());
        smartHintView.setOnViewClickCallback(() -> HintSequenceManager.getInstance().skipStep());
    }

    @Override
    public void hide() {
        clickTarget.setOnClickListener(null);
        setBlinkVisible(false);
        if (smartHintView != null) {
            smartHintView.cancelClipAnimation();
            smartHintView.cancelFlashAnimation();
            smartHintView.setOnViewClickCallback(null);
            // This class never sets highlightActive, so it resets with false.
            smartHintView.resetState(false);
        }
    }

    /**
     * Inserts the step1_text phrase into the step1 format string and colours the first occurrence
     * of that phrase #FF6A4A; if highlighting throws, the plain formatted string is shown.
     */
    protected void setHintText() {
        String fullText = context.getString(R.string.nonogram_smart_hint_step1_text);
        String str = context.getString(R.string.nonogram_smart_hint_step1, fullText);
        try {
            SpannableStringBuilder spannableText = TextHighlightUtil.highlightFirstMatch(
                str,
                fullText,
                Color.parseColor("#FF6A4A")
            );
            hintText.setText(spannableText);
        } catch (Exception e) {
            hintText.setText(str);
        }
    }
}
