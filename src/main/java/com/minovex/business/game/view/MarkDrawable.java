/*
 * A Drawable that paints either an X or a rounded rectangle across its bounds, depending on which
 * of useCross or useRoundRect ran last. One of them must run before setColor or draw, because each
 * creates the Paint the others use. Each call also replaces that paint, so setColor has to be
 * called again afterwards.
 */
package com.minovex.business.game.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 用笔类
 */
public class MarkDrawable extends Drawable {
    private int shapeType;
    private Paint paint;
    private RectF rect;
    private float inset;
    private float radius;

    public void useRoundRect(float radius) {
        paint = new Paint();
        this.radius = radius;
        shapeType = 2;
    }

    public void useCross(int thickness, float inset) {
        this.inset = inset;
        paint = new Paint();
        paint.setStrokeWidth(thickness);
        paint.setStrokeCap(Paint.Cap.ROUND);
        shapeType = 1;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect box = getBounds();
        // shapeType 1 draws the X; any other value, including the initial 0, draws the round rect.
        // Example: bounds 0 to 40 with inset 8 give lines from (8,8) to (32,32) and from (8,32) to
        // (32,8).
        if (shapeType == 1) {
            canvas.drawLine(box.left + inset, box.top + inset, box.right - inset, box.bottom - inset, paint);
            canvas.drawLine(box.left + inset, box.bottom - inset, box.right - inset, box.top + inset, paint);
        } else {
            if (rect == null) {
                rect = new RectF();
            }
            rect.set(box);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
    }
}
