/*
 * Runs the last tutorial step in two text stages. start() reuses the board's puzzle, highlights
 * all five rows and columns and plays the first text; when it ends, showHighlightCallback opens
 * two answer areas. Filling them does not advance at once: highlightTextCallback plays a closing
 * text, and its end runs endGuideCallback, which calls controller.next() one second later.
 */
package com.minovex.business.guide.quiz;

import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.guide.GuideViewHolder;
import com.minovex.business.guide.view.DualViewHider;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.data.bean.GameData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class GuideStep4 extends BaseGuideStep {
    private final String screenName;
    private final DualViewHider guideProgress;
    private final GuideArea firstArea;
    private final GuideArea secondArea;
    /**
     * One second after the closing text finishes, the guide moves past this step.
     */
    private final Callback endGuideCallback = () -> DelayUtils.postDelayed(() -> controller.next(), 1000);
    /**
     * Runs as the fill-complete callback, in place of the direct controller.next() used by steps 1
     * to 3.
     */
    private final Callback highlightTextCallback = () -> {
        String text = nonogramView.getResources().getString(R.string.guide_new_step4_highlight_text_2);
        String content = nonogramView.getResources().getString(R.string.guide_new_step4_text_2, text);
        textView.setContent(content);
        textView.setHighlightTexts(text);
        textView.setFinishListener(endGuideCallback);
        textView.play();
        // Replaces any handler left from start(); a touch during the closing text is logged as a
        // skip and forwarded as a click on the text view.
        nonogramView.setOnTouchCallback(() -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("skip", "new_guide_4_scr");
            nonogramView.setOnTouchCallback(null);
            textView.performClick();
        });
    };
    private final Callback showHighlightCallback = () -> {
        if (nonogramView == null) return;
        nonogramView.setCanSelectAreas(createCanSelectAreas());
        nonogramView.setNeedFillAreas(createNeedFillAreas());
        // Completing the areas leads to the closing text, not straight to the next step.
        nonogramView.setFillAreasComplete(highlightTextCallback);
        nonogramView.addHighlightCell(true, 0);
        nonogramView.addHighlightCell(false, 4);
        nonogramView.setCheckShowHighLight(true);
        nonogramView.invalidate();
    };
    private final View tipView;

    public GuideStep4(GuideViewHolder holder) {
        this.controller = holder.getManager();
        this.nonogramView = holder.getNonogramView();
        this.inputView = holder.getInputView();
        this.textView = holder.getAutoPlayView();
        this.screenName = holder.getTag();
        this.guideProgress = holder.getPanel();
        this.tipLabel = holder.getTextView();
        this.teachView = holder.getTeachView();
        this.tipView = holder.getMaskView();
        // (1, 4, 4, 4) is x 1 to 4 at y 4 and (0, 0, 0, 3) is x 0 at y 0 to 3, four cells each.
        this.firstArea = new GuideArea(1, 4, 4, 4);
        this.secondArea = new GuideArea(0, 0, 0, 3);
        this.fillAreas = new ArrayList<>();
        this.fillAreas.add(firstArea);
        this.fillAreas.add(secondArea);
        this.selectAreas = new ArrayList<>();
        this.selectAreas.add(firstArea);
        this.selectAreas.add(secondArea);
    }

    @Override
    public void stop() {
        // start() never shows the teach view, so stop() leaves it as it is.
        if (nonogramView != null) {
            nonogramView.setFillAreasComplete(null);
            nonogramView.setOnTouchSelectAreaCallback(null);
            nonogramView.setNeedFillAreas(null);
            nonogramView.setCanSelectAreas(null);
            nonogramView.clearHighlights();
            nonogramView.setCheckShowHighLight(false);
            nonogramView.hideHighlight();
            nonogramView.invalidate();
        }
    }

    @Override
    public void start() {
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("new_guide_4_scr", screenName);
        // Reuses the board's current GameData, so answers from the earlier steps remain.
        GameData data = nonogramView.getGameData();
        int index = controller.indexOfStep(this);
        // If loadGame returns null here, this step is skipped by advancing at once, as in step 1.
        if (data == null) {
            data = controller.loadGame(index);
            if (data == null) {
                controller.next();
                return;
            }
            nonogramView.setCellFilled(data.getRowCount(), data.getColCount());
            nonogramView.setGameData(data);
        }
        inputView.setVisibility(View.VISIBLE);
        inputView.setTouchEnabled(false);
        inputView.getHintView().setVisibility(View.INVISIBLE);
        guideProgress.hide();
        nonogramView.setLevel(2);
        nonogramView.setCellFilled(data.getRowCount(), data.getColCount());
        nonogramView.setGameData(data);
        int safeTop = WindowUtil.dimenToPx(nonogramView.getContext(), R.dimen.guide_head_tip_area_height);
        // post() defers the resize so setViewHeight reads a laid-out width.
        tipView.post(() -> setViewHeight(tipView, safeTop));
        // Five passes cover indices 0 to 4, the same range every area in this step uses.
        for (int i = 0; i < 5; i++) {
            nonogramView.setRowHighlight(i, true);
            nonogramView.setColumnHighlight(i, true);
        }
        nonogramView.invalidate();

        String text = nonogramView.getResources().getString(R.string.guide_new_step4_highlight_text_1);
        String content = nonogramView.getResources().getString(R.string.guide_new_step4_text_1, text);
        textView.setContent(content);
        textView.setHighlightTexts(text);
        textView.setFinishListener(showHighlightCallback);
        textView.play();
        nonogramView.setOnTouchCallback(() -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("skip", "new_guide_4_scr");
            nonogramView.setOnTouchCallback(null);
            textView.performClick();
        });
    }

    /**
     * Each call returns a new list holding the same two area objects as selectAreas.
     */
    public List<GuideArea> createCanSelectAreas() {
        List<GuideArea> canSelectAreas = new ArrayList<>(2);
        canSelectAreas.add(firstArea);
        canSelectAreas.add(secondArea);
        return canSelectAreas;
    }

    public List<GuideArea> createNeedFillAreas() {
        List<GuideArea> areas = new ArrayList<>(2);
        areas.add(firstArea);
        areas.add(secondArea);
        return areas;
    }

}
