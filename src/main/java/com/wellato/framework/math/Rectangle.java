/*
 * Axis-aligned rectangle stored as its lower-left corner plus width and height, with
 * point-containment tests.
 */
package com.wellato.framework.math;

public class Rectangle {
    public final Vector2 lowerLeft;
    public float width, height;

    public Rectangle (float x, float y, float width, float height) {
        this.lowerLeft = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }

    /**
     * Edges count as inside: for a rectangle (0, 0, 2, 1), the point (2, 1) returns true.
     */
    public boolean isPointInside (float x, float y)  {
        return lowerLeft.x <= x && lowerLeft.x + width >= x
                && lowerLeft.y <= y && lowerLeft.y + height >= y;
    }

    public boolean isPointInside (Vector2 point) {
        return lowerLeft.x <= point.x && lowerLeft.x + width >= point.x
            && lowerLeft.y <= point.y && lowerLeft.y + height >= point.y;
    }
}
