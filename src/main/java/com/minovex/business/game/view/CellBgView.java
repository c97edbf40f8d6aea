/*
 * Fills its measured area with one Paint and draws nothing until setAlpha(int) first creates that
 * paint.
 */
package com.minovex.business.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CellBgView extends View {

    private Paint bgPaint;

    public CellBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bgPaint == null) {
            return;
        }
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), bgPaint);
    }

    /**
     * Overloads View.setAlpha(float) with an int that goes to the paint only (Paint alpha 0–255),
     * not to the view's own alpha; the paint keeps Paint's default black colour.
     */
    public void setAlpha(int alpha) {
        if (bgPaint == null) {
            bgPaint = new Paint();
        }
        bgPaint.setAlpha(alpha);
        invalidate();
    }
}
