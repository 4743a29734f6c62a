/*
 * Draws one frame of the game world from a GameWorld's stars, free sheep, rudder beams, snake army
 * and leader, only reading that state. The background is painted first, then every object layer
 * under one blending setup, so each later layer covers the earlier ones. Each layer opens its own
 * batch on the shared SpriteBatcher, draws, and closes it. The beam and army layers restart their
 * batch midway so that no batch holds more than thirty sprites.
 */
package com.wellato.thedream;

import com.wellato.framework.gl10technology.Animator;
import com.wellato.framework.gl10technology.Camera2D;
import com.wellato.framework.gl10technology.GLGraphics;
import com.wellato.framework.gl10technology.SpriteBatcher;
import com.wellato.framework.gl10technology.TextRegion;

import javax.microedition.khronos.opengles.GL10;

public class GameWorldRenderer
{
	//
	// Drawing objects
	//
	private final GLGraphics glGraphics;
	private final GameWorld world;
	private final SpriteBatcher batcher;

	//
	// Drawing frustrum
	//
	public final Camera2D cam;

	public GameWorldRenderer(GLGraphics glGraphics, SpriteBatcher batcher, GameWorld world)
	{
		this.glGraphics = glGraphics;
		this.world = world;
		this.batcher = batcher;

		// Create drawing frustrum
		this.cam = new Camera2D(glGraphics, GameWorldParams.WORLD_WIDTH, GameWorldParams.WORLD_HEIGHT);
	}

	//
	// Rendering
	//
	public void render()
	{
		// Draw background
		renderBackground();

		// Draw all free objects
		renderObjects();
	}

	// Draw Background
	private void renderBackground()
	{
		// The background uses the second texture in a batch of its own and runs before
		// renderObjects, so every object is drawn over it.
		batcher.beginBatch(Assets.textItemsCurrent2);
		batcher.drawSprite(GameWorldParams.WORLD_WIDTH / 2, 50, GameWorldParams.WORLD_WIDTH, GameWorldParams.WORLD_HEIGHT, Assets.regionGameBack);
		batcher.endBatch();
	}

	// Draw all free objects
	private void renderObjects()
	{
		// Blending is enabled only around the object layers and disabled again at the end, so any
		// drawing that follows starts with blending off.
		GL10 gl = glGraphics.getGL();

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Rendering must be in order
		// Stars, Free Sheeps, Beams, Army and Leader, Rudder Buttons
		renderStars();
		renderSheepFree();
		renderBeams();
		// The army comes before the leader so the leader lies on top of the sheep that follow it,
		// and the buttons come last so nothing covers them.
		renderArmy();
		renderLeader();
		renderButtons();

		gl.glDisable(GL10.GL_BLEND);
	}

	// Stars
	private void renderStars()
	{
		// Returning on an empty list avoids opening an empty batch; each star's size is its
		// diameter, scaled separately by currentWidthI and currentHeightI.
		int len = world.stars.size();
		int i;

		// Skip if no stars
		if (len == 0)
			return;

		batcher.beginBatch(Assets.textItemsCurrent1);

		for (i = 0; i < len; i++)
		{
			Star star = world.stars.get(i);

			batcher.drawSprite(star.center.x, star.center.y, 2 * star.radius * star.currentWidthI, 2 * star.radius * star.currentHeightI, Assets.regionStar);
		}
		batcher.endBatch();
	}

	// Free Sheeps
	private void renderSheepFree()
	{
		int len = world.sheepFree.size();
		int i;
		// isGhost stays true only when the list is empty or every free sheep is a ghost, and in
		// both cases the method returns before opening a batch.
		boolean isGhost = true;

		// Skip if all free sheeps are ghosts
		for (i = 0; i < len; i++)
		{
			if (!world.sheepFree.get(i).isGhost)
			{
				isGhost = false;
				break;
			}
		}

		if (isGhost)
			return;

		batcher.beginBatch(Assets.textItemsCurrent1);

		for (i = 0; i < len; i++)
		{
			SheepFree sheepFree = world.sheepFree.get(i);

			// Only non-ghosts
			if (!sheepFree.isGhost)
			{
				batcher.drawSprite(sheepFree.center.x, sheepFree.center.y, -2 * sheepFree.radius * GameWorldParams.SHEEP_DRAWING_MAG, 2 * sheepFree.radius * GameWorldParams.SHEEP_DRAWING_MAG,
						sheepFree.alpha, sheepFree.legsState);
			}
		}
		batcher.endBatch();
	}

	// Beams
	private void renderBeams()
	{
		float dist;
		float dotPeriod = GameWorldParams.BEAM_DOT_PERIOD;
		Beam beam;

		// Green beam
		beam = world.rudders.beamGreen;

		// A muted beam draws nothing; otherwise the straight beam, twice BEAM_DRAWN_LENGTH long
		// and centred on the origin, is turned to the beam's direction angle.
		if (beam.state != Beam.BeamState.BEAM_MUTED)
		{
			// Straight beam
			batcher.beginBatch(Assets.textItemsCurrent1);
			batcher.drawSprite(0, 0, 2 * GameWorldParams.BEAM_DRAWN_LENGTH, GameWorldParams.BEAM_DRAWN_WIDTH, beam.direction.angle(), Assets.regionBeam);

			// Beam dots
			dist = world.dotFirstDistGreen;

			int batchCount = 0;
			// The first dot is drawn before the length test, so one dot appears even when the
			// start distance is already past BEAM_DRAWN_LENGTH, and dotPeriod must be positive for
			// the loop to end. The first batch holds the beam plus 29 dots and each later batch 29
			// dots; the restart happens only when another dot follows, so no empty batch is
			// opened.
			while (true)
			{
				batcher.drawSprite(dist * beam.direction.x, dist * beam.direction.y, GameWorldParams.BEAM_DOT_WIDTH, GameWorldParams.BEAM_DOT_WIDTH, Assets.regionBeamDot);

				dist += dotPeriod;
				if (dist >= GameWorldParams.BEAM_DRAWN_LENGTH)
					break;

				// Restart the batch to keep it within its sprite limit
				if (++batchCount >= 29)
				{
					batcher.endBatch();
					batcher.beginBatch(Assets.textItemsCurrent1);
					batchCount = 0;
				}
			}
			batcher.endBatch();
		}

		// Red beam
		beam = world.rudders.beamRed;

		if (beam.state != Beam.BeamState.BEAM_MUTED)
		{
			batcher.beginBatch(Assets.textItemsCurrent1);
			// The red beam repeats the green steps with its anchor at (WORLD_WIDTH, 0), so each
			// dot is offset from that point along the red direction.
			batcher.drawSprite(GameWorldParams.WORLD_WIDTH, 0, 2 * GameWorldParams.BEAM_DRAWN_LENGTH, GameWorldParams.BEAM_DRAWN_WIDTH, beam.direction.angle(), Assets.regionBeam);

			// Beam dots
			dist = world.dotFirstDistRed;

			int batchCount = 0;
			while (true)
			{
				batcher.drawSprite(GameWorldParams.WORLD_WIDTH + dist * beam.direction.x, dist * beam.direction.y, GameWorldParams.BEAM_DOT_WIDTH, GameWorldParams.BEAM_DOT_WIDTH,
						Assets.regionBeamDot);

				dist += dotPeriod;
				if (dist >= GameWorldParams.BEAM_DRAWN_LENGTH)
					break;

				// Restart the batch to keep it within its sprite limit
				if (++batchCount >= 29)
				{
					batcher.endBatch();
					batcher.beginBatch(Assets.textItemsCurrent1);
					batchCount = 0;
				}
			}
			batcher.endBatch();

		}
	}

	// Leader
	private void renderLeader()
	{
		float walkingTime = world.walkingTime * world.params.SHEEP_LEGS_FREQ_MULTER;
		TextRegion keyFrame;

		batcher.beginBatch(Assets.textItemsCurrent1);

		// If there is a leader...
		if (world.snake.army.size() > 0)
		{
			keyFrame = Assets.animLeader.getKeyFrame(walkingTime, Animator.MODE_PINGPONG);

			// The height's sign follows the horizontal direction of velocity while the rotation
			// follows its angle; an x of exactly zero takes the negative-height branch.
			if (world.snake.velocity.x > 0)
			{
				batcher.drawSprite(world.snake.center.x, world.snake.center.y, -2 * world.snake.radius * GameWorldParams.LEADER_DRAWING_MAG, 2 * world.snake.radius
						* GameWorldParams.LEADER_DRAWING_MAG, world.snake.velocity.angle(), keyFrame);
			}
			else
			{
				batcher.drawSprite(world.snake.center.x, world.snake.center.y, -2 * world.snake.radius * GameWorldParams.LEADER_DRAWING_MAG, -2 * world.snake.radius
						* GameWorldParams.LEADER_DRAWING_MAG, world.snake.velocity.angle(), keyFrame);
			}
		}
		batcher.endBatch();
	}

	// Army
	private void renderArmy()
	{
		// Index 0 is skipped because renderLeader draws the leader from the snake's own center; a
		// one-element army returns before any batch.
		int len = world.snake.army.size();
		float walkingTime = world.walkingTime * world.params.SHEEP_LEGS_FREQ_MULTER;
		TextRegion keyFrame;

		// Only if there is leader with army
		if (len == 1)
			return;

		batcher.beginBatch(Assets.textItemsCurrent1);

		for (int i = 1; i < len; i++)
		{
			keyFrame = Assets.animSheepArmy.getKeyFrame(walkingTime, Animator.MODE_PINGPONG);
			Sheep sheep = world.snake.army.get(i);

			if (sheep.velocity.x > 0)
			{
				batcher.drawSprite(sheep.center.x, sheep.center.y, -2 * sheep.radius * GameWorldParams.SHEEP_DRAWING_MAG, 2 * sheep.radius * GameWorldParams.SHEEP_DRAWING_MAG,
						sheep.velocity.angle(), keyFrame);
			}
			else
			{
				batcher.drawSprite(sheep.center.x, sheep.center.y, -2 * sheep.radius * GameWorldParams.SHEEP_DRAWING_MAG, -2 * sheep.radius * GameWorldParams.SHEEP_DRAWING_MAG,
						sheep.velocity.angle(), keyFrame);
			}
			// The batch restarts after sheep 30, 60 and so on, holding at most 30 sprites, and the
			// i < len - 1 test skips the restart when that sheep was the last.
			if (i % 30 == 0 && i < len - 1)
			{
				batcher.endBatch();
				batcher.beginBatch(Assets.textItemsCurrent1);
			}
		}
		batcher.endBatch();

	}

	// Buttons
	private void renderButtons()
	{
		// A button shows its pressed region whenever its beam's speed is zero or below; the
		// central part sits on the world's midline at y = -CENTRAL_DEEP.
		batcher.beginBatch(Assets.textItemsCurrent1);
		// Green Button
		batcher.drawSprite(0, 0, 2 * GameWorldParams.RUDBUTTON_DRAWN_RADIUS, 2 * GameWorldParams.RUDBUTTON_DRAWN_RADIUS,
				world.rudders.beamGreen.speed > 0 ? Assets.regionButtonGreen : Assets.regionButtonGreenPressed);
		// Red Button
		batcher.drawSprite(GameWorldParams.WORLD_WIDTH, 0, 2 * GameWorldParams.RUDBUTTON_DRAWN_RADIUS, 2 * GameWorldParams.RUDBUTTON_DRAWN_RADIUS,
				world.rudders.beamRed.speed > 0 ? Assets.regionButtonRed : Assets.regionButtonRedPressed);

		// Central part
		batcher.drawSprite(GameWorldParams.WORLD_WIDTH / 2, -GameWorldParams.CENTRAL_DEEP, 2 * GameWorldParams.CENTRAL_RADIUS * GameWorldParams.CENTRAL_WITHTREES_NUDED, 2
				* GameWorldParams.CENTRAL_RADIUS * GameWorldParams.CENTRAL_WITHTREES_NUDED, Assets.regionCentral);

		batcher.endBatch();
	}

}
