/*
 * Animates the shapes of a ShapeGroup with an endlessly repeating linear ValueAnimator and draws
 * them. On each frame it turns the animated value into the increase since the previous frame,
 * passes that increase to each non-null shape's update, and invalidates; onDraw then draws each
 * shape that is not finished. start cancels any running animator before building and starting a
 * new one, and stop cancels the current one. lastValue is the only state carried from frame to
 * frame.
 */
package com.minovex.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.animator.shape.Shape;
import com.minovex.animator.group.ShapeGroup;

import java.util.Collection;

public class ValueUpdateAnimateView extends View {

    protected ValueAnimator animator;

    private Collection<Shape> drawables;

    /**
     * With the 1000 ms duration and the linear interpolator, the value rises about one unit per
     * millisecond of a cycle.
     */
    private float[] animatorValues = new float[]{
            0,
            1000,
    };
    private TimeInterpolator interpolator;
    private int duration = 1000;
    
    /**
     * Animated value seen on the previous frame; it is reset to 0 when a run starts and whenever a
     * cycle wraps around.
     */
    protected float lastValue;

    public ValueUpdateAnimateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValueUpdateAnimateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInterpolator();
    }

    private void initInterpolator() {
        interpolator = new LinearInterpolator();
    }


    private void startAnimation(@NonNull ShapeGroup shapeGroup, @NonNull ValueAnimator animator) {

        // Cancelling the old animator first means two animators never feed update calls to shapes
        // at the same time.
        stop();
        this.animator = animator;

        this.drawables = shapeGroup.getShapes();

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                lastValue = 0;
            }
        });


        animator.addUpdateListener(animation1 -> {
            // A value below the last one means the repeat restarted the cycle. Example: after 990
            // the next frame reads 5, lastValue is reset to 0 and the increase is 5. The 10 units
            // between 990 and 1000 are never passed to the shapes.
            if ((float)animation1.getAnimatedValue() < lastValue) {
                lastValue = 0;
            }
            float value = (float)animation1.getAnimatedValue() - lastValue;
            lastValue = (float)animation1.getAnimatedValue();
            // The group's shape collection is re-read on every frame, so changes to it take effect
            // on the next frame; onDraw iterates the same reference.
            this.drawables = shapeGroup.getShapes();

            for (Shape shape : drawables) {
                if (shape != null) {
                    shape.update(value);
                }
            }
            invalidate();
        });

        animator.start();

    }

    protected ValueAnimator createAnimator() {
        ValueAnimator validator = ValueAnimator.ofFloat(animatorValues);

        validator.setDuration(duration);
        validator.setInterpolator(interpolator);
        // With infinite repeats the run ends only when stop() cancels it, and RESTART makes each
        // cycle begin again at 0.
        validator.setRepeatCount(ValueAnimator.INFINITE);
        validator.setRepeatMode(ValueAnimator.RESTART);
        return validator;
    }

    public void start(@NonNull ShapeGroup shapeGroup) {
        startAnimation(shapeGroup, createAnimator());
    }

    public void stop() {
        if (animator != null) {
            // cancel is called only on a running animator; calling stop before any start, or
            // twice, does nothing.
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawables == null) return;
        for (Shape shape : drawables) {
            if (shape != null) {
                // Finished shapes still receive update calls each frame but are not drawn.
                if (!shape.isFinished()) {
                    shape.draw(canvas);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
