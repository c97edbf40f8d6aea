/*
 * Empty abstract base for ShapeGroup implementations such as RadialShapeGroup.
 */
package com.minovex.animator.group;

public abstract class AbstractShapeGroup implements ShapeGroup {

}
