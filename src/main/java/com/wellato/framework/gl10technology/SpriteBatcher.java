package com.wellato.framework.gl10technology;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads of one texture and draws them with one glDrawElements call. A batch
 * that reaches maxSprites is drawn at once and continues empty with the same texture.
 */
public class SpriteBatcher {
	// x, y, u, v per vertex
	private static final int VERTEX_SIZE = 4;
	private static final int VERTEX_BYTES = VERTEX_SIZE * 4;

	private final GLGraphics glGraphics;
	private final int maxSprites;
	private final float[] verticesBuffer;
	private final FloatBuffer vertices;
	private final ShortBuffer indices;
	private int bufferIndex;
	private int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		this.verticesBuffer = new float[maxSprites * 4 * VERTEX_SIZE];

		ByteBuffer buffer = ByteBuffer.allocateDirect(maxSprites * 4 * VERTEX_BYTES);
		buffer.order(ByteOrder.nativeOrder());
		vertices = buffer.asFloatBuffer();

		// Two triangles per quad: 0-1-2 and 2-3-0
		buffer = ByteBuffer.allocateDirect(maxSprites * 6 * 2);
		buffer.order(ByteOrder.nativeOrder());
		indices = buffer.asShortBuffer();
		short[] quadIndices = new short[maxSprites * 6];
		short j = 0;
		for (int i = 0; i < quadIndices.length; i += 6, j += 4) {
			quadIndices[i + 0] = (short) (j + 0);
			quadIndices[i + 1] = (short) (j + 1);
			quadIndices[i + 2] = (short) (j + 2);
			quadIndices[i + 3] = (short) (j + 2);
			quadIndices[i + 4] = (short) (j + 3);
			quadIndices[i + 5] = (short) (j + 0);
		}
		indices.put(quadIndices);
		indices.flip();

		bufferIndex = 0;
		numSprites = 0;
	}

	/**
	 * Turns texturing on, binds the texture and starts an empty batch.
	 */
	public void beginBatch(Texture texture) {
		glGraphics.getGL().glEnable(GL10.GL_TEXTURE_2D);
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	/**
	 * Draws what was batched since beginBatch (or since the last full batch was drawn).
	 */
	public void endBatch() {
		if (numSprites == 0)
			return;
		GL10 gl = glGraphics.getGL();

		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		vertices.flip();

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_BYTES, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_BYTES, vertices);
		vertices.position(0);

		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		numSprites = 0;
		bufferIndex = 0;
	}

	/**
	 * A sprite centred on (x, y). A negative width mirrors it left to right, a negative height
	 * upside down.
	 */
	public void drawSprite(float x, float y, float width, float height, TextRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		putQuad(x - halfWidth, y - halfHeight,
				x + halfWidth, y - halfHeight,
				x + halfWidth, y + halfHeight,
				x - halfWidth, y + halfHeight, region);
	}

	/**
	 * As above, turned counter-clockwise by angle degrees about its centre.
	 */
	public void drawSprite(float x, float y, float width, float height, float angle, TextRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;

		float rad = (float) Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);

		// Corners relative to the centre, turned: (cx, cy) -> (cx*cos - cy*sin, cx*sin + cy*cos)
		float x1 = -halfWidth * cos - (-halfHeight) * sin;
		float y1 = -halfWidth * sin + (-halfHeight) * cos;
		float x2 = halfWidth * cos - (-halfHeight) * sin;
		float y2 = halfWidth * sin + (-halfHeight) * cos;
		float x3 = halfWidth * cos - halfHeight * sin;
		float y3 = halfWidth * sin + halfHeight * cos;
		float x4 = -halfWidth * cos - halfHeight * sin;
		float y4 = -halfWidth * sin + halfHeight * cos;

		putQuad(x1 + x, y1 + y, x2 + x, y2 + y, x3 + x, y3 + y, x4 + x, y4 + y, region);
	}

	// Corners in order bottom-left, bottom-right, top-right, top-left of the region
	private void putQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, TextRegion region) {
		if (numSprites == maxSprites)
			endBatch();

		float[] v = verticesBuffer;
		v[bufferIndex++] = x1;
		v[bufferIndex++] = y1;
		v[bufferIndex++] = region.u1;
		v[bufferIndex++] = region.v2;

		v[bufferIndex++] = x2;
		v[bufferIndex++] = y2;
		v[bufferIndex++] = region.u2;
		v[bufferIndex++] = region.v2;

		v[bufferIndex++] = x3;
		v[bufferIndex++] = y3;
		v[bufferIndex++] = region.u2;
		v[bufferIndex++] = region.v1;

		v[bufferIndex++] = x4;
		v[bufferIndex++] = y4;
		v[bufferIndex++] = region.u1;
		v[bufferIndex++] = region.v1;

		numSprites++;
	}
}
