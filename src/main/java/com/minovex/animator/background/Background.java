/*
 * A background layer for a shape group; its draw paints nothing.
 */
package com.minovex.animator.background;

import android.graphics.Canvas;

public class Background {

    public void draw(Canvas canvas) {

    }
}
