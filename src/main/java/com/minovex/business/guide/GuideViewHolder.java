/*
 * Mutable holder for a tag, a guide manager and the views a guide step works with. It is filled by
 * chained setters that each return the same instance, so all references can be set in one
 * expression. Getters return null for anything not yet set. Nothing here creates, checks or
 * connects the views; it only passes references along.
 */
package com.minovex.business.guide;

import android.view.View;
import android.widget.TextView;

import com.minovex.business.game.view.NonogramInputView;
import com.minovex.business.guide.view.AutoPlayTextView;
import com.minovex.business.guide.view.DualViewHider;
import com.minovex.business.guide.view.GuideNonogramView;
import com.minovex.business.guide.view.GuideTeachView;

public class GuideViewHolder {
    private String tag;
    private View focusView;
    private AutoPlayTextView autoPlayView;
    private View maskView;
    /**
     * Held as a plain reference. The holder adds no steps or listeners to the manager itself.
     */
    private GuideManager manager;
    private DualViewHider panel;
    private TextView textView;
    private GuideTeachView teachView;
    private NonogramInputView inputView;
    /**
     * Same view type that GuideManager.finishAt reads from a step to check whether the board is
     * solved.
     */
    private GuideNonogramView nonogramView;


    public View getFocusView() {
        return focusView;
    }

    public String getTag() {
        return tag;
    }

    public AutoPlayTextView getAutoPlayView() {
        return autoPlayView;
    }

    public View getMaskView() {
        return maskView;
    }

    public GuideManager getManager() {
        return manager;
    }

    public DualViewHider getPanel() {
        return panel;
    }

    public TextView getTextView() {
        return textView;
    }

    public GuideTeachView getTeachView() {
        return teachView;
    }

    public NonogramInputView getInputView() {
        return inputView;
    }

    public GuideNonogramView getNonogramView() {
        return nonogramView;
    }

    /**
     * Each setter replaces the previous reference without touching the old view, and returns this
     * so the next setter can chain.
     */
    public GuideViewHolder setFocusView(View focusView) {
        this.focusView = focusView;
        return this;
    }

    /**
     * The tag is stored as given; null is allowed, and no uniqueness is enforced.
     */
    public GuideViewHolder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public GuideViewHolder setAutoPlayView(AutoPlayTextView autoPlayView) {
        this.autoPlayView = autoPlayView;
        return this;
    }

    public GuideViewHolder setMaskView(View maskView) {
        this.maskView = maskView;
        return this;
    }

    public GuideViewHolder setManager(GuideManager manager) {
        this.manager = manager;
        return this;
    }

    public GuideViewHolder setPanel(DualViewHider panel) {
        this.panel = panel;
        return this;
    }

    public GuideViewHolder setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public GuideViewHolder setTeachView(GuideTeachView teachView) {
        this.teachView = teachView;
        return this;
    }

    public GuideViewHolder setInputView(NonogramInputView inputView) {
        this.inputView = inputView;
        return this;
    }

    public GuideViewHolder setNonogramView(GuideNonogramView nonogramView) {
        this.nonogramView = nonogramView;
        return this;
    }
}
