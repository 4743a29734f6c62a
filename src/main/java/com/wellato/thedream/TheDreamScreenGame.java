/*
 * Runs one round of the game in a GameWorld and drives it with a small state machine: running,
 * paused, a settings menu, restart and leave confirmations, and an end tab. Each frame, update
 * caps the frame time, reads the touch events and hands them to the handler for the current state.
 * present draws the world first and then the overlay for that state. startGame and restartGame
 * reset the world and return to running. When world.update sets boom, the round ends: a final tab
 * is built, and the score and mastery are saved.
 */
package com.wellato.thedream;

import com.wellato.framework.gl10technology.Camera2D;
import com.wellato.framework.gl10technology.MiniLabelMaster;
import com.wellato.framework.gl10technology.SpriteBatcher;
import com.wellato.framework.implementation.AndroidGame;
import com.wellato.framework.implementation.MultiHandler;
import com.wellato.framework.implementation.Screen;
import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class TheDreamScreenGame extends Screen {

    /**
     * Only this class assigns state. DREAM_INFO is never left in place, because updateAdjusting
     * resets it at once, so update and present fall to their default branch for it.
     */
    public enum DreamState {
        DREAM_RUNNING,
        DREAM_PAUSED,
        DREAM_FINISHED,
        DREAM_OVER,
        DREAM_ADJUSTING,
        DREAM_INFO,
        DREAM_RESTARTING,
        DREAM_LEAVING
    }

    /**
     * Best score for the current regime, read in startGame; any regime other than night or day
     * gets 0. It decides whether a finished round counts as a new record.
     */
    private int record;
    private TheDreamFinalTab dreamFinalTab;

    /**
     * Ratios applied to CENTRAL_AMP or CENTRAL_PLATO, so the controls scale with the central shape
     * in GameWorldParams.
     */
    private final float BUTTON_DREAMCTRL_DIST_TOPLATO     = 0.33f;
    private final float BUTTON_DREAMCTRL_RADIUS_AMPLED    = 0.4f;
    private final float BUTTON_DREAMCTRL_Y_AMPLED         = 0.5f;
    private final float FONTSIZE_AMPLED                   = 0.7f;

    private final float CENTRAL_PLATO;
    private final float CENTRAL_AMP;

    private final float BUTTON_DREAMCTRL_RADIUS;
    private final float BUTTON_DREAMCTRL_Y;
    private final float BUTTON_DREAMCTRL_DIST;
    private final float COUNTER_Y;
    private final float COUNTER_ZEROHEIGHT;

    private final float FINPHOTO_COUNTER_ZEROHEIGHT;
    private final float FINPHOTO_COUNTER_Y;

    private final Vector2 touchPoint;

    private boolean buttMenuReady;
    private boolean buttPauseResumeReady;

    private final GameWorldParams.GameRegime regime;

    private final SpriteBatcher batcher;
    private final GameWorld world;
    private final GameWorldRenderer wldRend;
    private final Camera2D camera;

    private final Circle buttMenu;
    private final Circle buttPauseResume;
    private final TheDreamMenu dreamMenu;
    public  final TheDreamConfirmator dreamConfirmator;

    private DreamState state;

    public TheDreamScreenGame(AndroidGame game, GameWorldParams.GameRegime regime){
        super(game);

        // Length of the chord cut from a circle of radius CENTRAL_RADIUS at distance CENTRAL_DEEP
        // from its centre; it needs CENTRAL_RADIUS at least CENTRAL_DEEP in size, or the root is
        // NaN. For example, radius 5 and deep 3 give a plato of 2*4 = 8 and an amp of 2.
        CENTRAL_PLATO = 2 * (float)Math.sqrt(
                GameWorldParams.CENTRAL_RADIUS * GameWorldParams.CENTRAL_RADIUS -
                        GameWorldParams.CENTRAL_DEEP   * GameWorldParams.CENTRAL_DEEP);
        CENTRAL_AMP   = GameWorldParams.CENTRAL_RADIUS - GameWorldParams.CENTRAL_DEEP;

        // Continuing with amp 2 and plato 8: button radius 0.8, button y 1.0, button distance
        // 2.64, counter y 2 and counter glyph height 1.4.
        BUTTON_DREAMCTRL_RADIUS     = CENTRAL_AMP * BUTTON_DREAMCTRL_RADIUS_AMPLED;
        BUTTON_DREAMCTRL_Y          = CENTRAL_AMP * BUTTON_DREAMCTRL_Y_AMPLED;
        BUTTON_DREAMCTRL_DIST       = CENTRAL_PLATO * BUTTON_DREAMCTRL_DIST_TOPLATO;
        COUNTER_Y                   = CENTRAL_AMP;
        COUNTER_ZEROHEIGHT          = CENTRAL_AMP * FONTSIZE_AMPLED;

        FINPHOTO_COUNTER_ZEROHEIGHT = CENTRAL_AMP * 0.85f;
        // With the same numbers: glyph height 1.7 and y = 1.0 - 0.8 + (2 - 1.7) = 0.5, so the
        // photo counter starts level with the bottom of the buttons, raised by the amount its
        // glyphs are shorter than CENTRAL_AMP.
        FINPHOTO_COUNTER_Y          = BUTTON_DREAMCTRL_Y - BUTTON_DREAMCTRL_RADIUS + (CENTRAL_AMP - FINPHOTO_COUNTER_ZEROHEIGHT);

        touchPoint = new Vector2();

        buttMenuReady        = false;
        buttPauseResumeReady = false;

        this.regime = regime;
        this.batcher = new SpriteBatcher(glGraphics, 30);
        this.world = new GameWorld(regime);
        this.wldRend = new GameWorldRenderer(glGraphics, batcher, world);
        // Uses the renderer's camera, so touches convert into the same world coordinates the scene
        // is drawn in.
        this.camera = wldRend.cam;

        // The two buttons sit at the same height, mirrored about the screen centre and
        // BUTTON_DREAMCTRL_DIST apart.
        buttMenu = new Circle(
                GameWorldParams.WORLD_WIDTH / 2.0f - BUTTON_DREAMCTRL_DIST / 2,
                BUTTON_DREAMCTRL_Y,
                BUTTON_DREAMCTRL_RADIUS);
        buttPauseResume = new Circle(
                GameWorldParams.WORLD_WIDTH / 2.0f + BUTTON_DREAMCTRL_DIST / 2,
                BUTTON_DREAMCTRL_Y,
                BUTTON_DREAMCTRL_RADIUS);
        dreamMenu = new TheDreamMenu();
        dreamConfirmator = new TheDreamConfirmator();
        
        // These are static Masterity fields shared across the program, set here before
        // drawMasterity runs in presentFinPhotoAdditions. BELT_OFFSET depends on the pixel height:
        // 100 / 800 gives 0.125.
        Masterity.BELT_LENGTH   = GameWorldParams.WORLD_WIDTH / 3.0f;
        Masterity.BELT_WIDTH    = 3.0f;

        Masterity.BELT_STRIP_R_TOEND = Masterity.BELT_WIDTH * 1.5f;
        Masterity.BELT_STRIP_DELTA = Masterity.BELT_WIDTH * 1.25f;

        Masterity.BELT_OFFSET = 100.0f / glGraphics.getHeight();
        
        state = DreamState.DREAM_RUNNING;
    }

    /**
     * Returns this so the caller can pass the result straight to setScreen. An interstitial is
     * shown only while mastery is below the yellow belt.
     */
    public TheDreamScreenGame startGame(){

        if (Settings.mastery < Masterity.BELT_YELLOW)
            game.displayInterstitial();

        switch (regime){
            case REGIME_NIGHT:
                record = Settings.recordNight;
                break;
            case REGIME_DAY:
                record = Settings.recordDay;
                break;
            default:
                record = 0;
                break;
        }

        world.prepare();
        Assets.startDream(world.params);

        // dreamFinalTab stays null until boom. The FINISHED and OVER branches dereference it, and
        // state reaches those values only after it has been assigned.
        dreamFinalTab = null;
        state = DreamState.DREAM_RUNNING;
        
        return this;
    }

    /**
     * Same reset as startGame, but the record loaded by startGame is kept and nothing is returned.
     */
    public void restartGame(){

        if (Settings.mastery < Masterity.BELT_YELLOW)
            game.displayInterstitial();

        world.prepare();
        Assets.startDream(world.params);

        dreamFinalTab = null;
        state = DreamState.DREAM_RUNNING;
    }

    @Override
    public void update(float deltaTime){

        // Caps the step at 0.1 s so that a long stall does not push the world forward in one large
        // jump; for example, 0.5 becomes 0.1.
        if (deltaTime > 0.1f)
            deltaTime = 0.1f;

        // Events are read in every state. In FINISHED and OVER they are not used, and the final
        // tab only gets the time step.
        List<MultiHandler.TouchEvent> touchEvents = game.input.getTouchEvents();

        switch(state){
            case DREAM_RUNNING:
                updateRunning(deltaTime, touchEvents);
                break;
            case DREAM_PAUSED:
                updatePaused(touchEvents);
                break;
            case DREAM_ADJUSTING:
                updateAdjusting(touchEvents);
                break;
            case DREAM_RESTARTING:
                updateRestarting(touchEvents);
                break;
            case DREAM_LEAVING:
                updateLeaving(touchEvents);
                break;
            case DREAM_FINISHED:
            case DREAM_OVER:
                dreamFinalTab.update(deltaTime);
                break;
            default:
                break;
        }
    }

    /**
     * Every event is passed to the rudders as a press, move or release at its world point. A frame
     * with no events sends RUDDER_NONE so the rudders still advance. Then the world steps once.
     */
    private void updateRunning(float deltaTime, List<MultiHandler.TouchEvent> events){

        int                  len = events.size();
        MultiHandler.TouchEvent event;

        if (len == 0)
            world.rudders.update(deltaTime, RudderSystem.RUDDER_NONE, world.snake.beamprefixCircle, null);

        for (int i = 0; i < len; ++i) {
            event = events.get(i);

            touchPoint.set(event.x, event.y);
            camera.touchToWorld(touchPoint);

            // The rudder release is handled before the buttons are checked, so the rudders see the
            // release even when it triggers a button.
            if (event.type == MultiHandler.TouchEvent.TOUCH_UP){

                world.rudders.update(deltaTime, RudderSystem.RUDDER_RELEASE, world.snake.beamprefixCircle, touchPoint);

                // A button fires only when it was armed by an earlier press and the release lands
                // inside it. The return skips the remaining events and world.update for this
                // frame. A press that ends outside leaves the flag set, so a later release inside
                // still fires.
                if (buttPauseResumeReady && buttPauseResume.isPointInside(touchPoint)) {
                    Assets.playSound(Assets.soundButt);
                    buttPauseResumeReady = false;
                    state = DreamState.DREAM_PAUSED;
                    return;
                }

                if (buttMenuReady && buttMenu.isPointInside(touchPoint)) {
                    Assets.playSound(Assets.soundButt);
                    buttMenuReady = false;
                    state = DreamState.DREAM_ADJUSTING;
                    return;
                }

            } else if (event.type == MultiHandler.TouchEvent.TOUCH_DOWN) {

                // a press arms the button; it fires on release inside it
                if (buttPauseResume.isPointInside(touchPoint)) {
                    buttPauseResumeReady = true;
                }

                if (buttMenu.isPointInside(touchPoint)) {
                    buttMenuReady = true;
                }

                // The press reaches the rudders even when it lands on a button.
                world.rudders.update(deltaTime, RudderSystem.RUDDER_PRESS, world.snake.beamprefixCircle, touchPoint);

            } else if (event.type == MultiHandler.TouchEvent.TOUCH_DRAGGED) {

                world.rudders.update(deltaTime, RudderSystem.RUDDER_MOVE, world.snake.beamprefixCircle, touchPoint);
            }
        }

        world.update(deltaTime);

        // The score is the army size. A new record needs strictly more: with a record of 12, a
        // score of 12 gives OVER and 13 gives FINISHED and is saved. The tab is built before state
        // changes, so present and update can use it in the same frame.
        if (world.boom){

            Assets.musicCurrent.stop();
            Assets.playSound(Assets.soundSelfColl);
            int scored = world.snake.army.size();

            dreamFinalTab = new TheDreamFinalTab((TheDream)game, world.params.REGIME, scored, record);

            state = scored > record ? DreamState.DREAM_FINISHED : DreamState.DREAM_OVER;
            if (state == DreamState.DREAM_FINISHED)
                Settings.saveScores(regime, world.snake.army.size());

            // The mastery check is told whether this round set a new record.
            Settings.checknSaveMasterity(regime, scored, (state == DreamState.DREAM_FINISHED));
        }
    }

    private void updatePaused(List<MultiHandler.TouchEvent> events){

        int len = events.size();
        int touch_i;

        // Only the first TOUCH_UP event in the frame is handled, and frames without one are
        // ignored. The three methods below follow the same rule.
        for (touch_i = 0; touch_i < len; ++touch_i){
            if (events.get(touch_i).type == MultiHandler.TouchEvent.TOUCH_UP)
                break;
        }
        if (touch_i == len)
            return;

        MultiHandler.TouchEvent event = events.get(touch_i);

        touchPoint.set(event.x, event.y);
        camera.touchToWorld(touchPoint);

        // No arming is used here. The resume button wins over the menu button, and a release
        // elsewhere keeps the game paused.
        if (buttPauseResume.isPointInside(touchPoint)) {
            Assets.playSound(Assets.soundButt);
            state = DreamState.DREAM_RUNNING;
        } else
        if (buttMenu.isPointInside(touchPoint)) {
            Assets.playSound(Assets.soundButt);
            state = DreamState.DREAM_ADJUSTING;
        }
    }

    private void updateAdjusting(List<MultiHandler.TouchEvent> events){

        int len = events.size();
        int touch_i;

        for (touch_i = 0; touch_i < len; ++touch_i){
            if (events.get(touch_i).type == MultiHandler.TouchEvent.TOUCH_UP)
                break;
        }
        if (touch_i == len)
            return;

        MultiHandler.TouchEvent event = events.get(touch_i);

        touchPoint.set(event.x, event.y);
        camera.touchToWorld(touchPoint);

        // A null result means the release hit nothing, and the menu stays.
        DreamState newstate = dreamMenu.checkAdjusting(touchPoint);
        if (newstate != null)
            state = newstate;

        // The info screen receives this screen so it can come back. State is reset to ADJUSTING so
        // the return lands in the menu, not in DREAM_INFO.
        if (newstate == DreamState.DREAM_INFO){
            game.setScreen(((TheDream)game).infoScr.startInfo(this));
            state = DreamState.DREAM_ADJUSTING;
        }

    }

    private void updateRestarting(List<MultiHandler.TouchEvent> events){

        int len = events.size();
        int touch_i;

        for (touch_i = 0; touch_i < len; ++touch_i){
            if (events.get(touch_i).type == MultiHandler.TouchEvent.TOUCH_UP)
                break;
        }
        if (touch_i == len)
            return;

        MultiHandler.TouchEvent event = events.get(touch_i);

        touchPoint.set(event.x, event.y);
        camera.touchToWorld(touchPoint);

        // checkConfirmed gives 1 for confirm and -1 for cancel; any other value leaves the dialog
        // open. When the first call does not return 1, it is called a second time with the same
        // point.
        if (dreamConfirmator.checkConfirmed(touchPoint) == 1)
            restartGame();
        else if (dreamConfirmator.checkConfirmed(touchPoint) == -1)
            state = DreamState.DREAM_ADJUSTING;
    }

    private void updateLeaving(List<MultiHandler.TouchEvent> events){

        int len = events.size();
        int touch_i;

        for (touch_i = 0; touch_i < len; ++touch_i){
            if (events.get(touch_i).type == MultiHandler.TouchEvent.TOUCH_UP)
                break;
        }
        if (touch_i == len)
            return;

        MultiHandler.TouchEvent event = events.get(touch_i);

        touchPoint.set(event.x, event.y);
        camera.touchToWorld(touchPoint);

        // Confirming replaces this screen with the start screen. Cancelling returns to the menu.
        if (dreamConfirmator.checkConfirmed(touchPoint) == 1)
            game.setScreen(((TheDream)game).startScr.startStart());
        else if (dreamConfirmator.checkConfirmed(touchPoint) == -1)
            state = DreamState.DREAM_ADJUSTING;
    }

    @Override
    public void present(float deltaTime) {

        GL10 gl = glGraphics.getGL();
        // Only the colour buffer is cleared. The world is rendered under every overlay, so the
        // menu, dialogs and final tab appear over the frozen scene.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        wldRend.render();

        switch (state){
            case DREAM_RUNNING:
            case DREAM_PAUSED:
                presentWldAdditions();
                break;
            case DREAM_ADJUSTING:
                dreamMenu.render(glGraphics, batcher);
                break;
            case DREAM_RESTARTING:
                dreamConfirmator.render(glGraphics, batcher, TheDreamConfirmator.CONFIRM_RESTART);
                break;
            case DREAM_LEAVING:
                dreamConfirmator.render(glGraphics, batcher, TheDreamConfirmator.CONFIRM_LEAVING);
                break;
            case DREAM_FINISHED:
            case DREAM_OVER:
                // The larger counter and the belt are drawn only when the final tab asks for them,
                // and they go under the tab itself.
                if (dreamFinalTab.toShowFinCounter())
                    presentFinPhotoAdditions();
                dreamFinalTab.render(batcher);
                break;
            default:
                break;
        }
    }

    private void presentWldAdditions(){

        GL10 gl = glGraphics.getGL();

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(Assets.textItemsGlobal1);

        Beam sheepBeam = world.snake.beam;

        // 0.707 is about cos 45°, so the label sits diagonally from the bottom-left corner,
        // mirrored to the right side for a green beam. It shows filled while the other beam's
        // speed is above zero.
        float x = GameWorldParams.RUDBEAM_LABEL_DIST * 0.707f;
        if (sheepBeam.type == Beam.BeamType.BEAM_GREEN)
            x = GameWorldParams.WORLD_WIDTH - x;
        batcher.drawSprite(
                x, GameWorldParams.RUDBEAM_LABEL_DIST * 0.707f,
                GameWorldParams.RUDBEAM_LABEL_RADIUS * 2.0f, GameWorldParams.RUDBEAM_LABEL_RADIUS * 2.0f,
                sheepBeam.otherBeam.speed > 0f ? Assets.regionBeamAvailFilled : Assets.regionBeamAvailEmpty);

        batcher.drawSprite(
                buttMenu.center.x, buttMenu.center.y,
                buttMenu.radius * 2, buttMenu.radius * 2,
                Assets.regionButtonMenu);

        // Shows the pause icon while running and the resume icon while paused.
        batcher.drawSprite(
                buttPauseResume.center.x, buttPauseResume.center.y,
                buttPauseResume.radius * 2, buttPauseResume.radius * 2,
                state == DreamState.DREAM_RUNNING ? Assets.regionButtonPause : Assets.regionButtonResume);

        // MiniLabelMaster is loaded with a glyph height before each label, because the running
        // counter and the photo counter use different sizes.
        MiniLabelMaster.load(COUNTER_ZEROHEIGHT, Assets.glyphs);
        MiniLabelMaster.drawLabelCentered(
                batcher, Integer.toString(world.snake.army.size()),
                GameWorldParams.WORLD_WIDTH / 2.0f, COUNTER_Y);

        batcher.endBatch();

        gl.glDisable(GL10.GL_BLEND);
    }

    private void presentFinPhotoAdditions(){

        GL10 gl = glGraphics.getGL();

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Two batches are needed because the counter glyphs and the belt come from different
        // textures, textItemsGlobal1 and textItemsGlobal2.
        batcher.beginBatch(Assets.textItemsGlobal1);

        MiniLabelMaster.load(FINPHOTO_COUNTER_ZEROHEIGHT, Assets.glyphs);

        // Raised by two belt widths, which is 6 world units with BELT_WIDTH set to 3 in the
        // constructor.
        MiniLabelMaster.drawLabelCentered(
                batcher, Integer.toString(world.snake.army.size()),
                GameWorldParams.WORLD_WIDTH / 2.0f, FINPHOTO_COUNTER_Y + 2.0f * Masterity.BELT_WIDTH);

        batcher.endBatch();

        batcher.beginBatch(Assets.textItemsGlobal2);

        Masterity.drawMasterity(batcher, Masterity.BELTING_PHOTO, Settings.mastery);

        batcher.endBatch();

        gl.glDisable(GL10.GL_BLEND);
    }

    @Override
    public void pause() {

        // Only a running game becomes paused. Menus, dialogs and the end tab keep their state, so
        // the player returns to the same overlay.
        if(state == DreamState.DREAM_RUNNING)
            state = DreamState.DREAM_PAUSED;
    }

    @Override
    public void resume() {
        // Reapplies the camera viewport and matrices so the projection is set again before the
        // next present.
        camera.setViewportAndMatrices();
    }

    @Override
    public void dispose() {
    }
}
