/*
 * Plays a timed intro animation as a state machine: update moves through the numbered states using
 * a timer that is reset on each transition. Along the way it zooms the camera in on the logo,
 * widens the strip under it, plays sounds and reveals three dots one by one. present draws only
 * what the current state has reached by comparing state numbers, so the state constants must stay
 * in ascending display order. resume reloads the texture and restarts from the first state. The
 * last state releases the sounds and texture, notifies the listener and switches to the console
 * screen.
 */
package com.wellato.framework.padagames;

import com.wellato.framework.gl10technology.Camera2D;
import com.wellato.framework.gl10technology.SpriteBatcher;
import com.wellato.framework.gl10technology.TextRegion;
import com.wellato.framework.gl10technology.Texture;
import com.wellato.framework.implementation.AndroidGame;
import com.wellato.framework.implementation.AndroidSound;
import com.wellato.framework.implementation.Screen;
import com.wellato.thedream.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Represents the first screen of the <code>TheDream</code> game.
 * All states of the screen are hard-coded.
 * 
 */

public class PaDaGamesStart extends Screen {
	
	/**
	 * present compares states with > and >=, so these values must grow in the order the parts
	 * appear.
	 */
	private final int PDS_INIT_DELAY = 0;
	private final int PDS_ANIMLOGO = 1;
	private final int PDS_ANIMLOGO_ANIMGAMES_DELAY = 2;
	private final int PDS_ANIMGAMES = 3;
	private final int PDS_ANIMGAMES_DOTS_DELAY = 4;
	private final int PDS_RED_YELLOW_DELAY = 5;
	private final int PDS_YELLOW_GREEN_DELAY = 6;
	private final int PDS_FINALIZING = 7;
	private final int PDS_FINISHED = 8;
	
	/**
	 * Durations in seconds, compared with time, which sums deltaTime within the current state.
	 */
	private final float INIT_DELAY_TIME = 0.1f;
	private final float ANIMLOGO_TIME = 0.2f;
	private final float ANIMLOGO_ANIMGAMES_TIME = 0.5f;
	private final float ANIMGAMES_TIME = 0.18f;
	private final float ANIMGAMES_DOTS_DELAY_TIME = 0.67f;
	private final float RED_YELLOW_DELAY_TIME = 0.25f;
	private final float YELLOW_GREEN_DELAY_TIME = 0.25f;
	private final float FINALIZING_TIME = 0.5f;

	/**
	 * Sizes in camera units; the camera is 100 units tall.
	 */
	private final float LOGO_HEIGHT = 50f;
	private final float LOGO_DISLOCATION_Y = 3f;
	private final float LOGO_GAMES_DISTANCE = 5f;
	
	private final float DOT_RADIUS = 1.5f;
	private final float DOT_YELLOW_GREEN_DIST = 4.5f;
	
	/**
	 * Each channel is a two-digit hex value divided by 256, so it stays below 1.
	 */
	private final float bgRed = Integer.parseInt ("03", 16) / 256f;
	private final float bgGreen = Integer.parseInt ("0f", 16) / 256f;
	private final float bgBlue = Integer.parseInt ("19", 16) / 256f;
	
	/**
	 * The delay state runs for many frames, and this flag keeps the logo sound to a single play.
	 */
	private boolean soundLogoPlayed = false;
	
	private float time;
	private int state;
	
	private final OnIntroducedListener onIntroducedListener;
	private final boolean soundsEnabled;
	
	private final Camera2D cam;
	private final SpriteBatcher batcher;
	private final Texture texture;
	private final TextRegion regionPaDa;
	private final TextRegion regionGames;
	private final TextRegion regionDotRed;
	private final TextRegion regionDotYellow;
	private final TextRegion regionDotGreen;
	private final AndroidSound soundLogo;
	private final AndroidSound soundGames;
	private final AndroidSound soundDot;
	
	private final float LOGO_WIDTH;
	private final float DOT_Y;
	private final float DOT_RED_X;
	private final float DOT_YELLOW_X;
	private final float DOT_GREEN_X;
	/**
	 * Not final because update animates it from zero up to LOGO_WIDTH.
	 */
	private float gamesW;
	private final float GAMES_HEIGHT;
	private final float GAMES_Y;
	
	/** 
	 * Initializes required parameters. Should be called before {@link #resume()}.
	 * @param game The instance of the game that owns this screen.
	 * @param onIntroducedListener The listener which should be called when this screen finished it's work.
	 * @param soundsEnabled Are sounds enabled. If this value is <code>false</code> the sounds will not be played.
	 */
	public PaDaGamesStart(AndroidGame game, final OnIntroducedListener onIntroducedListener, final boolean soundsEnabled) 
	{
		super(game);

		this.onIntroducedListener = onIntroducedListener;
		this.soundsEnabled = soundsEnabled;
		
		float ratio = glGraphics.getSidesRel();
		// The ratio is forced to 1 or more, so a ratio of 0.5 becomes 2 and camWidth is 200 while
		// the height stays 100.
		if(ratio < 1f) ratio = 1f / ratio;
		
		final float camWidth = 100f * ratio;
		final float camHeight = 100f;
		cam = new Camera2D(glGraphics, camWidth, camHeight);
	
		// present puts at most five sprites into one batch.
		batcher = new SpriteBatcher(glGraphics, 10);	
	
		texture = new Texture(game, R.drawable.logo, 512f, 512f);
		texture.prepare();
		
		// Rectangles are in pixels of the 512 by 512 texture.
		regionPaDa = new TextRegion(texture, 0.0f, 3.0f, 331.0f, 421.0f);
		regionGames = new TextRegion(texture, 0.0f, 443.0f, 330.0f, 43.0f);
		regionDotRed = new TextRegion(texture, 359.5f, 110.0f, 32.0f, 31.0f);
		regionDotYellow = new TextRegion(texture, 360.0f, 148.0f, 31.0f, 31.0f);
		regionDotGreen = new TextRegion(texture, 360.0f, 190.0f, 31.0f, 31.0f);
		
		//These constants are completely locked on rendering of the logo
		//on the left of the 'PaDa' text
		final float aLeftX = 121.963f;
		//On the right
		final float aRightX = 296.111f;
		
		soundLogo = game.audio.newSound(R.raw.logo);
		soundGames = game.audio.newSound(R.raw.games);
		soundDot = game.audio.newSound(R.raw.dot);
		
		// Keeps the region's aspect ratio: 50 * 331 / 421 gives about 39.31.
		LOGO_WIDTH = LOGO_HEIGHT * regionPaDa.width / regionPaDa.height;
		// 50 + 25 + 1.5 gives a dot centre height of 76.5.
		DOT_Y = LOGO_HEIGHT + LOGO_HEIGHT / 2.0f + DOT_RADIUS;
		
		// Converts texture pixels to camera units: 39.31 / 331 is about 0.1188, so the red dot
		// sits about 14.49 units right of the logo's left edge.
		final float u = LOGO_WIDTH / regionPaDa.width; 
		DOT_RED_X = (cam.frustumWidth / 2.0f - LOGO_WIDTH / 2.0f) + aLeftX * u;
		// The yellow and green dots sit 2.25 units either side of the aRightX point.
		DOT_YELLOW_X = (cam.frustumWidth / 2.0f - LOGO_WIDTH / 2.0f) + aRightX * u - DOT_YELLOW_GREEN_DIST / 2.0f;
		DOT_GREEN_X = (cam.frustumWidth / 2.0f - LOGO_WIDTH / 2.0f) + aRightX * u + DOT_YELLOW_GREEN_DIST / 2.0f;
		
		// The strip is scaled to the logo width: 39.31 * 43 / 330 gives about 5.12.
		GAMES_HEIGHT = LOGO_WIDTH * regionGames.height / regionGames.width;
		// 25 + 3 - 2.56 - 5 gives a strip centre of about 20.44.
		GAMES_Y = LOGO_HEIGHT / 2.0f + LOGO_DISLOCATION_Y - GAMES_HEIGHT / 2.0f - LOGO_GAMES_DISTANCE;
	}
	
	@Override
	public void update(float deltaTime) 
	{
		switch(state)
		{
		case PDS_INIT_DELAY:
		{
			if(time > INIT_DELAY_TIME)
			{
				time = 0.0f;
				state = PDS_ANIMLOGO;
			}
		} break;
			
		case PDS_ANIMLOGO:
		{
			if(time < ANIMLOGO_TIME)
			{
				// Zoom grows linearly from 0 to 0.99; at time 0.1 it is 0.495. The matrices must
				// be reapplied for each new zoom.
				cam.zoom = time / ANIMLOGO_TIME * 0.99f;
				cam.setViewportAndMatrices();
			}
			else
			{
				cam.zoom = 0.99f;
				cam.setViewportAndMatrices();
				time = 0.0f;
				state = PDS_ANIMLOGO_ANIMGAMES_DELAY;
			}
		} break;
			
		case PDS_ANIMLOGO_ANIMGAMES_DELAY:
		{
			if(soundLogoPlayed == false)
			{
				soundLogoPlayed = true;
				playSound(soundLogo);
			}
			
			if(time > ANIMLOGO_ANIMGAMES_TIME)
			{
				time = 0.0f;
				playSound(soundGames);
				state = PDS_ANIMGAMES;
			}
		} break;
			
		case PDS_ANIMGAMES:
		{
			if(time > 0.2f)
			{
				gamesW = LOGO_WIDTH;
				time = 0.0f;
				state = PDS_ANIMGAMES_DOTS_DELAY;
			}
			else
			{
				// The state lasts 0.2 seconds but the width divides by 0.18, so the clamp keeps
				// the strip from growing past LOGO_WIDTH before the state ends.
				gamesW = LOGO_WIDTH * time / ANIMGAMES_TIME;
				if(gamesW > LOGO_WIDTH) gamesW = LOGO_WIDTH;
			}
		} break;
			
		case PDS_ANIMGAMES_DOTS_DELAY:
		{
			if(time > ANIMGAMES_DOTS_DELAY_TIME)
			{
				time = 0.0f;
				// Each of the three dot transitions plays the dot sound as present reveals the
				// next dot.
				playSound(soundDot);
				state = PDS_RED_YELLOW_DELAY;
			}
		} break;
			
		case PDS_RED_YELLOW_DELAY:
		{
			if(time > RED_YELLOW_DELAY_TIME)
			{
				time = 0.0f;
				playSound(soundDot);
				state = PDS_YELLOW_GREEN_DELAY;
			}
		} break;
			
		case PDS_YELLOW_GREEN_DELAY:
		{
			if(time > YELLOW_GREEN_DELAY_TIME)
			{
				time = 0.0f;
				playSound(soundDot);
				state = PDS_FINALIZING;
			}
		} break;
			
		// After FINALIZING_TIME the screen releases its resources and sets PDS_FINISHED so present
		// stops drawing. Only then does it notify the listener and switch screens.
		case PDS_FINALIZING:
		case PDS_FINISHED:
		{
			if(time > FINALIZING_TIME)
			{
				dispose();
				state = PDS_FINISHED;
				onIntroducedListener.onIntroduced();
				game.setScreen(game.getConsoleScreen());
			}
		} break;
		}
		
		// Added after the switch, so a state entered this frame starts with one frame's deltaTime.
		time += deltaTime;
	}

	@Override
	public void present(float deltaTime) 
	{
		// Once finished, the texture has been disposed, so nothing is drawn.
		if(state == PDS_FINISHED) return;
		
		final GL10 gl = glGraphics.getGL();
		
		gl.glClearColor(bgRed, bgGreen, bgBlue, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// During the initial delay only the background is cleared.
		if(state > PDS_INIT_DELAY)
		{
			batcher.beginBatch(texture);
			
			batcher.drawSprite(cam.frustumWidth / 2.0f, LOGO_HEIGHT + LOGO_DISLOCATION_Y, 
					LOGO_WIDTH, LOGO_HEIGHT, regionPaDa);
			// The strip's centre moves by half its current width, so its left edge stays aligned
			// with the logo and it grows to the right.
			if(state >= PDS_ANIMGAMES)
				batcher.drawSprite(cam.frustumWidth / 2.0f - LOGO_WIDTH / 2.0f + gamesW / 2.0f, GAMES_Y, gamesW, GAMES_HEIGHT, regionGames);
			
			// Red appears on entering PDS_RED_YELLOW_DELAY, yellow on the next state and green
			// from PDS_FINALIZING on.
			if(state >= PDS_RED_YELLOW_DELAY) batcher.drawSprite(DOT_RED_X, DOT_Y,  DOT_RADIUS * 2.0f,  DOT_RADIUS * 2.0f, regionDotRed);
			if(state >= PDS_YELLOW_GREEN_DELAY) batcher.drawSprite(DOT_YELLOW_X, DOT_Y,  DOT_RADIUS * 2.0f,  DOT_RADIUS * 2.0f, regionDotYellow);
			if(state > PDS_YELLOW_GREEN_DELAY) batcher.drawSprite(DOT_GREEN_X, DOT_Y,  DOT_RADIUS * 2.0f,  DOT_RADIUS * 2.0f, regionDotGreen); 
			
			batcher.endBatch();
		}
		
		gl.glDisable(GL10.GL_BLEND);
	}
	
	private void playSound(final AndroidSound sound)
	{
		// Plays at full volume, and only when sounds were enabled at construction.
		if(soundsEnabled) sound.play(1.0f);
	}

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void resume() 
	{
		texture.prepare();
		// Resetting time and state restarts the whole sequence.
		time = 0.0f;
		state = PDS_INIT_DELAY;
	}

	@Override
	public void dispose() 
	{	
		// Each resource is checked for null before it is disposed.
		if(soundLogo != null) soundLogo.dispose();
		if(soundGames != null) soundGames.dispose();
		if(soundDot != null) soundDot.dispose();
		if(texture != null) { texture.dispose(); }
	}
	
	/** 
	 * This interface should be used to react to completion of an intro code.
	 * The {@link OnIntroducedListener#onIntroduced()} method will be called when the {@link PaDaGamesStart#update(float)}
	 * detects it's finished.
	 * @see PaDaGamesStart#PaDaGamesStart(AndroidGame, OnIntroducedListener, boolean)
	 */
	public interface OnIntroducedListener
	{
		/** Is called when an intro is finished */
		public void onIntroduced();
	}
}
