/*
 * Shows a saved end-of-game screenshot (the "glory") for the day or night regime and offers share
 * and dismiss buttons. setGloryRegime must run first: it records whether the image file exists,
 * picks the matching texture and may start the GG_SCREENING animation. In GG_SCREENING,
 * updateGloryFit shrinks the photo and fades it in over GG_PHOTO_TIME, then switches to GG_USUAL.
 * In GG_USUAL, updateSharing animates the buttons and handles taps. Dismissing clears
 * gloryEnabled, and the next update hands control back to the start screen's console.
 */
package com.wellato.thedream;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.wellato.framework.gl10technology.Camera2D;
import com.wellato.framework.gl10technology.GLGraphics;
import com.wellato.framework.gl10technology.SpriteBatcher;
import com.wellato.framework.gl10technology.TextRegion;
import com.wellato.framework.gl10technology.Texture;
import com.wellato.framework.implementation.AndroidGame;
import com.wellato.framework.implementation.MultiHandler;
import com.wellato.framework.math.BreathingCircle;
import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class TheDreamGloryGallery {

	public GameWorldParams.GameRegime regime;
	
	private Texture textGloryCurrent;
	
	private final Texture textGloryNight, textGloryDay;
	private final TextRegion regionGlory;
	
	public boolean gloryEnabled;
	
	// ***********************************************************
	// STATES
	// ***********************************************************
	
	public static final int		GG_USUAL = 100, GG_SCREENING=200;
	/**
	 * GG_PHOTO_TIME is the fit animation's length in deltaTime units. GG_PHOTO_CENTER_X equals the
	 * world centre, so the fit never moves the photo sideways. GG_PHOTO_ALPHA is the alpha the
	 * photo settles at.
	 */
	private final float			GG_PHOTO_TIME = 0.5f, 
								GG_PHOTO_HEIGHT = 75, GG_PHOTO_CENTER_Y = 50, GG_PHOTO_CENTER_X = GameWorldParams.WORLD_WIDTH/2, 
								GG_PHOTO_ALPHA = 8, GG_PHOTO_FRAME_WIDTH = 3.5f;
	/**
	 * The factor only shrinks the drawn dismiss icon; its hit circle keeps the full radius. It is
	 * 0.8, or 0.8*SIZE_MULTER_REL when that is below 1 (0.5 gives 0.4).
	 */
	private final float			GG_SHARE_RADIUS = 15, GG_SHARE_SHARE_DIST_TORADIUS = 1f, GG_SHARE_SIDE_DIST = 5, GG_SHARE_NONE_VISIBLESIZE_to_ORIG_SIZE = ((GameWorldParams.SIZE_MULTER_REL<1)? (0.8f*GameWorldParams.SIZE_MULTER_REL): 0.8f);
	
	/**
	 * Advances only while in GG_SCREENING; setGloryRegime resets it to 0.
	 */
	private float				time = 0;
	/**
	 * Reused for every touch, because cam.touchToWorld converts it to world coordinates.
	 */
	private Vector2				touchPoint = new Vector2();
	public	int					state;
	
	// ***********************************************************
	// SHARING VALUES
	// ***********************************************************

	public static String		linktoGooglePlay = "https://play.google.com/store/apps/details?id=com.example.fuzzydream";
	public static String		stringVK = "Мне удалось поставить новый рекорд в игре Fuzzy Dream. Попробуй побить!";
	public static String		stringFB = "Yeah!!! I've just done it! Try to break my record in Fuzzy Dream!";
	
	// ***********************************************************
	// SPECIFIC VISUALS
	// ***********************************************************
	
	private final float			bgRed = Integer.parseInt("1d", 16)/256f, bgGreen = Integer.parseInt("23", 16)/256f, bgBlue = Integer.parseInt("26", 16)/256f;
	/**
	 * These start values equal the end values of the fit animation, so GG_USUAL draws the photo at
	 * 3/4 size with alpha 8.
	 */
	private float				gloryZoom = 3f/4f, gloryPosX = GG_PHOTO_CENTER_X, gloryPosY = 50f, gloryAlpha = 8;
	
	// ***********************************************************
	// INFO VISUALS
	// ***********************************************************
	
	private final BreathingCircle 	shareOnFacebook;
	private final BreathingCircle 	shareOnVkontakte;
	private final Circle			shareNone;
	
	/**
	 * The bundles take the static strings at construction, so reassigning those fields later does
	 * not change an existing gallery.
	 */
	private final Bundle 			bundleLinkVk, bundleLinkFb;
	
	// ***********************************************************
	// THOSE THINGS
	// ***********************************************************
	
	private final TheDream 		game;
	
	// ***********************************************************
	// METHODS
	// ***********************************************************
	
	public TheDreamGloryGallery(TheDream gameRef) {
		
		// The two share centres sit 22.5 (half of 15 plus the radius 15) either side of the world
		// centre, leaving a 15-unit gap between their edges at height 80. The dismiss circle
		// borrows the info screen's back radius and touches the right and bottom edges.
		float GG_SHARE_DIST = 15, GG_SHARE_HEIGHT = 80, GG_SHARE_TO_X = GameWorldParams.WORLD_WIDTH/2-GG_SHARE_DIST/2-GG_SHARE_RADIUS, GG_SHARE_VK_X = GameWorldParams.WORLD_WIDTH/2+GG_SHARE_DIST/2+GG_SHARE_RADIUS, GG_SHARE_NONE_RADIUS = gameRef.infoScr.BACK_RADIUS;
		
		this.shareOnFacebook = new BreathingCircle(0.9234f,0f,115/100f,115/100f,BreathingCircle.BreathType.BREATH_GRADUAL_PULSE,GG_SHARE_TO_X,GG_SHARE_HEIGHT,GG_SHARE_RADIUS);
		this.shareOnVkontakte = new BreathingCircle(0.9234f,0.4617f,115/100f,115/100f,BreathingCircle.BreathType.BREATH_GRADUAL_PULSE,GG_SHARE_VK_X,GG_SHARE_HEIGHT,GG_SHARE_RADIUS);
		this.shareNone = new Circle(GameWorldParams.WORLD_WIDTH-GG_SHARE_NONE_RADIUS,GG_SHARE_NONE_RADIUS,GG_SHARE_NONE_RADIUS);
		
		this.game = gameRef;
		
		// ***********************************************************
		// PREPARE
		// ***********************************************************
		
		this.textGloryNight = new Texture(gameRef,GameWorldParams.GameRegime.REGIME_NIGHT.toString(),1f,1f);
		// keepBitmap is set on both textures because updateSharing passes textGloryCurrent.bitmap
		// on to sharing.
		this.textGloryNight.keepBitmap = true;
		
		this.textGloryDay = new Texture(gameRef,GameWorldParams.GameRegime.REGIME_DAY.toString(),1f,1f);
		this.textGloryDay.keepBitmap = true;
		
		// One full-texture region (0,0,1,1) is drawn for both regimes in renderGlory.
		this.regionGlory = new TextRegion(this.textGloryNight,0,0,1,1);
		
		bundleLinkVk = new Bundle();
		// The first bundle carries separate "link" and "message" keys, while the second puts the
		// message and link into "name" on two lines.
		bundleLinkVk.putString("link", linktoGooglePlay);
		bundleLinkVk.putString("message", stringVK);
		bundleLinkFb = new Bundle();
		bundleLinkFb.putString("name", stringFB+"\n"+linktoGooglePlay);
		
		// ***********************************************************
		// RETURN
		// ***********************************************************
		
		this.state = GG_USUAL;
		
	}
	
	/**
	 * Writes the screenshot as a PNG into app-private storage, using the regime's string as the
	 * file name. setGloryRegime tests for that same name, and the constructor's textures are built
	 * from it.
	 */
	public static void saveGlory(Context context, Bitmap gloryToSave, GameWorldParams.GameRegime gameRegime) {
		try {
			// MODE_PRIVATE replaces an earlier file of the same name, so each regime keeps only
			// its latest image.
			FileOutputStream fos = context.openFileOutput(gameRegime.toString(), Context.MODE_PRIVATE);
	        // PNG is lossless, so the quality value 90 has no effect.
	        gloryToSave.compress(Bitmap.CompressFormat.PNG, 90, fos);
	        fos.flush();
	        fos.close();
		} catch (IOException e) {
			// A failure is only printed. If no file was ever written, setGloryRegime later leaves
			// the gallery disabled.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * gloryEnabled is refreshed on every call. A non-zero state also selects the texture, restarts
	 * the animation timer and becomes the new state. A state of 0 only probes availability and
	 * keeps the current texture and state.
	 */
	public void setGloryRegime(GameWorldParams.GameRegime regime , int state) throws IllegalArgumentException {
		
		this.regime = regime;
		
		// the glory is available only if its file has been saved before
		try {
			// The stream is opened, and closed, only to test whether the file exists.
			game.openFileInput(regime.toString()).close();
			this.gloryEnabled = true;
        } catch (IOException e1) {
            this.gloryEnabled = false;
        }
		
		if (state!=0) {
		
			switch (regime) {
			
			case REGIME_NIGHT:
		
				this.textGloryCurrent = this.textGloryNight;
				break;
				
			case REGIME_DAY:
		
				this.textGloryCurrent = this.textGloryDay;
				break;
				
			default:
				// Only REGIME_NIGHT and REGIME_DAY have textures, so any other regime is rejected.
				// regime and gloryEnabled are already updated when this throws.
				throw new IllegalArgumentException("Attempt to set unknown glory regime");
		
			}
			
			// Preparing is skipped when no file exists, because there is nothing to load. render
			// then returns early.
			if (this.gloryEnabled) this.textGloryCurrent.prepare();
			this.time=0f;
			
			this.state = state;
		
		}
		
	}
	
	public void update(float deltaTime, List<MultiHandler.TouchEvent> touchEvents, Camera2D cam) {
		
		// A disabled gallery hands control back by setting the start screen's console state. This
		// covers both a missing file and a dismiss from updateSharing.
		if (!this.gloryEnabled) game.startScr.consoleState = TheDreamScreenStart.ConsoleState.CONSOLE_START;
		else switch(this.state) {
		
		case GG_USUAL:
		
			updateSharing(deltaTime,touchEvents,cam);
			break;
			
		case GG_SCREENING:
		
			updateGloryFit(deltaTime);
			break;
	
		}
		
	}
	
/**
 * Button phases advance every frame, even without touches. Only TOUCH_UP events count. The first
 * event that hits a button acts and returns, so later events in the same list are dropped.
 */
private void updateSharing(float deltaTime, List<MultiHandler.TouchEvent> touchEvents, Camera2D cam) { // to social media
		
		int len;
		MultiHandler.TouchEvent event;
		
		this.shareOnFacebook.updatePhase(deltaTime);
		this.shareOnFacebook.takeBreath();
		this.shareOnVkontakte.updatePhase(deltaTime);
		this.shareOnVkontakte.takeBreath();
		
		len = touchEvents.size();
        for(int i = 0; i < len; i++) {
        	event = touchEvents.get(i);
            
        	if(event.type == MultiHandler.TouchEvent.TOUCH_UP) {
        		
        		touchPoint.set(event.x, event.y);
        		cam.touchToWorld(touchPoint);
        		
        		if (this.shareOnFacebook.isPointInside(touchPoint)) {
        			
        			Assets.playSound(Assets.soundButt);
        			game.shareScrShot(AndroidGame.WorldSocNet.WSN_VKONTAKTE,this.textGloryCurrent.bitmap,bundleLinkVk);
        			return;
            	} else if (this.shareOnVkontakte.isPointInside(touchPoint)) {
            		
            		Assets.playSound(Assets.soundButt);
            		game.shareScrShot(AndroidGame.WorldSocNet.WSN_VKONTAKTE,this.textGloryCurrent.bitmap,bundleLinkVk);
            		return;
            		
            	} else if (this.shareNone.isPointInside(touchPoint)) {
            		
                	Assets.playSound(Assets.soundButt);
                	// Nothing is released here. The next update returns to the start console, and
                	// render draws nothing meanwhile.
                	this.gloryEnabled=false;
                	return;
            	}
        	}
        }
	}
	
	/**
	 * t runs from 0 to 1: zoom goes from 1 to 3/4 and alpha from 0 to 8. With GG_PHOTO_TIME 0.5
	 * and time 0.25, t is 0.5, giving zoom 0.875 and alpha 4. The x term stays at the centre
	 * because GG_PHOTO_CENTER_X equals the world centre.
	 */
	private void updateGloryFit (float deltaTime) { //zooms down
		
		float t = this.time/GG_PHOTO_TIME;
		
		if (t>=1f) {
			
			// Phases are reset so both share buttons start breathing from the beginning when they
			// first appear in GG_USUAL.
			this.shareOnFacebook.resetPhase();
			this.shareOnVkontakte.resetPhase();
			
			this.state=GG_USUAL;
			this.gloryZoom = 3f/4f;
			this.gloryPosX = GG_PHOTO_CENTER_X; this.gloryPosY = 50;
			this.gloryAlpha = GG_PHOTO_ALPHA;
		
		} else {
			
			this.gloryZoom = 1f-t/4f;
			this.gloryPosX = GameWorldParams.WORLD_WIDTH/2+t*(GG_PHOTO_CENTER_X-GameWorldParams.WORLD_WIDTH/2); this.gloryPosY = 50+0*t;
			this.gloryAlpha = 8*t;
			
			// time grows after the values are computed, so the first frame draws t=0: full size
			// and alpha 0.
			this.time+=deltaTime;
			
		}
	}
	
	/**
	 * Needs textGloryCurrent from a previous setGloryRegime call with a non-zero state. The clear
	 * colour fills the screen behind the shrunken photo.
	 */
	public void render(GLGraphics glGraphics, SpriteBatcher batcher) {
		
		if (!this.gloryEnabled) return;
		
		GL10 gl = glGraphics.getGL();
		
		gl.glClearColor(bgRed, bgGreen, bgBlue, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		renderGlory(batcher);
		// The share buttons stay hidden while the photo is still fitting.
		if (this.state!=GG_SCREENING) renderSharing(batcher);
		
		gl.glDisable(GL10.GL_BLEND);
	}
	
	/**
	 * The frame is drawn after the photo, at the same centre and GG_PHOTO_FRAME_WIDTH larger on
	 * every side. At zoom 3/4 that is 0.75 of the world width plus 7, and the same for height,
	 * with the same alpha.
	 */
	private void renderGlory(SpriteBatcher batcher) {
		
		batcher.beginBatch(this.textGloryCurrent);
		
		batcher.drawSprite(this.gloryPosX,this.gloryPosY,GameWorldParams.WORLD_WIDTH*gloryZoom,GameWorldParams.WORLD_HEIGHT*gloryZoom,this.gloryAlpha,this.regionGlory);

		batcher.endBatch();
		
		batcher.beginBatch(Assets.textItemsGlobal1);
	
		batcher.drawSprite(this.gloryPosX,this.gloryPosY,GameWorldParams.WORLD_WIDTH*gloryZoom+GG_PHOTO_FRAME_WIDTH*2,GameWorldParams.WORLD_HEIGHT*gloryZoom+GG_PHOTO_FRAME_WIDTH*2,this.gloryAlpha,Assets.regionPhotoFrame);
		
		batcher.endBatch();
		
	}
	
	private void renderSharing(SpriteBatcher batcher) {
		
		batcher.beginBatch(Assets.textItemsGlobal1);
		
		// Each share icon is drawn at its diameter scaled by the breathing factors from
		// takeBreath, so it pulses, while isPointInside keeps testing the stored radius.
		batcher.drawSprite(this.shareOnFacebook.center.x, this.shareOnFacebook.center.y, this.shareOnFacebook.radius*2*this.shareOnFacebook.currentWidthI, this.shareOnFacebook.radius*2*this.shareOnFacebook.currentHeightI, Assets.regionButtonVkontakte);
		batcher.drawSprite(this.shareOnVkontakte.center.x, this.shareOnVkontakte.center.y, this.shareOnVkontakte.radius*2*this.shareOnVkontakte.currentWidthI, this.shareOnVkontakte.radius*2*this.shareOnVkontakte.currentHeightI, Assets.regionButtonVkontakte);
		batcher.drawSprite(this.shareNone.center.x, this.shareNone.center.y, this.shareNone.radius*2*GG_SHARE_NONE_VISIBLESIZE_to_ORIG_SIZE, this.shareNone.radius*2*GG_SHARE_NONE_VISIBLESIZE_to_ORIG_SIZE, Assets.regionButtonExit);
		
		batcher.endBatch();
		
	}
	
	/**
	 * Both textures are disposed, whichever one is current.
	 */
	public void dispose() {
		
		textGloryDay.dispose();
		textGloryNight.dispose();
	}
}
