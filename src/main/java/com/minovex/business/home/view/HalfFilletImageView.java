/*
 * Clips an image to a rounded rectangle before drawing it, so the picture shows rounded corners on
 * one side only. The constructor fills the radii array once. Each onDraw rebuilds a Path from the
 * view's current size and that array, clips the canvas to it, and then lets the superclass draw
 * the image.
 */
package com.minovex.business.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.WindowUtil;

public class HalfFilletImageView extends AppCompatImageView {

    /**
     * Eight values, an x and a y radius for each corner, in Path.addRoundRect order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private float[] cornerRadii;
    private Path path;

    private RectF rect;

    public HalfFilletImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HalfFilletImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCorners();
    }

    // Only the right-hand corners (top-right, bottom-right) are rounded
    private void initCorners() {
        cornerRadii = new float[8];
        path = new Path();
        float cornerRadius= WindowUtil.dimenToPx(getContext(), R.dimen.dp_14);
        cornerRadii[0] = 0;
        cornerRadii[1] = 0;
        cornerRadii[2] = cornerRadius;
        cornerRadii[3] = cornerRadius;
        cornerRadii[4] = cornerRadius;
        cornerRadii[5] = cornerRadius;
        cornerRadii[6] =0;
        cornerRadii[7] = 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is allocated on the first draw, then set to the current size on every draw.
        if (rect == null) {
            rect = new RectF();
        }
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        // The clip must come before super.onDraw, because an image drawn before the clip would
        // keep its square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
