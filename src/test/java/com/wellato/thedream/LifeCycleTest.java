package com.wellato.thedream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.wellato.framework.gl10technology.Texture;
import com.wellato.framework.math.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Leaving the app and coming back with a new GL surface. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LifeCycleTest {

	private static Object loadedGL(Texture texture) {
		return Host.read(Texture.class, "loadedGL", texture);
	}

	@Test
	public void pauseKeepsRunPausedAndNewSurfaceRestores() {
		Host host = new Host();
		host.runUntil(TheDreamScreenStart.class);
		Circle night = (Circle) Host.read(TheDreamScreenStart.class, "buttStartNight", host.game.startScr);
		// The button is tapped half a radius inward from its centre rather than at the centre
		// itself.
		host.tapWorld(night.center.x - night.radius / 2, night.center.y);
		TheDreamScreenGame run = host.game.nightScr;
		assertSame(run, host.screen());
		host.run(0.2f);
		assertTrue(ConsoleTest.playing(Assets.musicNight));

		// Pausing the activity puts the run into DREAM_PAUSED and stops the night track.
		host.controller.pause();
		assertEquals(TheDreamScreenGame.DreamState.DREAM_PAUSED, Host.read(TheDreamScreenGame.class, "state", run));
		assertFalse(ConsoleTest.playing(Assets.musicNight));

		host.controller.resume();
		// The surface is recreated after resume, and both a global and a current texture must end
		// up on the new GL instance.
		host.surface();
		assertSame(host.gl, loadedGL(Assets.textItemsGlobal1));
		assertSame(host.gl, loadedGL(Assets.textItemsCurrent1));
		assertTrue(ConsoleTest.playing(Assets.musicNight));
		host.run(0.5f);
		// Half a second after resuming, the run is still paused, so resuming the activity does not
		// restart play by itself.
		assertEquals(TheDreamScreenGame.DreamState.DREAM_PAUSED, Host.read(TheDreamScreenGame.class, "state", run));

		// Only the pause button brings the run back to DREAM_RUNNING.
		host.tapCircle(TheDreamScreenGame.class, "buttPauseResume", run);
		assertEquals(TheDreamScreenGame.DreamState.DREAM_RUNNING, Host.read(TheDreamScreenGame.class, "state", run));
	}

	@Test
	public void newSurfaceReopensGloryPicture() {
		Host host = new Host();
		// The glory buttons are decided when the console is built, at the intro's end.
		TheDreamGloryGallery.saveGlory(host.game, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
				GameWorldParams.GameRegime.REGIME_NIGHT);
		host.runUntil(TheDreamScreenStart.class);
		host.tapCircle(TheDreamScreenStart.class, "buttGloryNight", host.game.startScr);
		assertEquals(TheDreamScreenStart.ConsoleState.CONSOLE_GG, host.game.startScr.consoleState);

		host.controller.pause();
		host.controller.resume();
		host.surface();
		Texture picture = (Texture) Host.read(TheDreamGloryGallery.class, "textGloryNight", host.game.startScr.gloryGallery);
		// The night glory texture is reloaded onto the new surface, and one more frame leaves the
		// gallery open.
		assertSame(host.gl, loadedGL(picture));
		host.frame();
		assertEquals(TheDreamScreenStart.ConsoleState.CONSOLE_GG, host.game.startScr.consoleState);
	}
}
