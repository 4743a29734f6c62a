/*
 * Ranks the player on a ladder of belt ids and draws the current belt. calcMastery takes the
 * current id plus one run's distance, kill count and full-bridge flag and returns the id that
 * follows, moving at most one rung up or, on some striped rungs, one rung down. drawMasterity
 * turns a belt id into a coloured band with small square strips, sized either from the final tab
 * width or from the static belt dimensions. Those dimensions must be set before drawMasterity is
 * called.
 */
package com.wellato.thedream;

import com.wellato.framework.gl10technology.SpriteBatcher;

public class Masterity
{
	// Belts ids, game states
	public static final int BELTING_TAB = -5034;
	public static final int BELTING_PHOTO = -3097;
	// Belts ids
	public static final int BELT_WHITE = 53403;
	public static final int BELT_WHITE_BLUE = 53404;
	public static final int BELT_WHITE_BLUE_BLUE = 53405;
	public static final int BELT_GOLDBLUE = 53406;
	public static final int BELT_GOLDBLUE_YELLOW = 53407;
	public static final int BELT_YELLOW = 53408;
	public static final int BELT_YELLOW_SALAD = 53409;
	public static final int BELT_SALAD = 53410;
	public static final int BELT_SALAD_ORANGE = 53411;
	public static final int BELT_ORANGE = 534112;
	public static final int BELT_ORANGE_B = 53413;
	public static final int BELT_ORANGE_BB = 53414;
	public static final int BELT_PINK = 53415;
	public static final int BELT_PINK_GREEN = 53416;
	public static final int BELT_GREEN = 53417;
	public static final int BELT_GREEN_BLUE = 53418;
	public static final int BELT_BLUE = 53419;
	public static final int BELT_BLUE_B = 53420;
	public static final int BELT_BLUE_BB = 53421;
	public static final int BELT_BLUE_BBB = 53422;
	public static final int BELT_BROWN = 53423;
	public static final int BELT_BROWN_BLACK = 53424;
	public static final int BELT_BLACK_1 = 53425;
	public static final int BELT_BLACK_2 = 53426;
	public static final int BELT_BLACK_3 = 53427;
	public static final int BELT_BLACK_4 = 53428;
	public static final int BELT_BLACK_5 = 53429;

	// Belt repaint values
	// General one
	public static float BELT_LENGTH;
	public static float BELT_WIDTH;
	public static float BELT_OFFSET;
	/**
	 * BELT_STRIP_R_TOEND is the gap from the belt's right end to the first strip and
	 * BELT_STRIP_DELTA the step between strips, both in BELT_LENGTH units.
	 */
	public static float BELT_STRIP_R_TOEND;
	public static float BELT_STRIP_DELTA;

	/**
	 * Returns the belt id that follows mastery. dist and killedAll are compared with thresholds
	 * scaled by the device's diagonal multiplier, complete_fullbridge gates the lowest and highest
	 * rungs, and one call moves at most one rung.
	 */
	public static int calcMastery(int dist, int killedAll, boolean complete_fullbridge, int mastery)
	{
		// Thresholds grow on devices with a small diagonal
		float size_multer;
		
		// A diagonal multiplier below 1 raises the thresholds by its inverse: 0.8 gives 1.25, so
		// the 40 threshold becomes (int) 50.0 = 50. At 1 or above the thresholds stay as written.
		if (GameWorldParams.SIZE_MULTER_DIAG < 1)
			size_multer = 1/GameWorldParams.SIZE_MULTER_DIAG;
		else
			size_multer = 1;
		
		// The casts truncate, so a fractional product rounds down, and every threshold is tested
		// with >=.
		int DIST_KILL_MAX40 = (int) (40 * size_multer);
		int DIST_KILL_MAX50 = (int) (50 * size_multer);
		int DIST_KILL_MAX60 = (int) (60 * size_multer);
		int DIST_KILL_MAX70 = (int) (70 * size_multer);
		int DIST_KILL_MAX80 = (int) (80 * size_multer);
		int DIST_KILL_MAX90 = (int) (90 * size_multer);
		int DIST_KILL_MAX105 = (int) (105 * size_multer);
		int DIST_KILL_MAX115 = (int) (115 * size_multer);
		int DIST_KILL_MAX123 = (int) (123 * size_multer);
		int DIST_KILL_MAX130 = (int) (130 * size_multer);
		int DIST_KILL_MAX150 = (int) (150 * size_multer);
		int DIST_KILL_MAX170 = (int) (170 * size_multer);
		int DIST_KILL_MAX190 = (int) (190 * size_multer);
		int DIST_KILL_MAX210 = (int) (210 * size_multer);
		int DIST_KILL_MAX230 = (int) (230 * size_multer);
		int DIST_KILL_MAX250 = (int) (250 * size_multer);
		
		switch (mastery)
		{
		// The first three rungs ignore dist and killedAll and advance only on a completed full
		// bridge.
		case BELT_WHITE:
			if (complete_fullbridge)
				mastery = BELT_WHITE_BLUE;
			break;
		case BELT_WHITE_BLUE:
			if (complete_fullbridge)
				mastery = BELT_WHITE_BLUE_BLUE;
			break;
		case BELT_WHITE_BLUE_BLUE:
			if (complete_fullbridge)
				mastery = BELT_GOLDBLUE;
			break;
		// From here on, either dist or killedAll reaching the rung's threshold is enough to
		// advance.
		case BELT_GOLDBLUE:
			if (dist >= DIST_KILL_MAX40 || killedAll >= DIST_KILL_MAX40)
				mastery = BELT_GOLDBLUE_YELLOW;
			break;
		case BELT_GOLDBLUE_YELLOW:
			if (dist >= DIST_KILL_MAX50 || killedAll >= DIST_KILL_MAX50)
				mastery = BELT_YELLOW;
			break;
		case BELT_YELLOW:
			if (dist >= DIST_KILL_MAX60 || killedAll >= DIST_KILL_MAX60)
				mastery = BELT_YELLOW_SALAD;
			break;
		case BELT_YELLOW_SALAD:
			if (dist >= DIST_KILL_MAX70 || killedAll >= DIST_KILL_MAX70)
				mastery = BELT_SALAD;
			break;
		case BELT_SALAD:
			if (dist >= DIST_KILL_MAX80 || killedAll >= DIST_KILL_MAX80)
				mastery = BELT_SALAD_ORANGE;
			break;
		case BELT_SALAD_ORANGE:
			if (dist >= DIST_KILL_MAX90 || killedAll >= DIST_KILL_MAX90)
				mastery = BELT_ORANGE;
			break;
		case BELT_ORANGE:
			if (dist >= DIST_KILL_MAX90 || killedAll >= DIST_KILL_MAX90)
				mastery = BELT_ORANGE_B;
			break;
		// The striped orange rungs drop back one rung when neither value meets the threshold,
		// while plain BELT_ORANGE just stays. With a multiplier of 1, BELT_ORANGE_BB with dist 80
		// and killedAll 85 misses 90 and becomes BELT_ORANGE_B.
		case BELT_ORANGE_B:
			if (dist >= DIST_KILL_MAX90 || killedAll >= DIST_KILL_MAX90)
				mastery = BELT_ORANGE_BB;
			else
				mastery = BELT_ORANGE;
			break;
		case BELT_ORANGE_BB:
			if (dist >= DIST_KILL_MAX90 || killedAll >= DIST_KILL_MAX90)
				mastery = BELT_PINK;
			else
				mastery = BELT_ORANGE_B;
			break;
		case BELT_PINK:
			if (dist >= DIST_KILL_MAX105 || killedAll >= DIST_KILL_MAX105)
				mastery = BELT_PINK_GREEN;
			break;
		case BELT_PINK_GREEN:
			if (dist >= DIST_KILL_MAX115 || killedAll >= DIST_KILL_MAX115)
				mastery = BELT_GREEN;
			break;
		case BELT_GREEN:
			if (dist >= DIST_KILL_MAX123 || killedAll >= DIST_KILL_MAX123)
				mastery = BELT_GREEN_BLUE;
			break;
		case BELT_GREEN_BLUE:
			if (dist >= DIST_KILL_MAX130 || killedAll >= DIST_KILL_MAX130)
				mastery = BELT_BLUE;
			break;
		case BELT_BLUE:
			if (dist >= DIST_KILL_MAX130 || killedAll >= DIST_KILL_MAX130)
				mastery = BELT_BLUE_B;
			break;
		// The blue rungs repeat that pattern around the 130 threshold: BELT_BLUE holds on a miss,
		// while BELT_BLUE_B to BELT_BLUE_BBB each drop one rung.
		case BELT_BLUE_B:
			if (dist >= DIST_KILL_MAX130 || killedAll >= DIST_KILL_MAX130)
				mastery = BELT_BLUE_BB;
			else
				mastery = BELT_BLUE;
			break;
		case BELT_BLUE_BB:
			if (dist >= DIST_KILL_MAX130 || killedAll >= DIST_KILL_MAX130)
				mastery = BELT_BLUE_BBB;
			else
				mastery = BELT_BLUE_B;
			break;
		case BELT_BLUE_BBB:
			if (dist >= DIST_KILL_MAX130 || killedAll >= DIST_KILL_MAX130)
				mastery = BELT_BROWN;
			else
				mastery = BELT_BLUE_BB;
			break;			
		case BELT_BROWN:
			if (dist >= DIST_KILL_MAX150 || killedAll >= DIST_KILL_MAX150)
				mastery = BELT_BROWN_BLACK;
			break;
		// From BELT_BROWN_BLACK upward, a rung needs its threshold and a completed full bridge
		// together, and missing either leaves the belt unchanged.
		case BELT_BROWN_BLACK:
			if (dist >= DIST_KILL_MAX170 || killedAll >= DIST_KILL_MAX170)
			{
				if (complete_fullbridge)
					mastery = BELT_BLACK_1;
			}
			break;
		case BELT_BLACK_1:
			if (dist >= DIST_KILL_MAX190 || killedAll >= DIST_KILL_MAX190)
			{
				if (complete_fullbridge)
					mastery = BELT_BLACK_2;
			}
			break;
		case BELT_BLACK_2:
			if (dist >= DIST_KILL_MAX210 || killedAll >= DIST_KILL_MAX210)
			{
				if (complete_fullbridge)
					mastery = BELT_BLACK_3;
			}
			break;
		case BELT_BLACK_3:
			if (dist >= DIST_KILL_MAX230 || killedAll >= DIST_KILL_MAX230)
			{
				if (complete_fullbridge)
					mastery = BELT_BLACK_4;
			}
			break;
		case BELT_BLACK_4:
			if (dist >= DIST_KILL_MAX250 || killedAll >= DIST_KILL_MAX250)
			{
				if (complete_fullbridge)
					mastery = BELT_BLACK_5;
			}
			break;
		// BELT_BLACK_5 is the top rung and, like any id not listed, is returned as it was passed
		// in.
		case BELT_BLACK_5:

			break;			

		default:
			break;
		}
		return mastery;
	}
	
	// Masters header
	// 'Belts'
	public static void drawMasterity(SpriteBatcher batcher, int belting_state, int belt)
	{
		// drawMasterity only issues drawSprite calls and never begins or ends a batch, so the
		// caller must have a batch open on the texture holding the belt regions.
		float beltX, beltY, beltLength, beltWidth, beltOffset;
		float stripR_x;
		float strip_dx;

		// Basic values
		beltX = GameWorldParams.WORLD_WIDTH / 2;
		// An unknown belting_state leaves length, width and offset at zero, so the sprites below
		// get zero size at the world's horizontal center.
		beltY = 0;
		beltWidth = 0;
		beltLength = 0;
		beltOffset = 0;

		switch (belting_state)
		{
		case BELTING_TAB:
		{
			// The tab layout fits the belt to 90% of the final tab width and scales width and
			// offset by the same ratio, keeping the belt's proportions. Its y is twice the scaled
			// width above 17.5.
			beltLength = TheDreamFinalTab.FINTAB_WIDTH * 0.9f;
			beltWidth = BELT_WIDTH * beltLength / BELT_LENGTH;
			beltY = 17.5f + 2 * beltWidth;
			beltOffset = BELT_OFFSET * beltLength / BELT_LENGTH;
		}
			break;

		case BELTING_PHOTO:
		{
			// The photo layout uses the static dimensions unscaled.
			beltWidth = BELT_WIDTH;
			beltY = 2 * BELT_WIDTH;
			beltLength = BELT_LENGTH;
			beltOffset = BELT_OFFSET;
		}
			break;

		default:
			break;
		}
		// Strip positions scale with the drawn length: with BELT_LENGTH 100, BELT_STRIP_R_TOEND 10
		// and beltLength 90, stripR_x = beltX + 45 - 9 = beltX + 36. Further strips step left by
		// strip_dx.
		stripR_x = beltX + beltLength / 2 - BELT_STRIP_R_TOEND * beltLength / BELT_LENGTH;
		strip_dx = BELT_STRIP_DELTA * beltLength / BELT_LENGTH;

		// Base belt
		batcher.drawSprite(beltX, beltY, beltLength + 2 * beltOffset, beltWidth + 2 * beltOffset, Assets.regionBeltWhite);

		// Belt itself
		switch (belt)
		{
		// The white base is drawn just before this switch and is larger by beltOffset on every
		// side, so it shows as a border once the band is drawn over it. Each strip is a beltWidth
		// square drawn after the band, so it sits on top.
		case BELT_WHITE:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltWhite);
		}
			break;

		// Striped cases add one to five strips from stripR_x leftward, one per strip_dx, and the
		// strip count and colour are all that set them apart from their plain band.
		case BELT_WHITE_BLUE:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltWhite);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripBlue);
		}
			break;

		case BELT_WHITE_BLUE_BLUE:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltWhite);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripBlue);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripBlue);
		}
			break;

		case BELT_GOLDBLUE:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltGoldblue);
		}
			break;

		case BELT_GOLDBLUE_YELLOW:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltGoldblue);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripYellow);
		}
			break;

		case BELT_YELLOW:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltYellow);
		}
			break;

		case BELT_YELLOW_SALAD:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltYellow);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripSalad);
		}
			break;

		case BELT_SALAD:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltSalad);
		}
			break;

		case BELT_SALAD_ORANGE:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltSalad);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
		}
			break;

		case BELT_ORANGE:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltOrange);
		}
			break;

		case BELT_ORANGE_B:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltOrange);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripBlack);
		}
			break;

		case BELT_ORANGE_BB:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltOrange);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripBlack);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripBlack);			
		}
			break;

		case BELT_PINK:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltPink);
		}
			break;

		case BELT_PINK_GREEN:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltPink);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripGreen);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripGreen);
			batcher.drawSprite(stripR_x - strip_dx * 2, beltY, beltWidth, beltWidth, Assets.regionStripGreen);
		}
			break;

		case BELT_GREEN:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltGreen);
		}
			break;

		case BELT_GREEN_BLUE:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltGreen);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripBlue);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripBlue);
		}
			break;

		case BELT_BLUE:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBlue);
		}
			break;

		case BELT_BLUE_B:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBlue);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripBrown);
		}
			break;

		case BELT_BLUE_BB:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBlue);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripBrown);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripBrown);
		}
			break;

		case BELT_BLUE_BBB:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBlue);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripBrown);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripBrown);
			batcher.drawSprite(stripR_x - strip_dx * 2, beltY, beltWidth, beltWidth, Assets.regionStripBrown);
		}
			break;

		case BELT_BROWN:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBrown);
		}
			break;

		case BELT_BROWN_BLACK:
		{
			float beltX_R;
			
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBrown);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripBlack);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripBlack);
			batcher.drawSprite(stripR_x - strip_dx * 2, beltY, beltWidth, beltWidth, Assets.regionStripBlack);
			// Mirrored strips on the other end
			beltX_R = GameWorldParams.WORLD_WIDTH - stripR_x;
			batcher.drawSprite(beltX_R, beltY, beltWidth, beltWidth, Assets.regionStripBlack);
			batcher.drawSprite(beltX_R + strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripBlack);
			batcher.drawSprite(beltX_R + strip_dx*2, beltY, beltWidth, beltWidth, Assets.regionStripBlack);
		}
			break;

		case BELT_BLACK_1:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBlack);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
		}
			break;

		case BELT_BLACK_2:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBlack);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
		}
			break;

		case BELT_BLACK_3:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBlack);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx * 2, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
		}
			break;

		case BELT_BLACK_4:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBlack);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx * 2, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx * 3, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
		}
			break;

		case BELT_BLACK_5:
		{
			batcher.drawSprite(beltX, beltY, beltLength, beltWidth, Assets.regionBeltBlack);
			batcher.drawSprite(stripR_x, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx * 2, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx * 3, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
			batcher.drawSprite(stripR_x - strip_dx * 4, beltY, beltWidth, beltWidth, Assets.regionStripOrange);
		}
			break;

		// An unknown belt id leaves only the white base drawn.
		default:
			break;
		}
	}
}
