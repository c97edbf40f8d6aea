/*
 * When a finish-wave animator ends, sets the given cells' fill paints in the owning QuizAnswerView
 * back to its default color, then redraws the view. One listener is attached per wave step and
 * holds that step's cell indices.
 */
package com.minovex.business.guide.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Paint;

import java.util.List;

class ResetColorListener extends AnimatorListenerAdapter {

    final List cellIndices;
    final QuizAnswerView owner;

    ResetColorListener(QuizAnswerView owner, List cellIndices) {
        this.owner = owner;
        this.cellIndices = cellIndices;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        for (Object index : cellIndices) {
            Paint cellPaint = owner.cellPaints.get((int) index);
            cellPaint.setColor(owner.defaultColor);
        }
        owner.invalidate();
    }
}
