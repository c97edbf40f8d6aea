/*
 * A plain View that paints a Background object onto its canvas in onDraw; setDrawable swaps that
 * object and schedules a redraw.
 */
package com.minovex.animator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.animator.background.Background;

public class DrawableView extends View {
    private Background drawable;

    public DrawableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Background getDrawable() {
        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no Background set, nothing is painted beyond the View's own background.
        if (drawable == null) return;
        drawable.draw(canvas);
    }

    public void setDrawable(Background drawable) {
        this.drawable = drawable;
        // invalidate() queues onDraw so the new Background appears without waiting for some other
        // redraw; passing null clears what is painted.
        this.invalidate();
    }
}
