/*
 * Shared helpers for the quiz guide steps. placeIcon sizes, offsets and shows an icon inside a
 * ConstraintLayout. configureRule loads a QuizAnswerView with its head list and answer areas and
 * sets whether it can be edited. fillAnswers is an empty default that subclasses may override.
 */
package com.minovex.business.guide.quiz;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.minovex.business.guide.GuideArea;
import com.minovex.business.guide.view.QuizAnswerView;
import com.minovex.data.bean.GameData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class QuizGuideBase implements GuideStep {

    /**
     * The icon's layout params are cast to ConstraintLayout params, so the icon must sit in a
     * ConstraintLayout. The translation is applied on top of the laid-out position, not in place
     * of it.
     */
    protected void placeIcon(View icon, int width, int height, float translationX, float translationY) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        params.width = width;
        params.height = height;
        icon.setLayoutParams(params);
        icon.setTranslationX(translationX);
        icon.setTranslationY(translationY);
        icon.setVisibility(View.VISIBLE);
    }

    protected void configureRule(QuizAnswerView view, boolean canEdit, int size, List<Integer> head, GuideArea... area) {
        view.setVisibility(View.VISIBLE);
        view.setCanEdit(canEdit);
        ArrayList<GuideArea> rule1Answer = new ArrayList<>(Arrays.asList(area));
        // Read-only rule views are flagged for recalculation; the editable question view is not.
        view.setNeedAgainCalculate(!canEdit);
        view.setCellAnswer(rule1Answer);
        view.setTextSize(size);
        view.setHeadList(head);
        view.invalidate();
    }

    @Override
    public void fillAnswers(GameData gameData) {
    }
}
