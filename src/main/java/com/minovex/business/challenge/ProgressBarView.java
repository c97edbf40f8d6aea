/*
 * Draws a circular progress ring: a faint full-circle track with an arc over it whose sweep is the
 * progress fraction, both stroked with one sweep gradient. Stroke width and radius come from
 * dimension resources at construction, and onLayout centers the arc bounds in the view. The
 * gradient is created lazily in onDraw once setColors has supplied its two colors, then reused on
 * later draws. Until then both arcs use the paints' default color.
 */
package com.minovex.business.challenge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.WindowUtil;

public class ProgressBarView extends View {

    private Paint progressPaint;
    private Paint trackPaint;
    /**
     * Fraction of the ring to fill. For example, 0.25 sweeps 90 degrees clockwise from the top.
     */
    private float progress = 0;
    private Matrix gradientMatrix;
    private SweepGradient gradient;
    private int startColor;
    private int endColor;
    private boolean colorsSet;
    private RectF arcBounds;
    private int arcRadius;

    public ProgressBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Both arcs start at -90 degrees, the top of the circle, and the progress arc is drawn second
     * so it sits over the track.
     */
    private void drawProgress(Canvas canvas) {
        // draw main track
        canvas.drawArc(arcBounds, -90, 360, false, trackPaint);
        // draw progress
        canvas.drawArc(arcBounds, -90, 360 * progress, false, progressPaint);

    }

    private void initPaints() {
        gradientMatrix = new Matrix();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);

        int borderWidth = WindowUtil.dimenToPx(getContext(), R.dimen.dp_16);
        progressPaint.setStrokeWidth(borderWidth);
        trackPaint.setStrokeWidth(borderWidth);
        arcRadius = WindowUtil.dimenToPx(getContext(), R.dimen.dp_79);

        arcBounds = new RectF();

    }

    /**
     * Only stores the colors. The gradient is built from them on the next draw, if none exists
     * yet.
     */
    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        colorsSet = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient == null && colorsSet) {
            // A SweepGradient begins its sweep at the 3 o'clock position, so rotating it by -90
            // degrees about the view center moves the start to the top, where the arcs begin.
            // Repeating startColor at the end makes the colors meet without a seam there.
            gradientMatrix.setRotate(-90, getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f);
            gradient = new SweepGradient(getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f,
                    new int[] { startColor, endColor, startColor }, null);
            gradient.setLocalMatrix(gradientMatrix);
            progressPaint.setShader(gradient);
            trackPaint.setShader(gradient);
            // The alpha is set after the shader so the track shows the same gradient, only faded.
            trackPaint.setAlpha(0x33); // 0.2
        }

        drawProgress(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(!changed) {
            return;
        }

        // The center is relative to the view, not its parent. Example: a 400 px wide view with an
        // arcRadius of 158 px gives horizontal bounds from 42 to 358.
        int cX = (right - left) / 2;
        int cY = (bottom - top) / 2;

        arcBounds.set(cX - arcRadius, cY - arcRadius, cX + arcRadius, cY + arcRadius);

    }

    /**
     * Only stores the value and does not invalidate the view, so the new arc appears on the next
     * draw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
