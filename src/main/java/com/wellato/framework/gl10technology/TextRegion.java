package com.wellato.framework.gl10technology;

/**
 * A rectangle cut from a texture, in the units the texture was given (x to the right, y down from
 * its top-left corner).
 */
public class TextRegion {
	public final float width, height;
	// Texture coordinates of the top-left (u1, v1) and bottom-right (u2, v2) corners
	final float u1, v1, u2, v2;

	public TextRegion(Texture texture, float x, float y, float width, float height) {
		this.width = width;
		this.height = height;
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = this.u1 + width / texture.width;
		this.v2 = this.v1 + height / texture.height;
	}
}
