package com.wellato.framework.gl10technology;

import java.util.Dictionary;

/**
 * Draws short labels, one sprite per character, into the caller's open batch. load() picks the
 * glyph set and the glyphs' height; each glyph keeps its region's aspect ratio at that height.
 * Characters without a glyph are skipped: they are neither drawn nor measured.
 */
public class MiniLabelMaster {
	private static Dictionary<String, TextRegion> glyphs;
	private static float glyphHeight;

	public static void load(float zeroHeight, Dictionary<String, TextRegion> glyphSet) {
		glyphHeight = zeroHeight;
		glyphs = glyphSet;
	}

	/**
	 * Width of the label at the loaded height. With height 20, a 54x82 glyph is about 13.2 wide.
	 */
	public static float measureLabelX(String label) {
		float width = 0;
		int len = label.length();
		for (int i = 0; i < len; i++) {
			TextRegion glyph = glyphs.get(String.valueOf(label.charAt(i)));
			if (glyph != null)
				width += glyphWidth(glyph);
		}
		return width;
	}

	/**
	 * x is the label's centre, y its bottom edge.
	 */
	public static void drawLabelCentered(SpriteBatcher batcher, String label, float x, float y) {
		drawLabelLefted(batcher, label, x - measureLabelX(label) / 2, y);
	}

	/**
	 * x is the label's left edge, y its bottom edge.
	 */
	public static void drawLabelLefted(SpriteBatcher batcher, String label, float x, float y) {
		float left = x;
		int len = label.length();
		for (int i = 0; i < len; i++) {
			TextRegion glyph = glyphs.get(String.valueOf(label.charAt(i)));
			if (glyph == null)
				continue;
			float width = glyphWidth(glyph);
			batcher.drawSprite(left + width / 2, y + glyphHeight / 2, width, glyphHeight, glyph);
			left += width;
		}
	}

	/**
	 * x is the label's right edge, y its bottom edge.
	 */
	public static void drawLabelRighted(SpriteBatcher batcher, String label, float x, float y) {
		drawLabelLefted(batcher, label, x - measureLabelX(label), y);
	}

	private static float glyphWidth(TextRegion glyph) {
		return glyphHeight * glyph.width / glyph.height;
	}
}
