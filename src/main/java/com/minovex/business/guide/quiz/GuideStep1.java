/*
 * Runs the first tutorial step in three stages chained through text-view finish listeners. start()
 * loads the step's puzzle, highlights row 0 and column 4 and plays the first text; its end fires
 * startCallback, which waits one second and plays a second text. That text's end fires
 * showFingerCallback, which opens two answer areas for filling and animates a finger over cell (0,
 * 0). Filling both areas calls controller.next(); the stopped flag lets stop() cut off the delayed
 * stage.
 */
package com.minovex.business.guide.quiz;

import android.animation.AnimatorSet;
import android.graphics.RectF;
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
public class GuideStep1 extends BaseGuideStep {
    private final String screenName;
    private final DualViewHider guideProgress;
    private final GuideArea firstArea;
    private final GuideArea secondArea;
    /**
     * Set by stop() and cleared by start(); only the one-second delayed stage checks it, so
     * stopping during that delay keeps the second text from playing.
     */
    private boolean stopped;

    private final Callback fillCompleteCallback = () -> controller.next();

    /**
     * showFingerCallback and tipView are declared further down but are read only when this body
     * runs, after construction, so the declaration order does no harm.
     */
    private final Callback startCallback = () -> DelayUtils.postDelayed(() -> {
        if (this.stopped || nonogramView == null || this.tipView == null || textView == null || teachView == null)
            return;
        // The mask view is resized to the dp_135 dimension for the second text, replacing the
        // height set in start().
        int safeTop = WindowUtil.dimenToPx(nonogramView.getContext(), R.dimen.dp_135);
        this.tipView.post(() -> setViewHeight(this.tipView, safeTop));
        String highlight_text = nonogramView.getResources().getString(R.string.guide_new_step1_highlight_text);
        String text = nonogramView.getResources().getString(R.string.guide_new_step1_text_2, highlight_text);
        textView.setContent(text);
        textView.setHighlightTexts(highlight_text);
        textView.setPauseDelay(500);
        textView.setFinishListener(this.showFingerCallback);
        textView.play();
        teachView.setVisibility(View.VISIBLE);
        // A touch on the board is logged as a skip and forwarded as a click on the text view; the
        // handler removes itself first, so it acts only once.
        nonogramView.setOnTouchCallback(() -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("skip", "new_guide_1_scr");
            nonogramView.setOnTouchCallback(null);
            textView.performClick();
        });
    }, 1000);
    private final Callback showFingerCallback = () -> {
        if (nonogramView == null) return;
        // Opens the same two areas for selecting and filling; completing them runs
        // fillCompleteCallback and so controller.next().
        nonogramView.setCanSelectAreas(createCanSelectAreas());
        nonogramView.setNeedFillAreas(createNeedFillAreas());
        nonogramView.setFillAreasComplete(fillCompleteCallback);
        nonogramView.addHighlightCell(true, 4);
        nonogramView.addHighlightCell(false, 0);
        nonogramView.startHighlightAnimation();
        nonogramView.invalidate();
        RectF rf = nonogramView.getCellRect(0, 0);
        // If the view gives no rect for cell (0, 0), no finger is shown, but the area setup above
        // still holds.
        if (rf == null) return;
        int[] location = new int[2];
        nonogramView.getLocationInWindow(location);
        // The finger runs between points one third and two thirds into the cell, in window
        // coordinates: for a cell spanning top 0 to bottom 90 with the view at window y 200,
        // startY is 230 and endY is 260.
        int startY = (int) (2 * rf.top / 3 + rf.bottom / 3) + location[1];
        int endY = (int) (rf.top / 3 + 2 * rf.bottom / 3) + location[1];
        int startX = (int) (2 * rf.left / 3 + rf.right / 3) + location[0];
        int endX = (int) (rf.left / 3 + 2 * rf.right / 3) + location[0];
        this.fingerView.setVisibility(View.VISIBLE);
        fingerAnimator = startFingerAnimation(this.fingerView, startX, endX, startY, endY);
        // Registering cancelFingerCallback lets the board stop and hide the finger.
        nonogramView.setFingerCancelCallback(this.cancelFingerCallback);
    };
    private final Callback cancelFingerCallback = () -> {
        // Only a running animation is cancelled and hidden, so calling this before any finger
        // appeared does nothing.
        if (this.fingerAnimator != null && this.fingerAnimator.isRunning()) {
            this.fingerAnimator.cancel();
            this.fingerView.setVisibility(View.INVISIBLE);
        }
    };
    private View tipView;
    private AnimatorSet fingerAnimator;
    private View fingerView;

    public GuideStep1(GuideViewHolder holder) {
        this.controller = holder.getManager();
        this.nonogramView = holder.getNonogramView();
        this.inputView = holder.getInputView();
        this.textView = holder.getAutoPlayView();
        this.screenName = holder.getTag();
        this.guideProgress = holder.getPanel();
        this.tipLabel = holder.getTextView();
        this.teachView = holder.getTeachView();
        this.tipView = holder.getMaskView();
        this.fingerView = holder.getFocusView();
        // (0, 0, 3, 0) covers x 0 to 3 at y 0 and (4, 0, 4, 4) covers x 4 at y 0 to 4, nine cells
        // forming an L.
        this.firstArea = new GuideArea(0, 0, 3, 0);
        this.secondArea = new GuideArea(4, 0, 4, 4);
        this.fillAreas = new ArrayList<>();
        this.fillAreas.add(firstArea);
        this.fillAreas.add(secondArea);
        this.selectAreas = new ArrayList<>();
        this.selectAreas.add(firstArea);
        this.selectAreas.add(secondArea);
    }

    @Override
    public void stop() {
        stopped = true;
        if (nonogramView != null) {
            nonogramView.setFillAreasComplete(null);
            nonogramView.setOnTouchSelectAreaCallback(null);
            nonogramView.setNeedFillAreas(null);
            nonogramView.setCanSelectAreas(null);
            nonogramView.hideHighlight();
            nonogramView.clearHighlights();
            nonogramView.invalidate();
        }
        if (teachView != null) teachView.setVisibility(View.INVISIBLE);
        cancelFingerCallback.invoke();
    }

    @Override
    public void start() {
        stopped = false;
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("new_guide_1_scr", screenName);
        int index = controller.indexOfStep(this);
        // A null puzzle skips the step by advancing to the next one at once.
        GameData data = controller.loadGame(index);
        if (data == null) {
            controller.next();
            return;
        }
        inputView.setVisibility(View.VISIBLE);
        inputView.setTouchEnabled(false);
        inputView.getHintView().setVisibility(View.INVISIBLE);
        guideProgress.hide();
        nonogramView.setLevel(2);
        nonogramView.setCellFilled(data.getRowCount(), data.getColCount());
        nonogramView.setGameData(data);
        nonogramView.setRowHighlight(0, true);
        nonogramView.setColumnHighlight(4, true);
        nonogramView.invalidate();
        List<GuideArea> list = new ArrayList<>();
        // The teach view marks x 0 to 4 at y 0.
        GuideArea area = new GuideArea(0, 0, 4, 0);
        list.add(area);
        teachView.setVisibility(View.INVISIBLE);
        teachView.applyStyles(nonogramView.getCellDrawableViewStyle(), nonogramView.getNonogramHeadViewStyle());
        teachView.setTextPaint(true);
        teachView.setHighlightAreas(list);
        int safeTop = WindowUtil.dimenToPx(nonogramView.getContext(), R.dimen.guide_head_tip_area_height);
        tipView.post(() -> setViewHeight(tipView, safeTop));
        String text = nonogramView.getResources().getString(R.string.guide_new_step1_text_1);
        textView.setContent(text);
        // No pause for the first text; the second one uses 500.
        textView.setPauseDelay(0);
        textView.setFinishListener(startCallback);
        textView.play();
        nonogramView.setOnTouchCallback(() -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("skip", "new_guide_1_scr");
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
        List<GuideArea> canSelectAreas = new ArrayList<>(2);
        canSelectAreas.add(firstArea);
        canSelectAreas.add(secondArea);
        return canSelectAreas;
    }
}
