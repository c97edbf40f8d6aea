/*
 * One falling, fading sprite driven by ScatterView. start resets it with a color, an x position,
 * an angle and a duration. Each update then moves it down from the view's start height by the
 * view's interpolated fraction of the fall length.
 */
package com.minovex.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;

public class ScatterParticle {

    private final ScatterView scatterView;

    private final Bitmap bitmap;
    private final Paint paint;
    private final Matrix matrix;

    private float startX;
    private int duration;

    private float elapsed;
    private int rotation;


    public ScatterParticle(ScatterView scatterView, Bitmap bitmap) {
        this.scatterView = scatterView;
        this.bitmap = bitmap;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.matrix = new Matrix();
    }

    public boolean isFinished(){
        return elapsed > duration;
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void start(PorterDuffColorFilter colorFilter, int startPosX, int rotation, int duration) {
        this.duration = duration;
        // reset to defaults
        this.elapsed = 0;
        this.startX = startPosX;
        this.rotation = rotation;

        this.paint.setColorFilter(colorFilter);
        // Starts invisible; the first update sets alpha from the fraction.
        this.paint.setAlpha(0);
    }

    public void update(float delta) {
        if (delta < 0) {
            return;
        }
        this.elapsed += delta;
        float fraction = scatterView.interpolate(elapsed, duration);

        this.matrix.reset();
        // Rotates about the bitmap's top-left corner, then moves it to (startX, start height +
        // fraction × fall length). Fraction 0.25 over a 2090px fall puts it 522.5px below the
        // start height, at alpha 255 - 63 = 192.
        this.matrix.postRotate(rotation);
        this.matrix.postTranslate(startX, scatterView.getStartPositionY() + fraction * scatterView.getAnimLength());

        paint.setAlpha(255 - (int) (255 * fraction));

    }
}
