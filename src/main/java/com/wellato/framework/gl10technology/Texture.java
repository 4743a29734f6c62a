package com.wellato.framework.gl10technology;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.wellato.framework.implementation.AndroidGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture from a drawable or from a private file. width and height are the units in which
 * regions are cut from it, whatever the bitmap's pixel size. prepare() loads it into the current
 * GL and must run again on every new surface.
 */
public class Texture {
	private final AndroidGame game;
	private final int drawableId;
	private final String fileName;
	public final float width, height;
	// Keeps the decoded bitmap after loading instead of recycling it
	public boolean keepBitmap = false;
	public Bitmap bitmap;

	private int textureId;
	// The GL the current name belongs to, or null when nothing is loaded
	private GL10 loadedGL;

	public Texture(AndroidGame game, int drawableId, float width, float height) {
		this.game = game;
		this.drawableId = drawableId;
		this.fileName = null;
		this.width = width;
		this.height = height;
	}

	/**
	 * Reads the private file (written with openFileOutput) only when prepared. The context must
	 * be the AndroidGame whose GL is used.
	 */
	public Texture(Context context, String fileName, float width, float height) {
		this.game = (AndroidGame) context;
		this.drawableId = 0;
		this.fileName = fileName;
		this.width = width;
		this.height = height;
	}

	/**
	 * Decodes the bitmap and loads it into the current GL. A name already held in this GL is
	 * reused; on a new GL (a new surface) a new name is generated and the old one forgotten.
	 */
	public void prepare() {
		GL10 gl = game.glGraphics.getGL();
		Bitmap decoded = decode();

		if (loadedGL != gl || textureId == 0) {
			int[] textureIds = new int[1];
			gl.glGenTextures(1, textureIds, 0);
			textureId = textureIds[0];
			loadedGL = gl;
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, decoded, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		if (keepBitmap) {
			bitmap = decoded;
		} else {
			decoded.recycle();
			bitmap = null;
		}
	}

	private Bitmap decode() {
		Bitmap decoded;
		if (fileName == null) {
			decoded = BitmapFactory.decodeResource(game.getResources(), drawableId);
		} else {
			InputStream in = null;
			try {
				in = game.openFileInput(fileName);
				decoded = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// nothing to do
					}
				}
			}
		}
		if (decoded == null)
			throw new RuntimeException("Couldn't decode texture " + (fileName != null ? "'" + fileName + "'" : "#" + drawableId));
		return decoded;
	}

	void bind() {
		game.glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	/**
	 * Deletes the texture from GL, if it is loaded in the current GL.
	 */
	public void dispose() {
		GL10 gl = game.glGraphics.getGL();
		if (loadedGL == gl && textureId != 0) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glDeleteTextures(1, new int[] { textureId }, 0);
		}
		textureId = 0;
		loadedGL = null;
	}
}
