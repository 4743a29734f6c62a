package com.wellato.framework.math;

public class Circle {
	public final Vector2 center;
	public float radius;

	public Circle(float x, float y, float radius) {
		this.center = new Vector2(x, y);
		this.radius = radius;
	}

	/**
	 * Points on the edge count as inside, as in Rectangle.
	 */
	public boolean isPointInside(float x, float y) {
		float distX = center.x - x;
		float distY = center.y - y;
		return distX * distX + distY * distY <= radius * radius;
	}

	public boolean isPointInside(Vector2 point) {
		return isPointInside(point.x, point.y);
	}

	/**
	 * Circles that only touch count as overlapping.
	 */
	public boolean overlapWithCircle(Circle other) {
		float distX = center.x - other.center.x;
		float distY = center.y - other.center.y;
		float radiusSum = radius + other.radius;
		return distX * distX + distY * distY <= radiusSum * radiusSum;
	}
}
