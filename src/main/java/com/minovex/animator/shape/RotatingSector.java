/*
 * Draws one triangular wedge filled with a radial gradient and spins it about a center. The
 * constructor builds the wedge pointing down from the center, then rotates the path once by the
 * begin angle, which fixes that offset into the geometry. update turns a time value into a
 * rotation held in the matrix, and draw applies that matrix to the stored path in place before
 * painting it.
 */
package com.minovex.animator.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class RotatingSector implements Shape {

    private Path path;

    private int centerX, centerY;

    private Paint paint;

    private final Matrix matrix = new Matrix();

    private float duration;

    private boolean clockwise;

    public RotatingSector(int centerX, int centerY, float beginAngle, float sweepAngle,
                          int radius, int[] colors, int filterColor,
                          float duration, boolean clockwise) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.duration = duration;

        this.clockwise = clockwise;
        // The Paint must exist before buildGradientPath runs, because that method sets its shader
        // and filter.
        paint = new Paint();
        path = buildGradientPath(centerX, centerY, sweepAngle, radius,
                colors, filterColor);

        matrix.setRotate(beginAngle, centerX, centerY);
        path.transform(matrix);
    }

    private Path buildGradientPath(int centerX, int centerY, float sweepAngle,
                                   int radius, int[] colors, int filterColor) {
        // Null positions spread the colours evenly from the center out to the radius; CLAMP
        // repeats the edge colour beyond it.
        RadialGradient gradient = new RadialGradient(centerX, centerY,
                radius,
                colors,
                null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        // Zero means no tint; any other colour is multiplied into the gradient.
        if (filterColor != 0) {
            paint.setColorFilter(new PorterDuffColorFilter(filterColor,
                    PorterDuff.Mode.MULTIPLY));
        }

        Path path = new Path();

        path.moveTo(centerX, centerY);
        // The half-width of the base is radius times tan(sweep/2). With radius 100 and sweep 60,
        // tan 30° ≈ 0.577, which puts the corners at x ± 57.7, y + 100.
        double sweepAngleHalfTan = Math.tan(Math.toRadians(sweepAngle / 2));
        path.lineTo((float) (centerX + radius * sweepAngleHalfTan),
                centerY + radius);
        path.lineTo((float) (centerX - radius * sweepAngleHalfTan),
                centerY + radius);
        return path;
    }

    @Override
    public void update(float time) {
        int direction = clockwise ? 1 : -1;
        // Gives an angle in degrees: duration 2000 and time 500 give 90, negated when
        // counter-clockwise. setRotate replaces the begin-angle rotation, which is already baked
        // into the path.
        matrix.setRotate(direction * 360 * time / duration, centerX, centerY);
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }
}
