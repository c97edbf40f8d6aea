/*
 * Draws a countdown ring: startAnimation animates sweepAngle from 360 to 0 over 8 seconds and
 * redraws on each update, so the stroked arc shrinks from a full circle to nothing. The arc starts
 * at the bottom of the view and is stroked dp_2 wide in the theme's commonBtnTextColor. sweepAngle
 * is 0 until the animation runs, so nothing is visible before startAnimation.
 */
package com.minovex.business.game.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class CircleProgressView extends View {

    private final RectF arcBounds = new RectF();
    /**
     * Field initialisers run after super() in the constructor, so getContext() already returns the
     * view's context here.
     */
    private final int strokeWidth = WindowUtil.dimenToPx(getContext(), R.dimen.dp_2);
    private final Paint arcPaint = new Paint();
    private float sweepAngle;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void drawArc(Canvas canvas) {
        // The bounds are inset by the stroke width because a stroke is centred on its path;
        // without the inset, half the ring would be clipped at the view's edges.
        arcBounds.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        // Canvas angles count clockwise from 3 o'clock, so a start of 90 is 6 o'clock, and a
        // positive sweep runs clockwise from there.
        canvas.drawArc(arcBounds, 90, sweepAngle, false, arcPaint);
    }

    public void startAnimation() {
        // Each call builds and starts a new animator that writes into the same sweepAngle field.
        ValueAnimator animator = ValueAnimator.ofFloat(360, 0);
        animator.addUpdateListener(animation -> {
            sweepAngle = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.setDuration(8000);
        animator.start();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArc(canvas);
    }
}
