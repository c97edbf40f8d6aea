/*
 * Pairs a DrawableView with a ValueUpdateAnimateView, both inflated from a single layout, and
 * drives both from one ShapeGroup. setAnimateData gives the group's Background to the drawable
 * view and the group's shapes to the animated view; stopAnimation cancels whatever animation is
 * running.
 */
package com.minovex.animator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.animator.group.ShapeGroup;

public class ValueUpdateAnimateLayout extends FrameLayout {
    private ValueUpdateAnimateView animateView;
    private DrawableView bgDrawable;

    public ValueUpdateAnimateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValueUpdateAnimateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflation runs in the constructor, so both child references are set before any public
        // method can be called. The layout must contain views with ids animateView and
        // bgDrawableView of the matching types, or the fields end up null or the assignment throws
        // ClassCastException.
        inflate(getContext(), R.layout.value_update_animator_layout, this);
        animateView = findViewById(R.id.animateView);
        bgDrawable = findViewById(R.id.bgDrawableView);
    }

    public void setAnimateData(@NonNull ShapeGroup shapeGroup) {
        bgDrawable.setDrawable(shapeGroup.getBackground());
        // start cancels any run already in progress, so calling setAnimateData again replaces the
        // previous animation instead of adding a second one.
        animateView.start(shapeGroup);
    }

    public void stopAnimation() {
        if (animateView != null) {
            animateView.stop();
        }

    }

}
