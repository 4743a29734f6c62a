/*
 * Pause-menu panel with six circular buttons in two rows of three, with info, sounds and music on
 * top and back, restart and leave below. checkAdjusting turns a world-space touch point into the
 * DreamState the caller should move to, toggling sound or music settings on the way. render draws
 * the panel, a plate under each button, then the button icons.
 */
package com.wellato.thedream;

import com.wellato.framework.gl10technology.GLGraphics;
import com.wellato.framework.gl10technology.SpriteBatcher;
import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Rectangle;
import com.wellato.framework.math.Vector2;
import com.wellato.thedream.TheDreamScreenGame.DreamState;

import javax.microedition.khronos.opengles.GL10;

public class TheDreamMenu {
	
	// ***********************************************************
	// STATES
	// ***********************************************************
	
	public static final float MENU_WIDTH = 114.28571f, MENU_HEIGHT = 80f, PLATE_SIZE = 28.571426f, TOGGLE_DIST_X = 34.285713f, TOGGLE_DIST_Y = 34.285713f, TOGGLE_RADIUS = 12.142857f * ((GameWorldParams.SIZE_MULTER_DIAG<1)? GameWorldParams.SIZE_MULTER_DIAG: 1);
	public static final float MENU_DIST_BORDER_PLATED = 0.3f, MENU_DIST_TOGGLES_PLATED = 0.2f, TOGGLE_SIZE_PLATED = 0.85f;
	
	// ***********************************************************
	// INFO VISUALS
	// ***********************************************************
	
	private final Circle toggleSounds = new Circle((GameWorldParams.WORLD_WIDTH/2), 67.14285f,TOGGLE_RADIUS);
	private final Circle toggleMusic = new Circle((GameWorldParams.WORLD_WIDTH/2)+TOGGLE_DIST_X, 67.14285f,TOGGLE_RADIUS);
	private final Circle toggleInfo = new Circle((GameWorldParams.WORLD_WIDTH/2)-TOGGLE_DIST_X, 67.14285f,TOGGLE_RADIUS);
	private final Circle toggleRestart = new Circle((GameWorldParams.WORLD_WIDTH/2), 32.857143f,TOGGLE_RADIUS);
	private final Circle toggleBack = new Circle((GameWorldParams.WORLD_WIDTH/2)-TOGGLE_DIST_X,32.857143f,TOGGLE_RADIUS);
	private final Circle toggleLeave = new Circle((GameWorldParams.WORLD_WIDTH/2)+TOGGLE_DIST_X,32.857143f,TOGGLE_RADIUS);

	/**
	 * The left edge is half of MENU_WIDTH left of the centre. y 10 plus half of MENU_HEIGHT gives
	 * 50, the y at which render centres the panel.
	 */
	private final Rectangle bigToggleMenu = new Rectangle(GameWorldParams.WORLD_WIDTH/2-57.142857f, 10f, MENU_WIDTH, MENU_HEIGHT);
	
	// ***********************************************************
	// METHODS
	// ***********************************************************
	
	public DreamState checkAdjusting(Vector2 touchPoint) {
		/*
		 * 
		 * 		There is no check for paused game in this version of the method. Do it yourself
		 * 
		 */
		
		if (this.toggleSounds.isPointInside(touchPoint)) {
			
			// The setting is switched before the click sound plays, while the music branch below
			// plays the click first.
			Settings.switchSounds();
			Assets.playSound(Assets.soundButt);
			
			return DreamState.DREAM_ADJUSTING;
    	} else if (this.toggleMusic.isPointInside(touchPoint)) {
    		
    		Assets.playSound(Assets.soundButt);
    		Settings.switchMusic();
    		
    		// The current track follows the new setting at once.
    		if (Settings.musicEnabled) Assets.musicCurrent.play();
    		else Assets.musicCurrent.pause();
    		
    		return DreamState.DREAM_ADJUSTING;
    	} else if (this.toggleInfo.isPointInside(touchPoint)) {
    		
    		Assets.playSound(Assets.soundButt);
    		return DreamState.DREAM_INFO;
    	}  else if (this.toggleRestart.isPointInside(touchPoint)) {
    		
    		Assets.playSound(Assets.soundButt);
    		return DreamState.DREAM_RESTARTING;
    	} else if (!this.bigToggleMenu.isPointInside(touchPoint) || this.toggleBack.isPointInside(touchPoint)) {
    		
    		Assets.playSound(Assets.soundButt);
    		return  DreamState.DREAM_PAUSED;
    	} else if (this.toggleLeave.isPointInside(touchPoint)) {
    		
    		Assets.playSound(Assets.soundButt);
    		return  DreamState.DREAM_LEAVING;
    	}
		
		// A touch inside the panel that misses every button returns null, and callers must treat
		// that as "no change".
		return null;
	}
	
	public void render(GLGraphics glGraphics, SpriteBatcher batcher) {

		GL10 gl = glGraphics.getGL();
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		
		// Plates come from one texture and icons from another, so they need two batches. Plates go
		// first so the icons cover them: plates are 28.57 wide, icons at most 24.29.
		batcher.beginBatch(Assets.textItemsCurrent2);
		batcher.drawSprite(GameWorldParams.WORLD_WIDTH/2, 50f, MENU_WIDTH, MENU_HEIGHT, Assets.regionMenu);
		batcher.drawSprite(this.toggleSounds.center.x, this.toggleSounds.center.y, PLATE_SIZE, PLATE_SIZE, Assets.regionPlate);
		batcher.drawSprite(this.toggleMusic.center.x, this.toggleMusic.center.y, PLATE_SIZE, PLATE_SIZE, Assets.regionPlate);
		batcher.drawSprite(this.toggleInfo.center.x, this.toggleInfo.center.y, PLATE_SIZE, PLATE_SIZE, Assets.regionPlate);
		batcher.drawSprite(this.toggleRestart.center.x, this.toggleRestart.center.y, PLATE_SIZE, PLATE_SIZE, Assets.regionPlate);
		batcher.drawSprite(this.toggleBack.center.x, this.toggleBack.center.y, PLATE_SIZE, PLATE_SIZE, Assets.regionPlate);
		batcher.drawSprite(this.toggleLeave.center.x, this.toggleLeave.center.y, PLATE_SIZE, PLATE_SIZE, Assets.regionPlate);
		batcher.endBatch();
		
		batcher.beginBatch(Assets.textItemsGlobal1);
		batcher.drawSprite(this.toggleSounds.center.x, this.toggleSounds.center.y, this.toggleSounds.radius*2, this.toggleSounds.radius*2, Assets.regionButtonSounds);
		batcher.drawSprite(this.toggleMusic.center.x, this.toggleMusic.center.y, this.toggleMusic.radius*2, this.toggleMusic.radius*2, Assets.regionButtonMusic);
		batcher.drawSprite(this.toggleInfo.center.x, this.toggleInfo.center.y, this.toggleInfo.radius*2, this.toggleInfo.radius*2, Assets.regionButtonInfo);
		batcher.drawSprite(this.toggleRestart.center.x, this.toggleRestart.center.y, this.toggleRestart.radius*2, this.toggleRestart.radius*2, Assets.regionButtonRestart);
		batcher.drawSprite(this.toggleBack.center.x, this.toggleBack.center.y, this.toggleBack.radius*2, this.toggleBack.radius*2, Assets.regionButtonBack);
		batcher.drawSprite(this.toggleLeave.center.x, this.toggleLeave.center.y, this.toggleLeave.radius*2, this.toggleLeave.radius*2, Assets.regionButtonExit);
		batcher.endBatch();
				
		gl.glDisable(GL10.GL_BLEND);
	}
	
}
