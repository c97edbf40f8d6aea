/*
 * Set of animated shapes drawn together, plus an optional background that may be null.
 */
package com.minovex.animator.group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.animator.shape.Shape;
import com.minovex.animator.background.Background;

import java.util.Collection;

public interface ShapeGroup {

    @NonNull
    Collection<Shape> getShapes();

    @Nullable
    Background getBackground();
}
