/*
 * Runs the game through Host until the console screen TheDreamScreenStart is current, then checks
 * what the console does. The tests cover the intro's sounds, the sound and music switches and the
 * preferences they store, the drawing of a stored night record, and the credits view. Host
 * instances in one test share the stored preferences, so a value written through one is read by
 * the next. The record test wraps the GL10 in a proxy to see the index count of the last draw
 * call.
 */
package com.wellato.thedream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.wellato.framework.implementation.AndroidAudio;
import com.wellato.framework.implementation.AndroidMusic;
import com.wellato.stubs.GL10StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/** The intro, the console's settings and records, the credits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ConsoleTest {

	static boolean playing(AndroidMusic music) {
		// Reads the MediaPlayer held by the music under the name mediaPlayer and asks whether it
		// is playing.
		return ((MediaPlayer) Host.read(AndroidMusic.class, "mediaPlayer", music)).isPlaying();
	}

	@Test
	public void introAnimatesLogoWithSoundsThenShowsConsole() {
		Host host = new Host();
		host.runUntil(TheDreamScreenStart.class);

		// The shadow of the SoundPool records playbacks by resource, which is how the intro's
		// three dot sounds are counted.
		SoundPool pool = (SoundPool) Host.read(AndroidAudio.class, "soundPool", host.game.audio);
		assertTrue(host.played(R.raw.logo));
		assertTrue(host.played(R.raw.games));
		assertEquals(3, shadowOf(pool).getResourcePlaybacks(R.raw.dot).size());
		assertSame(host.game.startScr, host.screen());
		assertNotNull(host.game.nightScr);
		assertNotNull(host.game.dayScr);
		assertNotNull(host.game.infoScr);
		// The world is 100 units high and as wide as the screen's aspect allows: 100 * 800 / 480 ≈
		// 166.67.
		assertEquals(100f * 800 / 480, GameWorldParams.WORLD_WIDTH, 0.01f);
		assertSame(Assets.musicConsole, Assets.musicCurrent);
		assertTrue(playing(Assets.musicConsole));

		// With sounds stored off the intro stays silent.
		host.game.getPreferences(0).edit().putBoolean("soundsEnabled", false).commit();
		// The new Host reads the sounds setting stored just above, so its intro plays none of the
		// three sounds.
		Host quiet = new Host();
		quiet.runUntil(TheDreamScreenStart.class);
		assertSame(quiet.game.startScr, quiet.screen());
		assertFalse(quiet.played(R.raw.logo) || quiet.played(R.raw.games) || quiet.played(R.raw.dot));
	}

	@Test
	public void consoleSwitchesAndStoresSoundsAndMusic() {
		Host host = new Host();
		host.runUntil(TheDreamScreenStart.class);
		SharedPreferences prefs = host.game.getPreferences(0);

		// A tap on the sounds button turns sounds off, stores false and switches the button to its
		// off region.
		host.tapCircle(TheDreamScreenStart.class, "buttSounds", host.game.startScr);
		assertFalse(Settings.soundsEnabled);
		assertFalse(prefs.getBoolean("soundsEnabled", true));
		assertSame(Host.read(Assets.class, "regionButtonSoundsOff", null), Assets.regionButtonSounds);

		// The first tap on the music button stops the console music and stores false. The second
		// tap turns it back on, stores true and restarts the music.
		host.tapCircle(TheDreamScreenStart.class, "buttMusic", host.game.startScr);
		assertFalse(prefs.getBoolean("musicEnabled", true));
		assertFalse(playing(Assets.musicConsole));
		assertSame(Host.read(Assets.class, "regionButtonMusicOff", null), Assets.regionButtonMusic);

		host.tapCircle(TheDreamScreenStart.class, "buttMusic", host.game.startScr);
		assertTrue(prefs.getBoolean("musicEnabled", false));
		assertTrue(playing(Assets.musicConsole));
		assertSame(Host.read(Assets.class, "regionButtonMusicOn", null), Assets.regionButtonMusic);
	}

	@Test
	public void consoleShowsStoredRecord() {
		Host host = new Host();
		// The record is stored before runUntil, so the console loads 42 into Settings.recordNight.
		host.game.getPreferences(0).edit().putInt("recordNight", 42).commit();
		host.runUntil(TheDreamScreenStart.class);
		assertEquals(42, Settings.recordNight);

		// The console's last batch holds the buttons and, with a record above 1, its digits.
		final int[] lastDrawn = new int[1];
		final GL10 base = GL10StandIn.create();
		host.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// For glDrawElements, args[1] is the count of indices, so lastDrawn keeps
						// the size of the latest draw call.
						if (method.getName().equals("glDrawElements")) lastDrawn[0] = (Integer) args[1];
						return method.invoke(base, args);
					}
				});
		// Surface creation is run again with the proxy so that later frames draw through it.
		host.game.onSurfaceCreated(host.gl, null);
		host.frame();
		int withRecord = lastDrawn[0];
		Settings.recordNight = 1;
		host.frame();
		// A record of 42 draws two digits and a record of 1 draws none. Each digit sprite uses 6
		// indices, so the difference is 12.
		assertEquals("two digit sprites", 2 * 6, withRecord - lastDrawn[0]);
	}

	@Test
	public void creditsOpenAndBackCircleReturns() {
		Host host = new Host();
		host.runUntil(TheDreamScreenStart.class);

		host.tapCircle(TheDreamScreenStart.class, "buttCredits", host.game.startScr);
		assertEquals(TheDreamScreenStart.ConsoleState.CONSOLE_CREDITS, host.game.startScr.consoleState);
		// A tap in the middle of the world leaves the credits open. Only the return circle goes
		// back to the start state.
		host.tapWorld(GameWorldParams.WORLD_WIDTH / 2, 50);
		assertEquals(TheDreamScreenStart.ConsoleState.CONSOLE_CREDITS, host.game.startScr.consoleState);
		host.tapCircle(TheDreamScreenStart.class, "buttReturnFromCredits", host.game.startScr);
		assertEquals(TheDreamScreenStart.ConsoleState.CONSOLE_START, host.game.startScr.consoleState);
	}
}
