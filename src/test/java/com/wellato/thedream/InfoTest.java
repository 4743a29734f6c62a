/*
 * Checks the info screen reached from two places: the start console's info button and the menu
 * inside a night run. Textures, current track and the screen are read before and after, partly
 * through private fields, to confirm that back restores where info was opened from. Between the
 * two visits, the demo show counter is sampled frame by frame to check that it cycles and wraps.
 */
package com.wellato.thedream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.wellato.framework.gl10technology.Texture;
import com.wellato.framework.implementation.AndroidMusic;
import com.wellato.framework.math.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class InfoTest {

	private static boolean playing(AndroidMusic music) {
		// The private MediaPlayer of an AndroidMusic is read so the test can see whether a track
		// actually plays, not just which one is current.
		return ((MediaPlayer) Host.read(AndroidMusic.class, "mediaPlayer", music)).isPlaying();
	}

	private static void tap(Host host, Circle c) {
		// Taps the centre of a circle given in world units; this takes two frames.
		host.tapWorld(c.center.x, c.center.y);
	}

	/** Info from the console and from the in-run menu; the demos loop; back restores. */
	@Test
	public void infoPlaysLoopingDemosAndReturnsWhereItCameFrom() {
		Host host = new Host();
		host.runUntil(TheDreamScreenStart.class);
		TheDream game = host.game;
		TheDreamScreenInfo info = game.infoScr;
		Circle back = (Circle) Host.read(TheDreamScreenInfo.class, "back", info);

		// From the console: the demo textures and the console track.
		Texture consoleText1 = Assets.textItemsCurrent1, consoleText2 = Assets.textItemsCurrent2;
		tap(host, (Circle) Host.read(TheDreamScreenStart.class, "buttInfo", game.startScr));
		assertSame(info, host.screen());
		// Opening info swaps in the demo textures and keeps the console track playing.
		assertSame(Assets.textItemsDemo1, Assets.textItemsCurrent1);
		assertSame(Assets.musicConsole, Assets.musicCurrent);
		assertTrue(playing(Assets.musicConsole));

		// The robots' shows run 0, 1, 2 and wrap to 0 as the clock runs (about 50 s).
		StringBuilder shows = new StringBuilder("0");
		// The limit of 80000 / 16 = 5000 frames covers 80 s, and the loop stops once four shows
		// are recorded.
		for (int i = 0; i < 80000 / Host.FRAME_MS && shows.length() < 4; i++) {
			host.frame();
			int show = (Integer) Host.read(TheDreamScreenInfo.class, "currentShow", info);
			// A show is appended only when it differs from the last character, read as a digit by
			// subtracting '0'. So "0120" means 0, then 1, then 2, then 0 again, with nothing
			// between.
			if (show != shows.charAt(shows.length() - 1) - '0') shows.append(show);
		}
		assertEquals("0120", shows.toString());

		tap(host, back);
		assertSame(game.startScr, host.screen());
		assertSame(consoleText1, Assets.textItemsCurrent1);
		assertSame(consoleText2, Assets.textItemsCurrent2);
		assertSame(Assets.musicConsole, Assets.musicCurrent);

		// From the in-run menu of a night run: back gives the night textures and track again.
		Circle start = (Circle) Host.read(TheDreamScreenStart.class, "buttStartNight", game.startScr);
		// The button is tapped half a radius left of centre, the inward side that RunTest's
		// tapStart picks for a button lying on the right half.
		host.tapWorld(start.center.x - start.radius / 2, start.center.y);
		assertSame(game.nightScr, host.screen());
		// These are the run's textures, kept so the return from info can be checked against them.
		Texture nightText1 = Assets.textItemsCurrent1, nightText2 = Assets.textItemsCurrent2;
		tap(host, (Circle) Host.read(TheDreamScreenGame.class, "buttMenu", game.nightScr));
		Object menu = Host.read(TheDreamScreenGame.class, "dreamMenu", game.nightScr);
		tap(host, (Circle) Host.read(TheDreamMenu.class, "toggleInfo", menu));
		assertSame(info, host.screen());
		assertSame(Assets.musicConsole, Assets.musicCurrent);
		// While info is open from the run, the console track is current and the night track is
		// stopped.
		assertFalse(playing(Assets.musicNight));

		// Info stays open for a second of frames before back is tapped, so the restore does not
		// depend on leaving at once.
		host.run(1);
		tap(host, back);
		assertSame(game.nightScr, host.screen());
		assertSame(nightText1, Assets.textItemsCurrent1);
		assertSame(nightText2, Assets.textItemsCurrent2);
		assertSame(Assets.musicNight, Assets.musicCurrent);
		assertTrue(playing(Assets.musicNight));
		// Back returns the run in DREAM_ADJUSTING rather than running straight on.
		assertEquals(TheDreamScreenGame.DreamState.DREAM_ADJUSTING,
				Host.read(TheDreamScreenGame.class, "state", game.nightScr));
	}
}
