package com.wellato.framework.gl10technology;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the GL view and the GL10 of its current surface. Every new surface hands a new GL10
 * through setGL, so GL users fetch it with getGL at the time of each call.
 */
public class GLGraphics {
	private final GLSurfaceView glView;
	private GL10 gl;

	public GLGraphics(GLSurfaceView glView) {
		this.glView = glView;
	}

	public GL10 getGL() {
		return gl;
	}

	public void setGL(GL10 gl) {
		this.gl = gl;
	}

	/**
	 * Width of the view, in pixels, which the surface covers.
	 */
	public int getWidth() {
		return glView.getWidth();
	}

	public int getHeight() {
		return glView.getHeight();
	}

	/**
	 * Width over height, e.g. 800 by 480 gives about 1.67.
	 */
	public float getSidesRel() {
		return (float) getWidth() / getHeight();
	}

	/**
	 * Diagonal of the display in inches, from its pixel counts and densities.
	 */
	public float getScreenInches(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double widthInches = dm.widthPixels / dm.xdpi;
		double heightInches = dm.heightPixels / dm.ydpi;
		return (float) Math.sqrt(widthInches * widthInches + heightInches * heightInches);
	}
}
