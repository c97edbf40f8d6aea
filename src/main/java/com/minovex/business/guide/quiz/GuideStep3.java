/*
 * Runs the third tutorial step on the puzzle already on the board, loading one only if the view
 * has none. start() highlights rows 0, 1 and 3 and columns 2, 3 and 4, marks two example spans in
 * the teach view and plays one text. When it finishes, showHighlightCallback opens four answer
 * areas; filling them all calls controller.next(). stop() removes the areas, callbacks and
 * highlights and hides the teach view.
 */
package com.minovex.business.guide.quiz;

import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.guide.GuideViewHolder;
import com.minovex.business.guide.view.DualViewHider;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.data.bean.GameData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class GuideStep3 extends BaseGuideStep {
    private final String screenName;
    private final DualViewHider guideProgress;
    private final GuideArea firstArea;
    private final GuideArea secondArea;
    private final GuideArea thirdArea;
    private final GuideArea fourthArea;

    /**
     * Installed only once the text has finished, by showHighlightCallback.
     */
    private final Callback fillCompleteCallback = () -> controller.next();

    private final Callback showHighlightCallback = () -> {
        if (nonogramView == null) return;
        nonogramView.setCanSelectAreas(createCanSelectAreas());
        nonogramView.setNeedFillAreas(createNeedFillAreas());
        nonogramView.setFillAreasComplete(fillCompleteCallback);
        nonogramView.addHighlightCell(true, 3);
        nonogramView.addHighlightCell(false, 1);
        // Switched on here and off again in stop().
        nonogramView.setCheckShowHighLight(true);
        nonogramView.invalidate();
    };
    private final View tipView;

    public GuideStep3(GuideViewHolder holder) {
        this.controller = holder.getManager();
        this.nonogramView = holder.getNonogramView();
        this.inputView = holder.getInputView();
        this.textView = holder.getAutoPlayView();
        this.screenName = holder.getTag();
        this.guideProgress = holder.getPanel();
        this.tipLabel = holder.getTextView();
        this.teachView = holder.getTeachView();
        this.tipView = holder.getMaskView();
        // Inclusive bounds: (0, 1, 1, 1) is x 0 to 1 at y 1, (3, 0, 3, 1) is x 3 at y 0 to 1, (3,
        // 3, 3, 4) is x 3 at y 3 to 4, and (4, 1, 4, 1) is one cell, seven cells in all.
        this.firstArea = new GuideArea(0, 1, 1, 1);
        this.secondArea = new GuideArea(3, 0, 3, 1);
        this.thirdArea = new GuideArea(3, 3, 3, 4);
        this.fourthArea = new GuideArea(4, 1, 4, 1);

        this.fillAreas = new ArrayList<>();
        this.fillAreas.add(firstArea);
        this.fillAreas.add(secondArea);
        this.fillAreas.add(thirdArea);
        this.fillAreas.add(fourthArea);

        this.selectAreas = new ArrayList<>();
        this.selectAreas.add(firstArea);
        this.selectAreas.add(secondArea);
        this.selectAreas.add(thirdArea);
        this.selectAreas.add(fourthArea);
    }

    @Override
    public void stop() {
        // As in step 2, there is no stopped flag; only view state is reset.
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
        if (teachView != null) teachView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void start() {
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("new_guide_3_scr", screenName);
        // Reuses the board's current GameData, so answers filled in steps 1 and 2 remain.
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

        teachView.applyStyles(nonogramView.getCellDrawableViewStyle(), nonogramView.getNonogramHeadViewStyle());
        nonogramView.setGameData(data);
        nonogramView.setRowHighlight(0, true);
        nonogramView.setRowHighlight(1, true);
        nonogramView.setRowHighlight(3, true);
        nonogramView.setColumnHighlight(2, true);
        nonogramView.setColumnHighlight(4, true);
        nonogramView.setColumnHighlight(3, true);
        nonogramView.invalidate();

        List<GuideArea> list = new ArrayList<>();
        // The teach view marks x 0 to 1 and x 3 to 4, both at y 0.
        GuideArea area = new GuideArea(0, 0, 1, 0);
        GuideArea area2 = new GuideArea(3, 0, 4, 0);
        list.add(area);
        list.add(area2);

        int safeTop = WindowUtil.dimenToPx(nonogramView.getContext(), R.dimen.dp_135);
        // post() defers the resize so setViewHeight reads a laid-out width.
        tipView.post(() -> setViewHeight(tipView, safeTop));

        teachView.setVisibility(View.VISIBLE);
        teachView.applyStyles(nonogramView.getCellDrawableViewStyle(), nonogramView.getNonogramHeadViewStyle());
        teachView.setTextPaint(false);
        teachView.setHighlightAreas(list);

        String text = nonogramView.getResources().getString(R.string.guide_new_step3_highlight_text);
        String content = nonogramView.getResources().getString(R.string.guide_new_step3_text, text);
        textView.setContent(content);
        textView.setHighlightTexts(text);
        textView.setFinishListener(showHighlightCallback);
        textView.play();
        // The first touch is logged as a skip and forwarded as a click on the text view, then the
        // handler removes itself.
        nonogramView.setOnTouchCallback(() -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("skip", "new_guide_3_scr");
            nonogramView.setOnTouchCallback(null);
            textView.performClick();
        });
    }

    /**
     * Each call returns a new list holding the same four area objects as selectAreas.
     */
    public List<GuideArea> createCanSelectAreas() {
        List<GuideArea> canSelectAreas = new ArrayList<>(2);
        canSelectAreas.add(firstArea);
        canSelectAreas.add(secondArea);
        canSelectAreas.add(thirdArea);
        canSelectAreas.add(fourthArea);
        return canSelectAreas;
    }

    public List<GuideArea> createNeedFillAreas() {
        List<GuideArea> areas = new ArrayList<>(2);
        areas.add(firstArea);
        areas.add(secondArea);
        areas.add(thirdArea);
        areas.add(fourthArea);
        return areas;
    }
}
