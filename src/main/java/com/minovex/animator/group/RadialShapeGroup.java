/*
 * Builds a fan of rotating sectors around one center. The constructor stores the geometry, colours
 * and timing, then initShapes creates shapeCount RotatingSector instances. Their start angles are
 * spaced evenly over the full circle, and they share one sweep, radius, gradient colours, filter,
 * duration and direction. The list is built once, so every read through getShapes sees the same
 * instances. The background is optional and is set separately.
 */
package com.minovex.animator.group;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.animator.shape.RotatingSector;
import com.minovex.animator.shape.Shape;
import com.minovex.animator.background.Background;

import java.util.ArrayList;
import java.util.List;

/**
 * 径向的图形组
 * 所有shape都是从一个点开始，所以开始于同一点
 * Shape之间距离由shape数目和角度控制
 * 能够设置扇形形成一张切片的角度
 */
public class RadialShapeGroup extends AbstractShapeGroup {

    private List<Shape> shapes;

    private Background background;

    /**
     * 圆心位置
     */
    private int centerX, centerY;

    /**
     *  0 <= sweptAngle <= 360
     *  不能超过360 超过后角度相加产生重复部分
     */
    @FloatRange(from = 0, to = 360)
    private float sweepAngle;

    private int shapeCount;

    private int[] colors;

    private int radius;

    private int colorFilter;

    private int duration;

    private boolean clockwise;

    /**
     * Uses a colorFilter of 0, which RotatingSector treats as no tint.
     */
    public RadialShapeGroup(int centerX, int centerY, int radius, int[] colors, float sweepAngle,
                            int shapeCount, int duration, boolean clockwise) {
        this(centerX, centerY, radius, colors, sweepAngle, shapeCount, duration, clockwise, 0);
    }

    public RadialShapeGroup(int centerX, int centerY, int radius, int[] colors, float sweepAngle,
                            int shapeCount, int duration, boolean clockwise, int colorFilter) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.duration = duration;
        this.clockwise = clockwise;
        this.radius = radius;
        this.colors = colors;

        this.colorFilter = colorFilter;
        this.sweepAngle = sweepAngle;
        this.shapeCount = shapeCount;
        initShapes();
    }

    /**
     * The parameter order differs here: shapeCount and duration come before sweepAngle, and
     * clockwise defaults to true.
     */
    public RadialShapeGroup(int centerX, int centerY, int radius, int[] colors,
                            int shapeCount, int duration, float sweepAngle) {
        this(centerX, centerY, radius, colors, sweepAngle, shapeCount, duration, true);
    }

    private void initShapes() {
        // Spacing between start angles. A shapeCount of 6 gives 60, so the sectors start at 0, 60,
        // ..., 300. A shapeCount of 0 gives an infinite spacing, but the loop then adds nothing
        // and the list stays empty.
        float angle = 360f / shapeCount;
        shapes = new ArrayList<>();
        for (int i = 0; i < shapeCount; i++) {
            shapes.add(new RotatingSector(centerX, centerY,
                    angle * i, sweepAngle, radius,
                    colors, colorFilter, duration, clockwise));

        }
    }

    @Override
    @NonNull
    public List<Shape> getShapes() {
        // Returns the internal list itself, so callers see, and can change, the group's own
        // shapes.
        return shapes;
    }


    public void setBackground(Background background) {
        this.background = background;
    }

    @Override
    @Nullable
    public Background getBackground() {
        return background;
    }
}
