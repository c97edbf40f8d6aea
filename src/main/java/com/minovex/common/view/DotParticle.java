/*
 * Moves one sprite of a looping burst. Each update adds to its elapsed time, moves it outward from
 * a center point along a rotated direction and fades it out. Once its duration is used up, it
 * hands itself to the finish callback instead of moving. setup, setPosition and start must come
 * before update and draw.
 */
package com.minovex.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.view.animation.AccelerateInterpolator;

import com.minovex.crash.callback.ValueCallback;

public class DotParticle {

    private Bitmap bitmap;
    private int rotation;
    private float elapsed;
    private int startY;
    private int x, y, duration;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AccelerateInterpolator interpolator;
    private ValueCallback<DotParticle> finishCallback;

    public void setup(Bitmap bitmap, AccelerateInterpolator interpolator) {
        this.bitmap = bitmap;
        this.interpolator = interpolator;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void setFinishCallback(ValueCallback<DotParticle> finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void setColorFilter(PorterDuffColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public void start(int rotation, int startY, int duration) {
        this.rotation = rotation;
        this.startY = startY;
        this.duration = duration;
        this.elapsed = 0;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Negative deltas are ignored. Once elapsed reaches duration, matrix and alpha stay as they
     * are, and the callback fires on every later update until start resets elapsed.
     */
    public void update(float delta) {
        if (delta < 0) {
            return;
        }
        elapsed += delta;
        if (elapsed >= duration) {
            //finished
            if (finishCallback != null) {
                finishCallback.accept(this);
            }
            return;
        }

        // Fraction complete
        float fraction = elapsed / duration;
        fraction = interpolator.getInterpolation(fraction);
        matrix.reset();
        // Shifts the dot down by fraction times startY, then rotates it about (x, y), so it
        // travels out from (x, y) at the given angle. With startY 100 and fraction 0.5, it sits
        // 50px from the center.
        matrix.postTranslate(x, y + fraction * startY);
        matrix.postRotate(rotation, x, y);
        // At fraction 0.5 this gives 255 - 127 = 128.
        paint.setAlpha(255 - (int) (fraction * 255));
    }
}
