/*
 * Game entry point. The start screen is an intro that calls back onIntroduced, which loads assets,
 * sets world parameters from the screen shape and builds the four game screens. Until then
 * introduced stays false, and the surface and music hooks do nothing beyond the base class.
 */
package com.wellato.thedream;

import com.wellato.framework.implementation.AndroidGame;
import com.wellato.framework.implementation.Screen;
import com.wellato.framework.padagames.PaDaGamesStart;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TheDream extends AndroidGame implements PaDaGamesStart.OnIntroducedListener {
	public TheDreamScreenInfo infoScr;
	public TheDreamScreenStart startScr;
	public TheDreamScreenGame nightScr;
	public TheDreamScreenGame dayScr;
	private boolean introduced = false;
	
	@Override
	public Screen getConsoleScreen() {
		// Works only after onIntroduced, because startScr is null before that.
		return startScr.startStart();
	}

	@Override
	public Screen getStartScreen() {
		Settings.load(this);
        return new PaDaGamesStart(this, this, Settings.soundsEnabled);
	}	

	@Override
	public void onIntroduced() {
		Assets.load(this);
		float sidesRelation = glGraphics.getSidesRel(); 
		 
		// The ratio is folded to be at least 1, so portrait and landscape give the same value; for
		// example 0.5 becomes 2.
		if(sidesRelation < 1) {
			sidesRelation = 1/sidesRelation;
		}
		GameWorldParams.Initialize(sidesRelation, glGraphics.getScreenInches(this));
		
		nightScr = new TheDreamScreenGame(this, GameWorldParams.GameRegime.REGIME_NIGHT);
		dayScr = new TheDreamScreenGame(this, GameWorldParams.GameRegime.REGIME_DAY);
		infoScr = new TheDreamScreenInfo(this);
		startScr = new TheDreamScreenStart(this);
		introduced = true;
	}
	
	@Override 
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	    super.onSurfaceCreated(gl, config);
	    
	    if(introduced) {
	    	// A new GL surface needs the basic assets prepared again, and a gallery that is being
	    	// shown is put back into its usual regime.
	    	Assets.prepareBasics(true);
			if(this.startScr.consoleState == TheDreamScreenStart.ConsoleState.CONSOLE_GG) {
				this.startScr.gloryGallery.setGloryRegime(this.startScr.gloryGallery.regime, TheDreamGloryGallery.GG_USUAL);
			}
			if(Assets.musicCurrent != null && Settings.musicEnabled)
				Assets.musicCurrent.play();
	    }
	}
	
	@Override public void onPause() {
		super.onPause();

		if(Assets.musicCurrent != null && Settings.musicEnabled) Assets.musicCurrent.pause();
	}

	@Override
	protected void dispose() {
		// The current screen is disposed before the shared assets are released.
		screen.dispose();
		Assets.dispose();
	}
}
