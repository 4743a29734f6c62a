/*
 * Runs the game's start console, which has three views: the main menu, the glory gallery and a
 * credits page. The field consoleState picks the view, and both update and present branch on it.
 * update turns released touches into world coordinates with guiCam and hit-tests them against
 * circular buttons. Those buttons can change settings, switch the view, or hand control to the
 * info screen or to a day or night game screen through game.setScreen. present draws the matching
 * view with the shared batcher. startStart should be called before the screen is shown, so that
 * the console music and basic assets are in place.
 */
package com.wellato.thedream;

import com.wellato.framework.gl10technology.Camera2D;
import com.wellato.framework.gl10technology.MiniLabelMaster;
import com.wellato.framework.gl10technology.SpriteBatcher;
import com.wellato.framework.gl10technology.TextRegion;
import com.wellato.framework.implementation.AndroidGame;
import com.wellato.framework.implementation.MultiHandler;
import com.wellato.framework.implementation.Screen;
import com.wellato.framework.math.BreathingCircle;
import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class TheDreamScreenStart extends Screen {
    /**
     * Base radius for the row of small buttons; the other button sizes and positions below are
     * derived from it.
     */
    public static final float BUTTON_SOUNDSMUSICINFO_RADIUS = GameWorldParams.SIZE_MULTER_REL * 100f / 14f;
    public static final float BUTTON_ANIM_TIME = 0.9234f;
    public static final float BUTTON_ANIM_AMP = 1.15f;

    /**
     * CONSOLE_COMMERCIAL has no branch in update or present, so in that state touch events are
     * fetched and dropped and nothing is drawn.
     */
    public enum ConsoleState {CONSOLE_START, CONSOLE_GG, CONSOLE_COMMERCIAL, CONSOLE_CREDITS}

    private final float LOGO_Y = 50f;
    private final float LOGO_XBORDER_to_LOGOW = 0.2f;

    private final float SONG_SONG_DIST_to_SONGH = 0.35f;

    private final float STARTLABEL_SIZEMULTER = 0.9F;
    private final float STARTPOINT_RADIUS_TORADIUS = 0.25f;
    private final float STARTPOINT_DIST_TORADIUS = 0.66f;

    private final Vector2 touchPoint = new Vector2();

    private final float bgRed, bgGreen, bgBlue;
    private final Camera2D guiCam;
    private final SpriteBatcher batcher;

    /**
     * Height of the record digits, growing with the square of SIZE_MULTER_REL; at a multiplier of
     * 1 it is about 8.33.
     */
    private final float SCORES_ZEROHEIGHT = 100f / 12f * GameWorldParams.SIZE_MULTER_REL * GameWorldParams.SIZE_MULTER_REL;

    /**
     * Centres are 2.5 radii apart, so neighbouring small buttons leave half a radius of gap. With
     * radius R, music and sounds sit at 1.25R either side of the centre, and info and credits sit
     * at 3.75R either side.
     */
    private final float BUTTON_SOUNDSMUSICINFO_DIST = BUTTON_SOUNDSMUSICINFO_RADIUS * 2.5f;
    private final float BUTTON_SOUNDSMUSICINFO_Y = BUTTON_SOUNDSMUSICINFO_RADIUS * 1.3f;
    private final float BUTTON_MUSIC_X = GameWorldParams.WORLD_WIDTH / 2 - BUTTON_SOUNDSMUSICINFO_DIST / 2;
    private final float BUTTON_SOUNDS_X = GameWorldParams.WORLD_WIDTH / 2 + BUTTON_SOUNDSMUSICINFO_DIST / 2;
    private final float BUTTON_INFO_X = GameWorldParams.WORLD_WIDTH / 2 - BUTTON_SOUNDSMUSICINFO_DIST * 3 / 2;
    private final float BUTTON_CREDITS_X = GameWorldParams.WORLD_WIDTH / 2 + BUTTON_SOUNDSMUSICINFO_DIST * 3 / 2;
    private final float BUTTON_GLORY_DIST_MULTER = 1.3f;
    private final float BUTTON_GLORY_RADIUS = BUTTON_SOUNDSMUSICINFO_RADIUS * BUTTON_GLORY_DIST_MULTER;
    /**
     * Glory buttons are 1.3 times larger and placed down from y 100. Their centre is 1.69R below
     * it, so their top edge ends 0.39R below that line. Horizontally they sit 8.125R either side
     * of the centre.
     */
    private final float BUTTON_GLORY_Y = 100f - BUTTON_SOUNDSMUSICINFO_Y * BUTTON_GLORY_DIST_MULTER;
    private final float BUTTON_GLORY_NIGHT_X = GameWorldParams.WORLD_WIDTH / 2 + BUTTON_SOUNDSMUSICINFO_DIST * 5 / 2 * BUTTON_GLORY_DIST_MULTER;
    private final float BUTTON_GLORY_DAY_X = GameWorldParams.WORLD_WIDTH / 2 - BUTTON_SOUNDSMUSICINFO_DIST * 5 / 2 * BUTTON_GLORY_DIST_MULTER;
    /**
     * The start radius shrinks only for multipliers below 1; for example, 0.8 gives 20, while
     * anything at or above 1 gives 25.
     */
    private final float BUTTON_START_RADIUS = GameWorldParams.SIZE_MULTER_REL < 1 ? 100f / 4f * GameWorldParams.SIZE_MULTER_REL : 100f / 4f;
    private final float BUTTON_START_Y = 100f / 2;

    // Logo height is capped at 90% of the screen height
    private final float LOGO_H = Math.min(60f * GameWorldParams.SIZE_MULTER_REL * GameWorldParams.SIZE_MULTER_REL, 90f);
    /**
     * Width follows the logo region's aspect ratio, so the logo is never stretched.
     */
    private final float LOGO_W = LOGO_H * Assets.regionLogo.width / Assets.regionLogo.height;
    private final float CREDITS_XBORDER = LOGO_W * LOGO_XBORDER_to_LOGOW;
    /**
     * Puts the logo's right edge one border in from the right side of the world.
     */
    private final float LOGO_X = GameWorldParams.WORLD_WIDTH - CREDITS_XBORDER - LOGO_W / 2;
    /**
     * The row is left border, song column, gap of one border, logo, right border, and together
     * these add up to WORLD_WIDTH.
     */
    private final float SONG_W = GameWorldParams.WORLD_WIDTH - LOGO_W - CREDITS_XBORDER * 2 - CREDITS_XBORDER;
    private final float SONG_H = SONG_W * Assets.regionCreditsSongNight.height / Assets.regionCreditsSongNight.width;
    private final float SONG_N_X = CREDITS_XBORDER + SONG_W / 2;
    private final float SONG_C_X = CREDITS_XBORDER + SONG_W / 2;
    private final float SONG_D_X = CREDITS_XBORDER + SONG_W / 2;
    /**
     * Assigned in the constructor because they depend on SONG_H.
     */
    private final float SONG_N_Y, SONG_C_Y, SONG_D_Y;

    /**
     * Offset and size of the small dot on each start button, recomputed every menu frame from the
     * breathing scale.
     */
    private float startPointDistDay, startPointDistNight, startPointRadiusDay, startPointRadiusNight;

    private final Circle buttSounds = new Circle(BUTTON_SOUNDS_X, BUTTON_SOUNDSMUSICINFO_Y, BUTTON_SOUNDSMUSICINFO_RADIUS);
    private final Circle buttMusic = new Circle(BUTTON_MUSIC_X, BUTTON_SOUNDSMUSICINFO_Y, BUTTON_SOUNDSMUSICINFO_RADIUS);
    private final Circle buttInfo = new Circle(BUTTON_INFO_X, BUTTON_SOUNDSMUSICINFO_Y, BUTTON_SOUNDSMUSICINFO_RADIUS);
    private final Circle buttCredits = new Circle(BUTTON_CREDITS_X, BUTTON_SOUNDSMUSICINFO_Y, BUTTON_SOUNDSMUSICINFO_RADIUS);
    private final Circle buttGloryNight = new Circle(BUTTON_GLORY_NIGHT_X, BUTTON_GLORY_Y, BUTTON_GLORY_RADIUS);
    private final Circle buttGloryDay = new Circle(BUTTON_GLORY_DAY_X, BUTTON_GLORY_Y, BUTTON_GLORY_RADIUS);

    public final TheDreamGloryGallery gloryGallery;
    /**
     * Read once from the gallery in the constructor; they gate both hit-testing and drawing of the
     * glory buttons.
     */
    public boolean gloryNightEnable, gloryDayEnable;

    private final BreathingCircle buttStartDay, buttStartNight;

    private final Circle buttReturnFromCredits;

    public ConsoleState consoleState;

    public TheDreamScreenStart(AndroidGame game) {
        super(game);

        // Loading saved settings
        Settings.load(game);

        SONG_N_Y = LOGO_Y;
        // The console song row sits above the night row and the day row sits below it. Each is
        // offset by 1.35 song heights, which leaves a gap of 0.35 heights between rows.
        SONG_C_Y = SONG_N_Y + SONG_H + SONG_H * SONG_SONG_DIST_to_SONGH;
        SONG_D_Y = SONG_N_Y - SONG_H - SONG_H * SONG_SONG_DIST_to_SONGH;

        // Defining graphics
        bgRed = Integer.parseInt("23", 16) / 256f;
        bgGreen = Integer.parseInt("1f", 16) / 256f;
        bgBlue = Integer.parseInt("20", 16) / 256f;
        guiCam = new Camera2D(glGraphics, GameWorldParams.WORLD_WIDTH, GameWorldParams.WORLD_HEIGHT);
        batcher = new SpriteBatcher(glGraphics, 30);

        // Each regime is set with 0 only to read whether its glory is enabled. The gallery is left
        // in the day regime, and it is set again with GG_USUAL when a glory button is pressed.
        gloryGallery = new TheDreamGloryGallery((TheDream) game);
        gloryGallery.setGloryRegime(GameWorldParams.GameRegime.REGIME_NIGHT, 0);
        gloryNightEnable = gloryGallery.gloryEnabled;
        gloryGallery.setGloryRegime(GameWorldParams.GameRegime.REGIME_DAY, 0);
        gloryDayEnable = gloryGallery.gloryEnabled;

        // Shifts both start buttons down by half the extra size that CENTRAL_WITHTREES_NUDED adds
        // to the drawn sprite over the hit radius.
        float dis = BUTTON_START_RADIUS * (GameWorldParams.CENTRAL_WITHTREES_NUDED - 1) / 2;
        buttStartDay = new BreathingCircle(BUTTON_ANIM_TIME, 0, BUTTON_ANIM_AMP, BUTTON_ANIM_AMP, BreathingCircle.BreathType.BREATH_GRADUAL_COMPRESSION,
                0, BUTTON_START_Y - dis, BUTTON_START_RADIUS);

        // The start buttons are centred on the left edge (day) and right edge (night), so only
        // their inner halves are on screen.
        buttStartNight = new BreathingCircle(BUTTON_ANIM_TIME, 0, BUTTON_ANIM_AMP, BUTTON_ANIM_AMP, BreathingCircle.BreathType.BREATH_GRADUAL_COMPRESSION,
                GameWorldParams.WORLD_WIDTH, BUTTON_START_Y - dis, BUTTON_START_RADIUS);

        float r = ((TheDream) game).infoScr.BACK_RADIUS;
        // A circle of radius r centred at (r, r) just touches the x = 0 and y = 0 edges.
        buttReturnFromCredits = new Circle(r, r, r);

        consoleState = ConsoleState.CONSOLE_START;
    }

    /**
     * Stops whatever music was playing and makes the console track current. Assets are prepared
     * with a false flag only when the state is CONSOLE_COMMERCIAL. The method returns this so that
     * it can be passed straight to setScreen.
     */
    public TheDreamScreenStart startStart() {
        if(Assets.musicCurrent != null)
            Assets.musicCurrent.stop();
        Assets.musicCurrent = Assets.musicConsole;
        Assets.prepareBasics(consoleState != ConsoleState.CONSOLE_COMMERCIAL);
        return this;
    }

    /**
     * update and present are both synchronized on this screen, so a frame's state switch cannot
     * interleave with drawing.
     */
    @Override
    public synchronized void update(float deltaTime) {
        List<MultiHandler.TouchEvent> touchEvents = game.input.getTouchEvents();

        switch (consoleState) {
            case CONSOLE_START:
                updateStart(deltaTime, touchEvents);
                break;
            case CONSOLE_GG:
                gloryGallery.update(deltaTime, touchEvents, guiCam);
                break;
            case CONSOLE_CREDITS:
                updateCredits(touchEvents);
                break;
        }
    }

    /**
     * Only TOUCH_UP events act. The first button hit handles the event and returns, so later
     * events in the same batch are dropped, and the breathing animation skips that frame. Checks
     * run from small buttons to glory buttons to start buttons, so where circles overlap the
     * earlier check wins.
     */
    private void updateStart(float deltaTime, List<MultiHandler.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            MultiHandler.TouchEvent event = touchEvents.get(i);
            if (event.type != MultiHandler.TouchEvent.TOUCH_UP) {
                continue;
            }
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);

            if (buttSounds.isPointInside(touchPoint)) {
                Settings.switchSounds();
                Assets.playSound(Assets.soundButt);
                return;
            } else if (buttMusic.isPointInside(touchPoint)) {
                Assets.playSound(Assets.soundButt);
                Settings.switchMusic();
                // After the switch, the current track is resumed or paused to match the new
                // setting.
                if (Settings.musicEnabled) {
                    Assets.musicCurrent.play();
                } else {
                    Assets.musicCurrent.pause();
                }
                return;
            } else if (buttInfo.isPointInside(touchPoint)) {
                Assets.playSound(Assets.soundButt);
                game.setScreen(((TheDream) game).infoScr.startInfo(this));
                return;
            } else if (buttCredits.isPointInside(touchPoint)) {
                Assets.playSound(Assets.soundButt);
                consoleState = ConsoleState.CONSOLE_CREDITS;
                return;
            } else if (gloryNightEnable && buttGloryNight.isPointInside(touchPoint)) {
                Assets.playSound(Assets.soundButt);
                gloryGallery.setGloryRegime(GameWorldParams.GameRegime.REGIME_NIGHT, TheDreamGloryGallery.GG_USUAL);
                consoleState = ConsoleState.CONSOLE_GG;
                return;
            } else if (gloryDayEnable && buttGloryDay.isPointInside(touchPoint)) {
                Assets.playSound(Assets.soundButt);
                gloryGallery.setGloryRegime(GameWorldParams.GameRegime.REGIME_DAY, TheDreamGloryGallery.GG_USUAL);
                consoleState = ConsoleState.CONSOLE_GG;
                return;
            } else if (buttStartNight.isPointInside(touchPoint)) {
                Assets.playSound(Assets.soundButt);
                game.setScreen(((TheDream) game).nightScr.startGame());
                return;
            } else if (buttStartDay.isPointInside(touchPoint)) {
                Assets.playSound(Assets.soundButt);
                game.setScreen(((TheDream) game).dayScr.startGame());
                return;
            }
        }

        // Phase must advance before takeBreath so that currentWidthI reflects this frame's time.
        buttStartNight.updatePhase(deltaTime);
        buttStartNight.takeBreath();
        buttStartDay.updatePhase(deltaTime);
        buttStartDay.takeBreath();

        // The dot moves with the button's current width scale. At a scale of 1 and radius 25, it
        // sits 16.5 units from the centre with radius 6.25.
        startPointDistDay = buttStartDay.currentWidthI * BUTTON_START_RADIUS * STARTPOINT_DIST_TORADIUS;
        startPointRadiusDay = buttStartDay.currentWidthI * BUTTON_START_RADIUS * STARTPOINT_RADIUS_TORADIUS;
        startPointDistNight = buttStartNight.currentWidthI * BUTTON_START_RADIUS * STARTPOINT_DIST_TORADIUS;
        startPointRadiusNight = buttStartNight.currentWidthI * BUTTON_START_RADIUS * STARTPOINT_RADIUS_TORADIUS;
    }

    /**
     * Only a release inside the back button returns to the menu; any other touch is ignored.
     */
    private void updateCredits(List<MultiHandler.TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            MultiHandler.TouchEvent event = touchEvents.get(i);
            if (event.type != MultiHandler.TouchEvent.TOUCH_UP) {
                continue;
            }
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);

            if (buttReturnFromCredits.isPointInside(touchPoint)) {
                Assets.playSound(Assets.soundButt);
                consoleState = ConsoleState.CONSOLE_START;
                return;
            }
        }
    }

    @Override
    public synchronized void present(float deltaTime) {
        switch (consoleState) {
            case CONSOLE_START:
                presentStart();
                break;
            case CONSOLE_GG:
                gloryGallery.render(glGraphics, batcher);
                break;
            case CONSOLE_CREDITS:
                presentCredits();
                break;
        }
    }

    private void presentStart() {
        GL10 gl = glGraphics.getGL();
        // The clear colour is not set here, so it is whatever was last set, such as the credits
        // background.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        batcher.beginBatch(Assets.textItemsGlobal2);
        // The background is drawn before blending is enabled, so it replaces the cleared buffer
        // outright.
        batcher.drawSprite(GameWorldParams.WORLD_WIDTH / 2, 50f, GameWorldParams.WORLD_WIDTH, GameWorldParams.WORLD_HEIGHT, Assets.regionBack);
        batcher.endBatch();
        // Enable blending
        gl.glEnable(GL10.GL_BLEND);
        // Source pixels are weighted by the destination alpha and the framebuffer by one minus the
        // source alpha.
        gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        float hei, wid;
        TextRegion lab = Assets.regionButtonStartLabel;
        // The label fills 90% of the width left between the drawn start buttons. If that makes it
        // taller than 90 units, it is rescaled from a height of 90, keeping its aspect ratio.
        wid = (GameWorldParams.WORLD_WIDTH - 2 * BUTTON_START_RADIUS * GameWorldParams.CENTRAL_WITHTREES_NUDED) * STARTLABEL_SIZEMULTER;
        hei = wid * lab.height / lab.width;
        if (hei > 100f * 90f / 100f) {
            hei = 100f * 90f / 100f;
            wid = hei * lab.width / lab.height;
        }
        batcher.beginBatch(Assets.textItemsGlobal1);
        batcher.drawSprite(GameWorldParams.WORLD_WIDTH / 2, 100f / 2, wid, hei, lab);
        batcher.endBatch();
        batcher.beginBatch(Assets.textItemsGlobal1);

        batcher.drawSprite(buttSounds.center.x, buttSounds.center.y, buttSounds.radius * 2, buttSounds.radius * 2, Assets.regionButtonSounds);
        batcher.drawSprite(buttMusic.center.x, buttMusic.center.y, buttMusic.radius * 2, buttMusic.radius * 2, Assets.regionButtonMusic);
        batcher.drawSprite(buttInfo.center.x, buttInfo.center.y, buttInfo.radius * 2, buttInfo.radius * 2, Assets.regionButtonInfo);
        batcher.drawSprite(buttCredits.center.x, buttCredits.center.y, buttCredits.radius * 2, buttCredits.radius * 2, Assets.regionButtonCredits);
        if (gloryNightEnable) {
            batcher.drawSprite(buttGloryNight.center.x, buttGloryNight.center.y, buttGloryNight.radius * 2, buttGloryNight.radius * 2, Assets.regionButtonGlories);
        }
        if (gloryDayEnable) {
            batcher.drawSprite(buttGloryDay.center.x, buttGloryDay.center.y, buttGloryDay.radius * 2, buttGloryDay.radius * 2, Assets.regionButtonGlories);
        }

        batcher.drawSprite(buttStartNight.center.x, buttStartNight.center.y,
                buttStartNight.radius * 2 * buttStartNight.currentWidthI * GameWorldParams.CENTRAL_WITHTREES_NUDED,
                buttStartNight.radius * 2 * buttStartNight.currentHeightI * GameWorldParams.CENTRAL_WITHTREES_NUDED,
                Assets.regionButtonStartNight);
        batcher.drawSprite(buttStartDay.center.x, buttStartDay.center.y,
                buttStartDay.radius * 2 * buttStartDay.currentWidthI * GameWorldParams.CENTRAL_WITHTREES_NUDED,
                buttStartDay.radius * 2 * buttStartDay.currentHeightI * GameWorldParams.CENTRAL_WITHTREES_NUDED,
                Assets.regionButtonStartDay);

        // The night button is at the right edge, so its dot is offset left; the day dot is offset
        // right. Both therefore lie toward the screen centre.
        batcher.drawSprite(buttStartNight.center.x - startPointDistNight, buttStartNight.center.y, startPointRadiusNight * 2, startPointRadiusNight * 2, Assets.regionButtonStartPoint);
        batcher.drawSprite(buttStartDay.center.x + startPointDistDay, buttStartDay.center.y, startPointRadiusDay * 2, startPointRadiusDay * 2, Assets.regionButtonStartPoint);

        // Sets the digit height before any label is drawn in this batch.
        MiniLabelMaster.load(SCORES_ZEROHEIGHT, Assets.glyphs);
        // A record is shown only when it is above 1. It is centred under its dot, 1.1 dot radii
        // plus one digit height lower.
        if (Settings.recordDay > 1) {
            MiniLabelMaster.drawLabelCentered(batcher, Integer.toString(Settings.recordDay),
                    buttStartDay.center.x + startPointDistDay, buttStartDay.center.y - 1.1f * startPointRadiusDay - SCORES_ZEROHEIGHT);
        }
        if (Settings.recordNight > 1) {
            MiniLabelMaster.drawLabelCentered(batcher, Integer.toString(Settings.recordNight),
                    buttStartNight.center.x - startPointDistNight, buttStartNight.center.y - 1.1f * startPointRadiusNight - SCORES_ZEROHEIGHT);
        }
        batcher.endBatch();

        // Blending is turned off again so the next frame's background pass starts unblended.
        gl.glDisable(GL10.GL_BLEND);
    }

    public void presentCredits() {
        GL10 gl = glGraphics.getGL();
        // The credits page clears to its own background colour instead of drawing a background
        // sprite.
        gl.glClearColor(bgRed, bgGreen, bgBlue, 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // Draw logo and song credits
        batcher.beginBatch(Assets.textItemsGlobal2);

        // Logo and songs are drawn before blending is enabled; only the back button below is
        // blended.
        batcher.drawSprite(LOGO_X, LOGO_Y, LOGO_W, LOGO_H, Assets.regionLogo);
        batcher.drawSprite(SONG_C_X, SONG_C_Y, SONG_W, SONG_H, Assets.regionCreditsSongConsole);
        batcher.drawSprite(SONG_N_X, SONG_N_Y, SONG_W, SONG_H, Assets.regionCreditsSongNight);
        batcher.drawSprite(SONG_D_X, SONG_D_Y, SONG_W, SONG_H, Assets.regionCreditsSongDay);

        batcher.endBatch();
        // Enable blending
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Draw back button
        batcher.beginBatch(Assets.textItemsGlobal1);
        batcher.drawSprite(buttReturnFromCredits.center.x, buttReturnFromCredits.center.y,
                buttReturnFromCredits.radius * 2, buttReturnFromCredits.radius * 2, Assets.regionButtonBack);
        batcher.endBatch();
        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void resume() {
        // Reapplies the camera's viewport and matrices, which the GL state needs again after a
        // resume.
        guiCam.setViewportAndMatrices();
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
        // Releases the gallery's resources and turns off 2D texturing.
        gloryGallery.dispose();
        glGraphics.getGL().glDisable(GL10.GL_TEXTURE_2D);
    }
}
