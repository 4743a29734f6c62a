/*
 * Checks, under Robolectric on an 800 by 480 landscape screen, framework rules the game relies on.
 * It covers how BreathingCircle turns a phase and a breath type into widths, the bounds of
 * Randomizer.randInt, how Camera2D maps touches to world points under zoom, the order MultiHandler
 * reports pointer events in, and the play, stop, pause and reset cycle of AndroidMusic. Each test
 * builds its own objects. The music test also installs a media info provider on ShadowMediaPlayer
 * and reaches the player held under the name mediaPlayer through Host.read.
 */
package com.wellato.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;

import com.wellato.framework.gl10technology.Camera2D;
import com.wellato.framework.gl10technology.GLGraphics;
import com.wellato.framework.implementation.AndroidAudio;
import com.wellato.framework.implementation.AndroidMusic;
import com.wellato.framework.implementation.MultiHandler;
import com.wellato.framework.math.BreathingCircle;
import com.wellato.framework.math.BreathingCircle.BreathType;
import com.wellato.framework.math.Randomizer;
import com.wellato.framework.math.Vector2;
import com.wellato.thedream.Host;
import com.wellato.thedream.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/** Rules of the framework that the game rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FrameworkRulesTest {

	/** A circle with width amp 2 and height amp 3, period 1, at the given phase. */
	private static BreathingCircle breath(BreathType type, float phase) {
		// The second argument counts against the phase: the first test shows that 0.25 starts the
		// circle at 0.75. Passing -phase therefore leaves the circle at the phase asked for; the
		// other arguments stay fixed for every helper circle.
		BreathingCircle c = new BreathingCircle(1, -phase, 2, 3, type, 0, 0, 1);
		// The tests read currentWidthI and currentHeightI only after a takeBreath, so the helper
		// takes one here for the starting phase.
		c.takeBreath();
		return c;
	}

	@Test
	public void breathingPhaseWrapsIntoThePeriod() {
		// Extension grows linearly with the phase: width 1 + phase for amp 2, period 1.
		BreathingCircle c = new BreathingCircle(1, 0.25f, 2, 2, BreathType.BREATH_GRADUAL_EXTENSION, 0, 0, 1);
		c.takeBreath();
		assertEquals("initial phase 0.25 starts at 0.75", 1.75f, c.currentWidthI, 1e-4f);
		// 0.75 + 0.5 = 1.25, which wraps to 0.25, so the width is 1 + 0.25 = 1.25.
		c.updatePhase(0.5f);
		c.takeBreath();
		assertEquals(1.25f, c.currentWidthI, 1e-4f);
		// 0.25 + 2.25 = 2.5; the two whole periods drop and 0.5 gives a width of 1.5.
		c.updatePhase(2.25f);
		c.takeBreath();
		assertEquals("two periods and a quarter", 1.5f, c.currentWidthI, 1e-4f);
		// A negative step: 0.5 - 0.75 = -0.25 wraps up to 0.75, and the width is back at 1.75.
		c.updatePhase(-0.75f);
		c.takeBreath();
		assertEquals(1.75f, c.currentWidthI, 1e-4f);
		assertEquals("negative initial phase", 1.25f, breath(BreathType.BREATH_GRADUAL_EXTENSION, 0.25f).currentWidthI, 1e-4f);
	}

	@Test
	public void breathTypesShapeTheWidths() {
		// Compression starts at full amplitude (width 2, height 3) and shrinks with the phase: at
		// 0.75 the width is 2 - 0.75 = 1.25.
		assertEquals(2f, breath(BreathType.BREATH_GRADUAL_COMPRESSION, 0).currentWidthI, 1e-4f);
		assertEquals(3f, breath(BreathType.BREATH_GRADUAL_COMPRESSION, 0).currentHeightI, 1e-4f);
		assertEquals(1.25f, breath(BreathType.BREATH_GRADUAL_COMPRESSION, 0.75f).currentWidthI, 1e-4f);
		assertEquals(1f, breath(BreathType.BREATH_GRADUAL_EXTENSION, 0).currentWidthI, 1e-4f);
		// Pulse rises from 1 to 2 at half the period and falls back, so 0.25 and 0.75 both give
		// 1.5.
		assertEquals(1.5f, breath(BreathType.BREATH_GRADUAL_PULSE, 0.25f).currentWidthI, 1e-4f);
		assertEquals(2f, breath(BreathType.BREATH_GRADUAL_PULSE, 0.5f).currentWidthI, 1e-4f);
		assertEquals(1.5f, breath(BreathType.BREATH_GRADUAL_PULSE, 0.75f).currentWidthI, 1e-4f);
		// Blowup gives width 1.5 at 0.25 but 1 at 0.75, while its height at 0.75 is 1.5.
		assertEquals(1.5f, breath(BreathType.BREATH_BLOWUP, 0.25f).currentWidthI, 1e-4f);
		assertEquals(1f, breath(BreathType.BREATH_BLOWUP, 0.75f).currentWidthI, 1e-4f);
		assertEquals(1.5f, breath(BreathType.BREATH_BLOWUP, 0.75f).currentHeightI, 1e-4f);
		// The type given to takeBreath wins over the circle's own.
		BreathingCircle c = breath(BreathType.BREATH_GRADUAL_COMPRESSION, 0.75f);
		// The circle's own compression at 0.75 would give 1.25. The blowup passed here gives 1
		// instead, as blowup does at 0.75 above.
		c.takeBreath(BreathType.BREATH_BLOWUP);
		assertEquals(1f, c.currentWidthI, 1e-4f);
	}

	@Test
	public void randIntCoversItsHalfOpenRangeBelowZero() {
		boolean min = false;
		// The only values allowed are -5, -4 and -3, so 1000 draws all but surely hit -5. The flag
		// shows the lower bound is included, and the assert in the loop shows -2 never comes up.
		for (int i = 0; i < 1000; i++) {
			int r = Randomizer.randInt(-5, -2);
			assertTrue("in [-5, -2): " + r, r >= -5 && r < -2);
			min |= r == -5;
		}
		assertTrue(min);
	}

	@Test
	public void touchToWorldFollowsZoom() {
		GLSurfaceView view = new GLSurfaceView(RuntimeEnvironment.getApplication());
		// Laying the view out sizes it to 800 by 480, the screen range the touches below are given
		// in.
		view.layout(0, 0, 800, 480);
		Camera2D cam = new Camera2D(new GLGraphics(view), 160, 100);
		cam.zoom = 0.5f;
		// Zoom 0.5 shows the middle half: x 40..120, y 25..75.
		Vector2 p = new Vector2(0, 0);
		cam.touchToWorld(p);
		assertEquals(40f, p.x, 1e-3f);
		assertEquals(75f, p.y, 1e-3f);
		p.set(800, 480);
		cam.touchToWorld(p);
		assertEquals(120f, p.x, 1e-3f);
		assertEquals(25f, p.y, 1e-3f);
		// x = 40 + 200/800 * 80 = 60. The screen y runs down, so y = 75 - 120/480 * 50 = 62.5.
		p.set(200, 120);
		cam.touchToWorld(p);
		assertEquals(60f, p.x, 1e-3f);
		assertEquals(62.5f, p.y, 1e-3f);
	}

	/**
	 * Builds a two-pointer event with ids 0 and 1. Pointer 0 stays at (10, 20) and pointer 1 takes
	 * the given point, so the asserts can tell which pointer an event came from.
	 */
	private static MotionEvent twoPointers(int action, float x1, float y1) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
		}
		coords[0].x = 10;
		coords[0].y = 20;
		coords[1].x = x1;
		coords[1].y = y1;
		return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void multiHandlerKeepsEachPointersEventsOldestFirst() {
		MultiHandler handler = new MultiHandler();
		// Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP below
		// refer to the second pointer.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		handler.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		handler.onTouch(null, twoPointers(MotionEvent.ACTION_POINTER_DOWN | second, 300, 400));
		handler.onTouch(null, twoPointers(MotionEvent.ACTION_POINTER_UP | second, 310, 410));
		handler.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, 25, 0));

		List<MultiHandler.TouchEvent> events = handler.getTouchEvents();
		// Each row is type, x, y, with 0 for a down and 1 for an up. The pointer events report the
		// second pointer's own coordinates, oldest first.
		int[][] expected = { { 0, 10, 20 }, { 0, 300, 400 }, { 1, 310, 410 }, { 1, 15, 25 } };
		assertEquals(expected.length, events.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], events.get(i).type);
			assertEquals(expected[i][1], events.get(i).x);
			assertEquals(expected[i][2], events.get(i).y);
		}
		// Reading the events empties the list, so a second call finds nothing.
		assertTrue(handler.getTouchEvents().isEmpty());
	}

	@Test
	public void musicPlaysAfterStopAndRestartsAfterBookReset() {
		// Every source gets a 60000 ms duration and no preparation delay, so play can start at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		AndroidMusic music = new AndroidAudio(activity).newMusic(R.raw.console);
		MediaPlayer player = (MediaPlayer) Host.read(AndroidMusic.class, "mediaPlayer", music);
		// As on a device: a call in the wrong state fails.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

		// A MediaPlayer that has stopped must be prepared again before it can play. In EMULATE
		// mode, playing without that fails, so isPlaying shows that play prepared the player
		// again.
		music.play();
		music.stop();
		music.play();
		assertTrue("prepared again after stop", player.isPlaying());

		// Moves the clock on 5 seconds so the playback position reaches 5000 before the pause.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		music.pause();
		music.play();
		assertTrue("play after pause goes on", player.getCurrentPosition() >= 5000);
		music.pause();
		// After bookReset the next play starts from position 0 rather than resuming.
		music.bookReset();
		music.play();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		assertEquals(0, player.getCurrentPosition());
	}
}
