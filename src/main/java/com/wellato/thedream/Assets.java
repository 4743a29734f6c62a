/*
 * Keeps every texture, texture region, sheep animation, sound effect and music track of the game
 * in static fields that the rest of the program reads directly. load must run first: it builds all
 * textures, cuts regions from them, sets the initial music and sound button icons from Settings,
 * and opens the audio. startDream then picks the texture pair and music track for a regime and
 * calls prepareBasics, which prepares the global textures and the current pair and can start the
 * current track. prepareBasics can also be called alone after a pause, refreshSoundsMusic re-syncs
 * the two toggle icons after a settings change, and dispose releases what load created.
 */
package com.wellato.thedream;

import com.wellato.framework.gl10technology.Animator;
import com.wellato.framework.gl10technology.TextRegion;
import com.wellato.framework.gl10technology.Texture;
import com.wellato.framework.implementation.AndroidGame;
import com.wellato.framework.implementation.AndroidMusic;
import com.wellato.framework.implementation.AndroidSound;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Every member is static, so all screens share one set of loaded resources, and replacing a field
 * affects every later reader.
 */
public class Assets
{
	//game resolutions
	//1024*1024 - itemsGlobal1
	public static final float DASA_RESOLUTION_GLOBAL_LONG1 = 1024;
	/**
	 * Each LONG/SHORT pair is passed, in that order, as the last two Texture constructor arguments
	 * in load; the background textures use the same 1024x512 and 512x512 pairs as literal numbers
	 * instead.
	 */
	public static final float DASA_RESOLUTION_GLOBAL_SHORT1 = 1024;
	//1024*512 - itemsGlobal2
	public static final float DASA_RESOLUTION_GLOBAL_LONG2 = 1024;
	public static final float DASA_RESOLUTION_GLOBAL_SHORT2 = 512;
	//1024*512 - itemsDemo1
	public static final float DASA_RESOLUTION_GAME_LONG1 = 1024;
	public static final float DASA_RESOLUTION_GAME_SHORT1 = 512;
	//512*512 - itemsDemo2
	public static final float DASA_RESOLUTION_GAME_LONG2 = 512;
	public static final float DASA_RESOLUTION_GAME_SHORT2 = 512;

	/* Set of shared textures.
	 * The 'Items' set of textures is fixed-dimensioned and permanent for the game.
	 */
	public static Texture textItemsGlobal1;
	public static Texture textItemsGlobal2;
	/**
	 * The Demo pair is created in load but not prepared there; it is prepared only after
	 * startDream's demo case makes it current and calls prepareBasics.
	 */
	public static Texture textItemsDemo1;
	public static Texture textItemsDemo2;

	//textures of the current dream
	public static Texture textItemsCurrent1;
	/**
	 * These only point at one pair from the Demo, day or night textures and never own a texture of
	 * their own; dispose nulls them and disposes the underlying textures through their own fields.
	 */
	public static Texture textItemsCurrent2;

	//random pictures for the background (the unmoving picture in the dream)
	public static final int DESIGN_D_HAKI    = 0;
	public static final int DESIGN_D_BEREZA  = 1;
	public static final int DESIGN_D_WINTER  = 2;
	public static final int DESIGN_D_SPRING  = 3;
	public static final int DESIGN_D_AUTUMN  = 4;
	/**
	 * A count rather than an index: it sizes the two day arrays, bounds dispose's loop and scales
	 * the random pick in startDream, so values 0 to 4 above must stay below it.
	 */
	public static final int DESIGN_MODES_AVAILABLE_TODAY = 5;
	public static final int DESIGN_N_VIOLET   = 0;
	public static final int DESIGN_N_LIGHTVIOL= 1;
	public static final int DESIGN_N_BOLOTO   = 2;
	public static final int DESIGN_N_LILY=3;
	public static final int DESIGN_N_GREY=4;
	/**
	 * Same role for the night arrays; the night indices reuse 0 to 4, so day and night constants
	 * are only meaningful with their own arrays.
	 */
	public static final int DESIGN_MODES_AVAILABLE_TONIGHT = 5;

	//pictures for background, prepared when a dream starts
	public static final Texture textNight1[]=new Texture[DESIGN_MODES_AVAILABLE_TONIGHT];
	/**
	 * Index k in a 1 array and a 2 array forms one background design: the 1 texture is 1024x512
	 * and the 2 texture 512x512, and startDream uses the same index for both.
	 */
	public static final Texture textNight2[]=new Texture[DESIGN_MODES_AVAILABLE_TONIGHT];
	public static final Texture textDay1[]=new Texture[DESIGN_MODES_AVAILABLE_TODAY];
	public static final Texture textDay2[]=new Texture[DESIGN_MODES_AVAILABLE_TODAY];

	public static TextRegion regionBack;

	public static TextRegion regionLogo;//the company logo
	public static TextRegion regionButtonMenu;
	public static TextRegion regionButtonPause;
	public static TextRegion regionButtonResume;
	public static TextRegion regionButtonExit;
	/**
	 * Public icon for the music button; it is set to one of the two private regions below, so
	 * drawing code never needs to check Settings itself.
	 */
	public static TextRegion regionButtonMusic;
		private static TextRegion regionButtonMusicOff;
		private static TextRegion regionButtonMusicOn;
	public static TextRegion regionButtonSounds;
		private static TextRegion regionButtonSoundsOff;
		private static TextRegion regionButtonSoundsOn;
	public static TextRegion regionButtonInfo;
	public static TextRegion regionButtonCredits;
	public static TextRegion regionButtonStartNight;
	public static TextRegion regionButtonStartDay;
	public static TextRegion regionButtonStartLabel;
	public static TextRegion regionButtonStartPoint;
	public static TextRegion regionButtonRestart;
	public static TextRegion regionButtonBack;
	public static TextRegion regionButtonGlories;
	public static TextRegion regionButtonFacebook;
	public static TextRegion regionButtonVkontakte;
	public static TextRegion regionPhotoFrame;
	public static TextRegion regionQuestionSign;
	public static TextRegion regionButtonOk;
	public static TextRegion regionButtonCancel;
	/**
	 * Keys are one-character strings: the ten digits plus ">", "<" and "="; a lookup of any other
	 * key returns null from Hashtable.get.
	 */
	public static Dictionary<String,TextRegion> glyphs;//glyphs for drawing numbers

	public static TextRegion regionStar;
	public static TextRegion regionCursor;
	public static TextRegion regionBeamAvailEmpty;
	public static TextRegion regionBeamAvailFilled;

	//animation frames of the sheep
	public static TextRegion regionsLeader[];
	/**
	 * Each array holds five frames cut from textItemsDemo1, wrapped by the matching Animator
	 * below.
	 */
	public static TextRegion regionsSheepArmy[];
	public static TextRegion regionsSheepFree[];

	public static Animator animLeader;
	public static Animator animSheepArmy;
	public static Animator animSheepFree;

	public static TextRegion regionBeltWhite;
	public static TextRegion regionBeltYellow;
	public static TextRegion regionBeltOrange;
	public static TextRegion regionBeltGoldblue;
	public static TextRegion regionBeltBlue;
	public static TextRegion regionBeltPink;
	public static TextRegion regionBeltSalad;
	public static TextRegion regionBeltGreen;
	public static TextRegion regionBeltBrown;
	public static TextRegion regionBeltBlack;

	public static TextRegion regionStripYellow;
	public static TextRegion regionStripOrange;
	public static TextRegion regionStripGoldblue;
	public static TextRegion regionStripBlue;
	public static TextRegion regionStripPink;
	public static TextRegion regionStripSalad;
	public static TextRegion regionStripGreen;
	public static TextRegion regionStripBrown;
	public static TextRegion regionStripBlack;

	public static TextRegion regionCreditsSongConsole;
	public static TextRegion regionCreditsSongDay;
	public static TextRegion regionCreditsSongNight;

	public static TextRegion regionGameBack;
	public static TextRegion regionCentral;
	public static TextRegion regionMenu;
	public static TextRegion regionPlate;
	public static TextRegion regionBeam;
	public static TextRegion regionBeamDot;

	public static TextRegion regionButtonGreen;
	public static TextRegion regionButtonRed;
	public static TextRegion regionButtonGreenPressed;
	public static TextRegion regionButtonRedPressed;

	public static AndroidSound soundRudd;
	public static AndroidSound soundButt;
	public static AndroidSound soundInv;
	public static AndroidSound soundSelfColl;
	public static AndroidSound soundLos;
	public static AndroidSound soundCount;
	public static AndroidSound soundCam;
	public static AndroidSound soundAppl;
	public static AndroidSound soundSign;

	/**
	 * Holds whichever of the three tracks is playing; startDream compares it by reference to
	 * decide whether to switch.
	 */
	public static AndroidMusic musicCurrent;
	public static AndroidMusic musicConsole;
	public static AndroidMusic musicNight;
	public static AndroidMusic musicDay;

	public static void load(AndroidGame game)
	{
		// Only the two Global textures are prepared during load, so the glyphs and buttons cut
		// from them can be drawn before any dream starts.
		textItemsGlobal1 = new Texture(game, R.drawable.global1,DASA_RESOLUTION_GLOBAL_LONG1,DASA_RESOLUTION_GLOBAL_SHORT1);
		textItemsGlobal1.prepare();//initialise
		textItemsGlobal2 = new Texture(game, R.drawable.global2,DASA_RESOLUTION_GLOBAL_LONG2,DASA_RESOLUTION_GLOBAL_SHORT2);
		textItemsGlobal2.prepare();//initialise

		textItemsDemo1 = new Texture(game, R.drawable.demo1,DASA_RESOLUTION_GAME_LONG1,DASA_RESOLUTION_GAME_SHORT1);
		textItemsDemo2 = new Texture(game, R.drawable.demo2,DASA_RESOLUTION_GAME_LONG2,DASA_RESOLUTION_GAME_SHORT2);

		// Background textures are created but not prepared here; prepareBasics prepares only the
		// pair startDream selects.
		textNight1[DESIGN_N_VIOLET]=new Texture(game, R.drawable.violet1,1024,512);
		textNight1[DESIGN_N_LIGHTVIOL]=new Texture(game, R.drawable.lightviol1,1024,512);
		textNight1[DESIGN_N_BOLOTO]=new Texture(game, R.drawable.boloto1,1024,512);
		textNight1[DESIGN_N_LILY]=new Texture(game, R.drawable.lily1,1024,512);
		textNight1[DESIGN_N_GREY]=new Texture(game, R.drawable.grey1,1024,512);
		textNight2[DESIGN_N_VIOLET]=new Texture(game, R.drawable.violet2,512,512);
		textNight2[DESIGN_N_LIGHTVIOL]=new Texture(game, R.drawable.lightviol2,512,512);
		textNight2[DESIGN_N_BOLOTO]=new Texture(game, R.drawable.boloto2,512,512);
		textNight2[DESIGN_N_LILY]=new Texture(game, R.drawable.lily2,512,512);
		textNight2[DESIGN_N_GREY]=new Texture(game, R.drawable.grey2,512,512);

		textDay1[DESIGN_D_HAKI]=new Texture(game, R.drawable.haki1,1024,512);
		textDay1[DESIGN_D_BEREZA]=new Texture(game, R.drawable.bereza1,1024,512);
		textDay1[DESIGN_D_WINTER]=new Texture(game, R.drawable.winter1,1024,512);
		textDay1[DESIGN_D_SPRING]=new Texture(game, R.drawable.spring1,1024,512);
		textDay1[DESIGN_D_AUTUMN]=new Texture(game, R.drawable.autumn1,1024,512);
		textDay2[DESIGN_D_HAKI]=new Texture(game, R.drawable.haki2,512,512);
		textDay2[DESIGN_D_BEREZA]=new Texture(game, R.drawable.bereza2,512,512);
		textDay2[DESIGN_D_WINTER]=new Texture(game, R.drawable.winter2,512,512);
		textDay2[DESIGN_D_SPRING]=new Texture(game, R.drawable.spring2,512,512);
		textDay2[DESIGN_D_AUTUMN]=new Texture(game, R.drawable.autumn2,512,512);

		glyphs = new Hashtable<String, TextRegion>();
		// Thirteen glyphs cut from one row of textItemsGlobal1; every glyph shares the same second
		// and fourth arguments, 10 and 82.
		glyphs.put("0", new TextRegion(textItemsGlobal1,0, 10, 54, 82));
		glyphs.put("1", new TextRegion(textItemsGlobal1,59, 10, 44, 82));
		glyphs.put("2", new TextRegion(textItemsGlobal1,119, 10, 54, 82));
		glyphs.put("3", new TextRegion(textItemsGlobal1,175, 10, 54, 82));
		glyphs.put("4", new TextRegion(textItemsGlobal1,232, 10, 56, 82));
		glyphs.put("5", new TextRegion(textItemsGlobal1,292, 10, 54, 82));
		glyphs.put("6", new TextRegion(textItemsGlobal1,351, 10, 54, 82));
		glyphs.put("7", new TextRegion(textItemsGlobal1,409, 10, 54, 82));
		glyphs.put("8", new TextRegion(textItemsGlobal1,468, 10, 54, 82));
		glyphs.put("9", new TextRegion(textItemsGlobal1,526, 10, 54, 82));
		glyphs.put(">", new TextRegion(textItemsGlobal1,584, 10, 54, 82));
		glyphs.put("<", new TextRegion(textItemsGlobal1,643, 10, 54, 82));
		glyphs.put("=", new TextRegion(textItemsGlobal1,701, 10, 54, 82));

		regionLogo=new TextRegion(textItemsGlobal2,648, 13,152, 181);
		regionBack=new TextRegion(textItemsGlobal2,0, 0,638, 350);
		regionButtonMenu = new TextRegion(textItemsGlobal1, 17,208, 72,72);
		regionButtonResume = new TextRegion(textItemsGlobal1, 100,208, 72,72);
		regionButtonPause = new TextRegion(textItemsGlobal1, 183,208, 72,72);
		regionButtonExit = new TextRegion(textItemsGlobal1, 268,208, 72,72);
		regionButtonMusicOn = new TextRegion(textItemsGlobal1, 358,208, 72,72);
		regionButtonMusicOff = new TextRegion(textItemsGlobal1, 441,208, 72,72);
		// Initial icon follows the saved setting at load time; refreshSoundsMusic repeats this
		// choice later when the setting changes.
		regionButtonMusic = Settings.musicEnabled ? regionButtonMusicOn : regionButtonMusicOff;
		regionButtonSoundsOn = new TextRegion(textItemsGlobal1, 537,208, 72,72);
		regionButtonSoundsOff = new TextRegion(textItemsGlobal1, 620,208, 72,72);
		regionButtonSounds = Settings.soundsEnabled ? regionButtonSoundsOn : regionButtonSoundsOff;
		regionButtonInfo = new TextRegion(textItemsGlobal1, 701,208, 72,72);
		regionButtonCredits = new TextRegion(textItemsGlobal1, 620,104, 72,72);
		regionButtonRestart = new TextRegion(textItemsGlobal1, 790,208, 72,72);
		regionButtonBack = new TextRegion(textItemsGlobal1, 880,208, 72,72);
		regionButtonGlories = new TextRegion(textItemsGlobal1, 272,290, 72,72);
		regionButtonFacebook = new TextRegion(textItemsGlobal1, 391,300, 133,133);
		regionButtonVkontakte = new TextRegion(textItemsGlobal1, 554,300, 133,133);
		regionPhotoFrame = new TextRegion(textItemsGlobal1, 761,14, 234,131);
		regionQuestionSign = new TextRegion(textItemsGlobal1, 172,290, 72,72);
		regionButtonOk = new TextRegion(textItemsGlobal1, 98,290, 72,72);
		regionButtonCancel = new TextRegion(textItemsGlobal1, 17,290, 72,72);
		regionButtonStartNight = new TextRegion(textItemsGlobal1, 776,425,437, 437);
		regionButtonStartDay = new TextRegion(textItemsGlobal1, -209,425,437, 437);
		regionButtonStartLabel = new TextRegion(textItemsGlobal1, 230,469,543, 295);
		regionBeamAvailFilled=new TextRegion(textItemsGlobal1,13,120, 72,72);
		// An alias, not a copy: both fields refer to one TextRegion object.
		regionButtonStartPoint = regionBeamAvailFilled;
		regionBeamAvailEmpty=new TextRegion(textItemsGlobal1,86,120, 72,72);
		regionCursor=new TextRegion(textItemsGlobal1,856,295, 118,118);

		regionCreditsSongConsole = new TextRegion(textItemsGlobal2, 3, 363, 455,58);
		regionCreditsSongDay = new TextRegion(textItemsGlobal2, 3, 428, 455,57);
		regionCreditsSongNight = new TextRegion(textItemsGlobal2, 470,366, 455,58);

		regionBeltWhite = new TextRegion(textItemsGlobal2, 808,8, 207,20);
		regionBeltYellow = new TextRegion(textItemsGlobal2, 808,36, 207,20);
		regionBeltOrange = new TextRegion(textItemsGlobal2, 808,73, 207,20);
		regionBeltGoldblue = new TextRegion(textItemsGlobal2, 808,112, 207,20);
		regionBeltBlue = new TextRegion(textItemsGlobal2, 808,151, 207,20);
		regionBeltPink = new TextRegion(textItemsGlobal2, 808,187, 207,20);
		regionBeltSalad = new TextRegion(textItemsGlobal2, 808,225, 207,20);
		regionBeltGreen = new TextRegion(textItemsGlobal2, 808,262, 207,20);
		regionBeltBrown = new TextRegion(textItemsGlobal2, 808,301, 207,20);
		regionBeltBlack = new TextRegion(textItemsGlobal2, 808,340, 207,20);

		regionStripYellow = new TextRegion(textItemsGlobal2, 480, 442, 33,33);
		regionStripOrange = new TextRegion(textItemsGlobal2, 543, 442, 33,33);
		regionStripGoldblue = new TextRegion(textItemsGlobal2, 606, 442, 33,33);
		regionStripBlue = new TextRegion(textItemsGlobal2,665, 442,33,33);
		regionStripPink = new TextRegion(textItemsGlobal2,729, 442, 33,33);
		regionStripSalad = new TextRegion(textItemsGlobal2,788, 442,33,33);
		regionStripGreen = new TextRegion(textItemsGlobal2,851, 442, 33,33);
		regionStripBrown = new TextRegion(textItemsGlobal2,914, 442, 33,33);
		regionStripBlack = new TextRegion(textItemsGlobal2,977, 442,33,33);

		regionGameBack = new TextRegion(textItemsDemo2, 0, 0, 512,290);
		regionCentral = new TextRegion(textItemsDemo1, 1, 310, 524,524);
		regionMenu = new TextRegion(textItemsDemo2, 22, 316, 247,160);
		regionPlate = new TextRegion(textItemsDemo2, 302,333, 111,111);
		regionBeam = new TextRegion(textItemsDemo1, 1, 1, 838,13);
		regionBeamDot = new TextRegion(textItemsDemo1, 24,211, 14,14);
		regionStar = new TextRegion(textItemsDemo1, 54,203, 46,46);

		regionButtonGreen=new TextRegion(textItemsDemo1,  248,15, 294,294);
		regionButtonRed=new TextRegion(textItemsDemo1,  545, 15,294,294);
		regionButtonGreenPressed=new TextRegion(textItemsDemo1,  692,320, 294,294);
		// Both pressed states share one region object, so the red button's pressed look is the
		// green one's.
		regionButtonRedPressed=regionButtonGreenPressed;//the same

		regionsLeader = new TextRegion[5];
		regionsLeader[0] = new TextRegion(textItemsDemo1, 2, 35, 40,40);
		regionsLeader[1] = new TextRegion(textItemsDemo1, 49, 35, 40,40);
		regionsLeader[2] = new TextRegion(textItemsDemo1, 96, 35, 40,40);
		regionsLeader[3] = new TextRegion(textItemsDemo1, 145, 35, 40,40);
		regionsLeader[4] = new TextRegion(textItemsDemo1, 195, 35, 40,40);
		regionsSheepArmy = new TextRegion[5];
		regionsSheepArmy[0] = new TextRegion(textItemsDemo1, 5, 88, 40,40);
		regionsSheepArmy[1] = new TextRegion(textItemsDemo1, 51, 88, 40,40);
		regionsSheepArmy[2] = new TextRegion(textItemsDemo1, 103, 88, 40,40);
		regionsSheepArmy[3] = new TextRegion(textItemsDemo1, 154, 88, 40,40);
		regionsSheepArmy[4] = new TextRegion(textItemsDemo1, 202, 88, 40,40);
		regionsSheepFree = new TextRegion[5];
		regionsSheepFree[0] = new TextRegion(textItemsDemo1, 6, 140, 40,40);
		regionsSheepFree[1] = new TextRegion(textItemsDemo1, 56, 140, 40,40);
		regionsSheepFree[2] = new TextRegion(textItemsDemo1, 111, 140, 40,40);
		regionsSheepFree[3] = new TextRegion(textItemsDemo1, 164, 140, 40,40);
		regionsSheepFree[4] = new TextRegion(textItemsDemo1, 206, 140, 40,40);

		// The divisor uses regionsLeader.length for all three animators; that works because each
		// frame array has 5 entries, giving 5*2-2 = 8. For example, a SHEEP_ANIMATION_TIME of 0.8
		// gives 0.1 as the first argument of each Animator.
		animLeader = new Animator(GameWorldParams.SHEEP_ANIMATION_TIME / (regionsLeader.length * 2 - 2), regionsLeader);
		animSheepArmy = new Animator(GameWorldParams.SHEEP_ANIMATION_TIME / (regionsLeader.length * 2 - 2), regionsSheepArmy);
		animSheepFree = new Animator(GameWorldParams.SHEEP_ANIMATION_TIME / (regionsLeader.length * 2 - 2), regionsSheepFree);

		//loading the sounds
		soundRudd = game.audio.newSound(R.raw.rudder);
		// Each effect is created through game.audio and released again in dispose; playSound
		// checks the sound setting before playing one.
		soundButt = game.audio.newSound(R.raw.button);
		soundInv = game.audio.newSound(R.raw.invite);
		soundSelfColl = game.audio.newSound(R.raw.selfcoll);
		soundLos = game.audio.newSound(R.raw.loser);
		soundCam = game.audio.newSound(R.raw.camera);
		soundAppl = game.audio.newSound(R.raw.applause);
		soundSign = game.audio.newSound(R.raw.sign);
		soundCount = game.audio.newSound(R.raw.counter);

		// Looping and volume are set once here, so later track switches in startDream only stop,
		// reset and play; the console track is quieter, at 0.2 against 0.3.
		musicConsole = game.audio.newMusic(R.raw.console);
		musicConsole.setLooping(true);
		musicConsole.setVolume(0.2f);
		musicNight = game.audio.newMusic(R.raw.night);
		musicNight.setLooping(true);
		musicNight.setVolume(0.3f);
		musicDay = game.audio.newMusic(R.raw.day);
		musicDay.setLooping(true);
		musicDay.setVolume(0.3f);
	}

	/**
	 * Chooses the textures and music for one dream according to params.REGIME, then prepares them
	 * via prepareBasics(true).
	 */
	public static void startDream(GameWorldParams params)
	{
		// Any REGIME value other than the three cases ends in IllegalArgumentException before
		// prepareBasics runs.
		switch(params.REGIME)
		{
			case REGIME_DEMO:
				textItemsCurrent1 = textItemsDemo1;
				textItemsCurrent2 = textItemsDemo2;
				// The track is switched only when it differs, so consecutive dreams in the same
				// regime keep the running track without a restart; when it differs, the old track
				// is stopped before bookReset is called on the new one.
				if(musicCurrent!=musicConsole)
				{
					musicCurrent.stop();//if it is not the same
					musicCurrent=musicConsole;
					musicCurrent.bookReset();
				}
				break;
			case REGIME_DAY:
				//pick a random texture pair
				int pare = (int) (Math.random() * DESIGN_MODES_AVAILABLE_TODAY);
				// Math.random() lies in [0, 1), so the cast gives 0 to 4; for example 0.73 * 5 =
				// 3.65 becomes 3, DESIGN_D_SPRING, and both halves of that design are used.
				textItemsCurrent1 = textDay1[pare];
				textItemsCurrent2 = textDay2[pare];
				if(musicCurrent!=musicDay)
				{
					musicCurrent.stop();//if it is not the same
					musicCurrent=musicDay;
					musicCurrent.bookReset();
				}
				break;
			case REGIME_NIGHT:
				// Same pick for night: 0.1 * 5 = 0.5 becomes 0, DESIGN_N_VIOLET.
				int pare1 = (int) (Math.random() * DESIGN_MODES_AVAILABLE_TONIGHT);
				textItemsCurrent1 = textNight1[pare1];
				textItemsCurrent2 = textNight2[pare1];
				if(musicCurrent!=musicNight)
				{
					musicCurrent.stop();//if it is not the same
					musicCurrent=musicNight;
					musicCurrent.bookReset();
				}
				break;
			default: throw new IllegalArgumentException();
		}
		// Passing true starts the chosen track at once, if music is enabled, after the new
		// textures are prepared.
		prepareBasics(true);
	}

	/**Always needed at the very beginning or after a pause.
	 */
	public static void prepareBasics(boolean startCurrentMusic)//all regimes
	{
		// The Global pair is prepared on every call, including after a pause; the current pair is
		// skipped while null, which holds before the first startDream and after dispose.
		textItemsGlobal1.prepare();
		textItemsGlobal2.prepare();
		if(textItemsCurrent1!=null)
			textItemsCurrent1.prepare();
		if(textItemsCurrent2!=null)
			textItemsCurrent2.prepare();
		// The music starts only when the caller asks, music is enabled in Settings, and a current
		// track has been assigned.
		if(startCurrentMusic && Settings.musicEnabled && musicCurrent!=null)
			musicCurrent.play();
	}

	/**Updates the music and sound button icons to the current settings.
	 */
	public static void refreshSoundsMusic()
	{
		// Call after changing Settings.musicEnabled or soundsEnabled; the fields only swap between
		// regions made in load, so nothing new is allocated.
		regionButtonMusic = Settings.musicEnabled ? regionButtonMusicOn : regionButtonMusicOff;
		regionButtonSounds = Settings.soundsEnabled ? regionButtonSoundsOn : regionButtonSoundsOff;
	}

	public static void dispose()
	{
		// Nulling the current references first means a later prepareBasics skips them instead of
		// touching textures disposed below.
		textItemsCurrent1 = null;
		textItemsCurrent2 = null;

		textItemsGlobal1.dispose();
		textItemsGlobal2.dispose();
		textItemsDemo1.dispose();
		textItemsDemo2.dispose();

		// The loop bounds equal the array lengths, so every background texture created in load is
		// disposed whether or not it was ever selected.
		for(int design=0;design<DESIGN_MODES_AVAILABLE_TONIGHT;design++)
		{
			textNight1[design].dispose();
			textNight2[design].dispose();
		}
		for(int design=0;design<DESIGN_MODES_AVAILABLE_TODAY;design++)
		{
			textDay1[design].dispose();
			textDay2[design].dispose();
		}

		soundRudd.dispose();
		soundButt.dispose();
		soundInv.dispose();
		soundSelfColl.dispose();
		soundLos.dispose();
		soundCount.dispose();
		soundCam.dispose();
		soundAppl.dispose();
		soundSign.dispose();

		musicConsole.dispose();
		musicNight.dispose();
		musicDay.dispose();
	}

	public static void playSound(AndroidSound boneSound)
	{
		// Plays at volume 1 only when sounds are enabled; otherwise the call does nothing, so
		// callers need no check of their own.
		if(Settings.soundsEnabled)
			boneSound.play(1);
	}
}
