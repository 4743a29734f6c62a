package com.wellato.framework.gl10technology;

import com.wellato.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orthographic 2D camera over the world area (0, 0) to (frustumWidth, frustumHeight). The area
 * shown is the frustum times zoom about its centre, so zoom 0.5 shows the middle half.
 */
public class Camera2D {
	private final Vector2 position;
	public float zoom;
	public final float frustumWidth;
	public final float frustumHeight;
	private final GLGraphics glGraphics;

	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
		this.zoom = 1.0f;
	}

	/**
	 * Viewport over the whole surface, the projection of the visible area and an identity
	 * modelview.
	 */
	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(position.x - frustumWidth * zoom / 2,
				position.x + frustumWidth * zoom / 2,
				position.y - frustumHeight * zoom / 2,
				position.y + frustumHeight * zoom / 2,
				1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * Turns surface pixels (y down) into world units (y up) in place. On an 800x480 surface with a
	 * 160x100 frustum and zoom 1, the pixel (400, 480) becomes (80, 0).
	 */
	public void touchToWorld(Vector2 touch) {
		touch.x = (touch.x / glGraphics.getWidth()) * frustumWidth * zoom;
		touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight * zoom;
		touch.add(position.x, position.y).sub(frustumWidth * zoom / 2, frustumHeight * zoom / 2);
	}
}
