/*
 * Animated element: update takes a time value, draw paints it, and isFinished reports completion.
 */
package com.minovex.animator.shape;

import android.graphics.Canvas;

public interface Shape {

    void update(float time);

    boolean isFinished();

    void draw(Canvas canvas);
}
