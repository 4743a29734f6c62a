/*
 * Runs a self-playing demonstration in which three scripted robots take turns producing touches
 * that drive the game world, with a back button that returns to the calling screen. startInfo must
 * run before the first update, because it stores the screen and the text and music assets to
 * restore, prepares the world and picks the first robot (currentRobot is null until then). Each
 * update checks real touches against the back circle, then asks the current robot for a synthetic
 * touch and action and routes them through updateDemo into the rudders and the world. present
 * draws the world and then overlays the label, back button, show number and cursor.
 */
package com.wellato.thedream;

import com.wellato.framework.gl10technology.Camera2D;
import com.wellato.framework.gl10technology.MiniLabelMaster;
import com.wellato.framework.gl10technology.SpriteBatcher;
import com.wellato.framework.gl10technology.Texture;
import com.wellato.framework.implementation.AndroidGame;
import com.wellato.framework.implementation.AndroidMusic;
import com.wellato.framework.implementation.MultiHandler;
import com.wellato.framework.implementation.Screen;
import com.wellato.framework.math.BreathingCircle;
import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class TheDreamScreenInfo extends Screen 
{
	private final int SHOWS_NUM = 3;
	
	private final float NUM_TIME = 3f;
	/**
	 * The show-number glyph height shrinks only on screens whose diagonal multiplier is below 1
	 * (0.5 gives 10) and never grows above 20 on larger ones.
	 */
	private final float NUM_ZERO_HEIGHT = (GameWorldParams.SIZE_MULTER_DIAG < 1 ? 20.0f * GameWorldParams.SIZE_MULTER_DIAG : 20.0f);
	private final float NUM_Y = 67f;
	
	private final float CURSOR_RADIUS = 5f;
	
	private final float BACK_RADIUS_AMPED = 0.6f;
	private final float BACK_Y_AMPED = 0.6f;
	
	private AndroidMusic prevMus;
	private final Circle back;
	public final float BACK_RADIUS;
	private final float BACK_X, BACK_Y;
	private final BreathingCircle cursor;
	private Screen prevScreen;
	private Texture prevText1, prevText2;
	private final SpriteBatcher batcher;
	private final DemoWorld world;
	private final GameWorldRenderer wldRend;
	private final Camera2D camera;
	private final Vector2 touchPoint;
	private final Vector2 touchPoint_ROBOT;
	private int action;
	private int currentShow;
	private final DemoRobot[] robots;
	private DemoRobot currentRobot;
	
	public TheDreamScreenInfo(AndroidGame game)
	{
		super(game);
		touchPoint = new Vector2();
		touchPoint_ROBOT = new Vector2();
		currentShow = 0;
		robots = new DemoRobot[SHOWS_NUM];
		float central_amp = GameWorldParams.CENTRAL_RADIUS - GameWorldParams.CENTRAL_DEEP;
		// The back radius follows the same rule as the label height: 0.6 of the central amplitude,
		// scaled down only when the diagonal multiplier is below 1.
		BACK_RADIUS = GameWorldParams.SIZE_MULTER_DIAG < 1 ? (BACK_RADIUS_AMPED * central_amp) * GameWorldParams.SIZE_MULTER_DIAG : BACK_RADIUS_AMPED * central_amp;
		BACK_Y = central_amp * BACK_Y_AMPED;
		BACK_X = GameWorldParams.WORLD_WIDTH / 2f;
		batcher = new SpriteBatcher(glGraphics, 30);
		world = new DemoWorld();
		wldRend = new GameWorldRenderer(glGraphics, batcher, world);
		camera = wldRend.cam;
		robots[0] = new DemoRobotFirst(world);
		robots[1] = new DemoRobotSecond(world);
		robots[2] = new DemoRobotThird(world);
		back = new Circle(BACK_X, BACK_Y, BACK_RADIUS);
		cursor = new BreathingCircle(0.23085f, 
				0.0f,
				1.15f, 
				1.15f, 
				BreathingCircle.BreathType.BREATH_GRADUAL_COMPRESSION,
				0f, 
				0f, 
				CURSOR_RADIUS);
	}
	
	/**
	 * Returns this so the caller can pass the prepared screen straight to setScreen. The saved
	 * textures and music are restored when the back button is released, and the demo always
	 * restarts from the first show.
	 */
	public TheDreamScreenInfo startInfo(Screen whereToReturn)
	{
		prevScreen = whereToReturn;
		prevText1 = Assets.textItemsCurrent1;
		prevText2 = Assets.textItemsCurrent2;
		prevMus = Assets.musicCurrent;
		world.prepare(1, 0);
		currentShow = 0;
		currentRobot = robots[0];
		cursor.resetPhase();
		currentRobot.setInitState();
		Assets.startDream(world.params);
		return this;
	}
	
	public void nextShow()
	{
		// Pre-increment wraps the index through 0, 1, 2 and back to 0.
		if (++currentShow == SHOWS_NUM)
			currentShow = 0;
		currentRobot = robots[currentShow];
		switch (currentShow)
		{
			case 0:
				world.prepare(1, 0);
				break;
			case 1:
				// The three free-sheep coordinates are set before prepare is called with a count
				// of 3 for this show.
				world.setSheepFreeCoord(0, 0.8f, 0.55f);
				world.setSheepFreeCoord(1, 0.25f, 0.75f);
				world.setSheepFreeCoord(2, 0.10f, 0.65f);
				world.prepare(1, 3);
				break;
			case 2:
				// Fills the drawn beam length on both sides. For example, a length of 100 and a
				// spacing of 30 gives 200 / 30 = 6.67, truncated to 6, plus 2, which makes 8
				// sheep.
				int sheepsNum = (int)(2.0f * GameWorldParams.BEAM_DRAWN_LENGTH / world.params.DIST_BETWEEN_SHEEP) + 2;
				world.prepare(sheepsNum, 0);
				break;
		}
		cursor.resetPhase();
		currentRobot.setInitState();
	}

	@Override
	public void update(float deltaTime)
	{		
		// Capping the step at 0.1 s keeps a long stall from pushing the robot script and the world
		// physics far ahead in one frame.
		if (deltaTime > 0.1f)
			deltaTime = 0.1f;
		
		cursor.updatePhase(deltaTime);
		cursor.takeBreath();
		
		List <MultiHandler.TouchEvent> touchEvents = game.input.getTouchEvents();
		
		for (int i = 0, len = touchEvents.size(); i != len; ++i)
		{
			MultiHandler.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			camera.touchToWorld(touchPoint);
			// Only TOUCH_UP events that land inside the back circle return. The loop still runs
			// over the remaining events of this frame after the screen is switched.
			if (event.type == MultiHandler.TouchEvent.TOUCH_UP)
				if (back.isPointInside(touchPoint))
				{
					/** Обрабатываем возвраты **/
					game.setScreen(prevScreen); // Возвращаемся в любом случае
					// The text textures are restored after setScreen. The music is stopped and
					// swapped only if the demo changed it, so music shared with the caller keeps
					// playing.
					Assets.textItemsCurrent1 = prevText1;
					Assets.textItemsCurrent2 = prevText2;
					if (Assets.musicCurrent != prevMus)
					{
						Assets.musicCurrent.stop();
						Assets.musicCurrent = prevMus;
					}
					Assets.prepareBasics(true);
				}
		}
		
		/** Обновляем **/
		//* Обновляем миру; когда робот закончил показ, переходим к следующему
		if ((action = currentRobot.makeTouch(deltaTime, touchPoint_ROBOT)) == 0)
			nextShow();
		// touchPoint is overwritten with the robot's point, so the real finger position only
		// matters for the back check above. The cursor and the rudders both follow the robot.
		touchPoint.set(touchPoint_ROBOT);
		cursor.center.set(touchPoint);
		updateDemo(deltaTime, touchPoint, action);		
	}
	
	/**
	 * Press, release and none go to the rudders unchanged. A move that lands on the button of an
	 * adjusting or prefixed beam is turned into RUDDER_NONE with no point. The world advances
	 * after every action, including an unknown one.
	 */
	private void updateDemo(float deltaTime, Vector2 touchPoint, int action)
	{
		switch(action)
		{
	        case RudderSystem.RUDDER_RELEASE:
			case RudderSystem.RUDDER_PRESS:
			case RudderSystem.RUDDER_NONE:
				world.rudders.update(deltaTime, action, world.snake.beamprefixCircle, touchPoint);
	                break;
	        case RudderSystem.RUDDER_MOVE:
	        	/* Если нажата кнопка настраиваемого или предвыбранного движителя, выполняем сброс.
				 * Иначе обрабатываем нажатие на центральный сегмент */
	        	if ((world.rudders.beamGreen.state == Beam.BeamState.BEAM_ADJUSTING || world.rudders.beamGreen.state == Beam.BeamState.BEAM_PREFIXED) &&
						(world.rudders.rudButtonGreen.isPointInside(touchPoint)))
	                world.rudders.update(deltaTime, RudderSystem.RUDDER_NONE, world.snake.beamprefixCircle, null);
	        	else
	        	      if ((world.rudders.beamRed.state == Beam.BeamState.BEAM_ADJUSTING || world.rudders.beamRed.state == Beam.BeamState.BEAM_PREFIXED) &&
							(world.rudders.rudButtonRed.isPointInside(touchPoint)))
	                     world.rudders.update(deltaTime, RudderSystem.RUDDER_NONE, world.snake.beamprefixCircle, null);
	               else
	                     world.rudders.update(deltaTime, RudderSystem.RUDDER_MOVE, world.snake.beamprefixCircle, touchPoint);
	                break;
		}
		//-------------------------------------
		world.update(deltaTime);
	}

	@Override
	public void present(float deltaTime) 
	{		
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);  

		// The world is drawn first so the blended overlays land on top of it.
		wldRend.render();	
		presentWldAdditions();
	}
	
	private void presentWldAdditions()
	{		
		GL10 gl = glGraphics.getGL();
		
		// Прозрачность
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		
		//=============== Всё, связанное с надписями и т.п. =======================
		//* Отрисовывает метку доступности другого движителя
	    batcher.beginBatch(Assets.textItemsGlobal1);	
	    Beam sheepBeam = world.snake.beam;
	    
	    // 0.707 is about cos 45°, which puts the label on the diagonal RUDBEAM_LABEL_DIST from the
	    // left corner. It is mirrored to the right corner when the snake's beam is green.
	    float x = (0.707f * GameWorldParams.RUDBEAM_LABEL_DIST);
	    if (sheepBeam.type == Beam.BeamType.BEAM_GREEN)
	    	x = GameWorldParams.WORLD_WIDTH - x;
	    
	    // The filled icon means the other beam still has positive speed.
	    batcher.drawSprite(x, 
	    		GameWorldParams.RUDBEAM_LABEL_DIST * 0.707f, 
	    		GameWorldParams.RUDBEAM_LABEL_RADIUS * 2.0f, 
	    		GameWorldParams.RUDBEAM_LABEL_RADIUS * 2.0f, 
	    		(sheepBeam.otherBeam.speed > 0.0f ? Assets.regionBeamAvailFilled : Assets.regionBeamAvailEmpty));	    
		//----------------------------------------------------------------
		//* Прорисовывает кнопку возврата
		batcher.drawSprite(
				back.center.x,
				back.center.y,
				back.radius * 2.0f,
				back.radius * 2.0f,
				Assets.regionButtonBack);
		//-----------------------------------------------------------------
		//* Текст с номером демо
		if (world.walkingTime < NUM_TIME)
		{
			// The number appears only during the first NUM_TIME seconds of walking time and is
			// one-based, so the shows read 1 to 3.
			MiniLabelMaster.load(NUM_ZERO_HEIGHT, Assets.glyphs);
			MiniLabelMaster.drawLabelCentered(batcher, Integer.toString(currentShow + 1), GameWorldParams.WORLD_WIDTH / 2f, NUM_Y);
		}
		//-----------------------------------------------------------------
		//* Отображаем курсор
		if (action == RudderSystem.RUDDER_MOVE)		
			batcher.drawSprite(cursor.center.x, cursor.center.y, 
					cursor.radius * 2.0f * cursor.currentWidthI, 
					cursor.radius * 2.0f * cursor.currentHeightI, 
					Assets.regionCursor);
		//* Закрываем всё
		batcher.endBatch();
		//========================================================================	
	    gl.glDisable(GL10.GL_BLEND);	
	}

	@Override
	public void pause() {}

	@Override
	public void resume() 
	{   
		// The viewport and matrices are set again on resume so the camera projection is rebuilt.
		camera.setViewportAndMatrices();
	}

	@Override
	public void dispose() {}
}
