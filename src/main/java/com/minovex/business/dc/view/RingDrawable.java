/*
 * Draws a ring centred in its bounds: a full circle in a track color, with a half-circle arc over
 * it in the arc color, both as 2dp anti-aliased strokes. The arc color starts as the theme's
 * button color. setArcColor replaces it, reads the track color from the theme again and requests a
 * redraw.
 */
package com.minovex.business.dc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class RingDrawable extends Drawable {
    private final Context context;
    private Paint arcPaint;
    private Paint trackPaint;
    /**
     * Reused by each draw call to hold the square that the arcs follow.
     */
    private RectF bounds;

    public RingDrawable(Context context) {
        this.context = context;
        initPaints();
    }

    private void initPaints() {

        int commonBtnColor = ThemeManager.getInstance().getColor(R.attr.commonBtnColor);

        // 画圆的画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(WindowUtil.dimenToPx(context, R.dimen.dp_2));
        arcPaint.setStyle(Paint.Style.STROKE);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(WindowUtil.dimenToPx(context, R.dimen.dp_2));
        trackPaint.setStyle(Paint.Style.STROKE);

        bounds = new RectF();

        setArcColor(commonBtnColor);
    }

    public void setArcColor(int color) {
        if (arcPaint == null) {
            return;
        }
        int trackColor = ThemeManager.getInstance().getColor(R.attr.dcCalendarDisableTextColor);

        arcPaint.setColor(color);
        trackPaint.setColor(trackColor);

        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Largest centred square: bounds of 100 by 60 give radius 30, a left offset of 20 and a
        // top offset of 0, so the square is 60 by 60.
        int radius = Math.min(bounds.width(), bounds.height()) / 2;

        int left = bounds.left + (bounds.width() - radius * 2) / 2;
        int top = bounds.top + (bounds.height() - radius * 2) / 2;

        this.bounds.set(left, top, left + radius * 2, top + radius * 2);
        canvas.drawArc(this.bounds, 0, 360, false, trackPaint);
        // Angles run clockwise from three o'clock, so 270 starts at the top and the 180 sweep
        // covers the right half down to the bottom.
        canvas.drawArc(this.bounds, 270, 180, false, arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        arcPaint.setAlpha(alpha);
        trackPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        trackPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Everything outside the ring stays undrawn.
        return PixelFormat.TRANSLUCENT;
    }

}
