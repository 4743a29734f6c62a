package com.wellato.framework.math;

/**
 * Mutable 2D vector. The changing methods work in place and return this, so calls can be chained.
 */
public class Vector2 {
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2(Vector2 other) {
		this.x = other.x;
		this.y = other.y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 other) {
		this.x = other.x;
		this.y = other.y;
		return this;
	}

	public Vector2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 sub(float x, float y) {
		this.x -= x;
		this.y -= y;
		return this;
	}

	public Vector2 mul(float scalar) {
		this.x *= scalar;
		this.y *= scalar;
		return this;
	}

	public float len() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Scales to length 1. A zero vector stays zero.
	 */
	public Vector2 nor() {
		float len = len();
		if (len != 0) {
			this.x /= len;
			this.y /= len;
		}
		return this;
	}

	/**
	 * Direction in degrees, counter-clockwise from the positive x axis, in [0, 360). For example,
	 * (0, 1) gives 90 and (0, -1) gives 270.
	 */
	public float angle() {
		float angle = (float) Math.toDegrees(Math.atan2(y, x));
		if (angle < 0)
			angle += 360;
		return angle;
	}

	public float dist(Vector2 other) {
		float distX = this.x - other.x;
		float distY = this.y - other.y;
		return (float) Math.sqrt(distX * distX + distY * distY);
	}

	/**
	 * Dot product with (x, y).
	 */
	public float scalarProd(float x, float y) {
		return this.x * x + this.y * y;
	}
}
