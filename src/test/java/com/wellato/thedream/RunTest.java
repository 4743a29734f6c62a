/*
 * Exercises a run on the night and day screens, starting from the console that console() reaches.
 * Private fields are read by reflection to get each screen's world, state, menu and final tab.
 * Taps go to the circles held by the screen, the menu and the confirmator, in that order.
 * bittenRun arranges a known score by clearing free sheep, adding three followers and moving the
 * leader onto one. The won, tied and losing outcomes are then checked against the record set
 * beforehand. Ads are counted as log entries under the tag "InterstitialAd".
 */
package com.wellato.thedream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.wellato.framework.math.Circle;
import com.wellato.thedream.Beam.BeamState;
import com.wellato.thedream.TheDreamScreenGame.DreamState;
import com.wellato.thedream.TheDreamScreenStart.ConsoleState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** A run, its end, its controls and its ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RunTest {

	private static Host console() {
		Host host = new Host();
		host.runUntil(TheDreamScreenStart.class);
		return host;
	}

	/** The start buttons sit on the screen's edges: the inner half of one is tapped. */
	private static void tapStart(Host host, String button) {
		Circle c = (Circle) Host.read(TheDreamScreenStart.class, button, host.game.startScr);
		// A button left of the middle is tapped half a radius to the right of its centre, and any
		// other half a radius to the left. For example, a centre at x = 0 with radius 10 is tapped
		// at x = 5.
		float inward = c.center.x < GameWorldParams.WORLD_WIDTH / 2 ? c.radius / 2 : -c.radius / 2;
		host.tapWorld(c.center.x + inward, c.center.y);
	}

	private static GameWorld world(TheDreamScreenGame scr) {
		return (GameWorld) Host.read(TheDreamScreenGame.class, "world", scr);
	}

	private static Object state(TheDreamScreenGame scr) {
		return Host.read(TheDreamScreenGame.class, "state", scr);
	}

	/** The menu button, then a menu toggle, then (if given) a hand of the confirmation. */
	private static void menu(Host host, TheDreamScreenGame scr, String toggle, String hand) {
		host.tapCircle(TheDreamScreenGame.class, "buttMenu", scr);
		host.tapCircle(TheDreamMenu.class, toggle, Host.read(TheDreamScreenGame.class, "dreamMenu", scr));
		// A null hand leaves the confirmation open, so the caller can check the confirming state
		// or answer it itself.
		if (hand != null) host.tapCircle(TheDreamConfirmator.class, hand, scr.dreamConfirmator);
	}

	private static int ads() {
		// Counts log entries under the tag "InterstitialAd", so each shown ad is one entry.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void runSteersTheFreeBeamAndTurnsAtTheCrossing() {
		Host host = console();
		tapStart(host, "buttStartNight");
		assertSame(host.game.nightScr, host.screen());
		GameWorld world = world(host.game.nightScr);
		Beam red = world.rudders.beamRed;
		float w = GameWorldParams.WORLD_WIDTH;

		// The finger goes down mid-width at height 60, and the frame after it puts the red beam
		// into BEAM_ADJUSTING.
		host.touchWorld(MotionEvent.ACTION_DOWN, w / 2, 60);
		host.frame();
		assertEquals(BeamState.BEAM_ADJUSTING, red.state);
		host.touchWorld(MotionEvent.ACTION_MOVE, w / 2, 50);
		host.frame();
		// After dragging to height 50 at the same x, the beam's y/x slope must be -100 /
		// WORLD_WIDTH, within 0.01.
		assertEquals(-100 / w, red.direction.y / red.direction.x, 0.01f);
		// Dragged and released below the minimal angle, the beam stays on it.
		host.touchWorld(MotionEvent.ACTION_MOVE, w * 0.3f, 2);
		host.frame();
		assertEquals(GameWorldParams.ANGLETAN_MIN, -red.direction.y / red.direction.x, 0.001f);
		host.touchWorld(MotionEvent.ACTION_UP, w * 0.3f, 2);
		host.frame();
		assertEquals(GameWorldParams.ANGLETAN_MIN, -red.direction.y / red.direction.x, 0.001f);
		assertEquals(BeamState.BEAM_FIXED, red.state);

		// The leader turns onto the fixed beam at the crossing.
		for (int i = 0; i < 400 && world.snake.beam != red; i++) host.frame();
		assertSame(red, world.snake.beam);
		assertEquals(BeamState.BEAM_LOCKED, red.state);
		assertEquals(BeamState.BEAM_MUTED, world.rudders.beamGreen.state);
	}

	/** A night run ended by a real bite: an army of four, the leader put onto the second follower. */
	private static TheDreamScreenGame bittenRun(Host host) {
		tapStart(host, "buttStartNight");
		TheDreamScreenGame scr = host.game.nightScr;
		GameWorld world = world(scr);
		// With no free sheep left, only the three invites below add to the score.
		world.sheepFree.clear(); // no invites by chance: the score is known
		// Four seconds of frames take the leader out of the rudder's zone, where a bite would not
		// end the run.
		host.run(4); // out of the rudder's zone, where bites don't count
		for (int i = 0; i < 3; i++) world.snake.inviteToTail();
		// Moving the leader's centre onto the army's third member causes the bite.
		world.snake.center.set(world.snake.army.get(2).center);
		// At most five frames are drawn, stopping as soon as the state leaves DREAM_RUNNING.
		for (int i = 0; i < 5 && state(scr) == DreamState.DREAM_RUNNING; i++) host.frame();
		return scr;
	}

	private static Object tab(TheDreamScreenGame scr, String field) {
		Object tab = Host.read(TheDreamScreenGame.class, "dreamFinalTab", scr);
		// Reads a private field of the screen's final tab, such as winner or signStr.
		return Host.read(TheDreamFinalTab.class, field, tab);
	}

	@Test
	public void wonRunStoresRecordMasteryAndGlory() {
		Host host = console();
		// A record of 2 against the bitten run's score of 4 gives a win with ">".
		Settings.recordNight = 2;
		TheDreamScreenGame scr = bittenRun(host);
		assertEquals(DreamState.DREAM_FINISHED, state(scr));
		assertEquals(1 /* WINNER */, tab(scr, "winner"));
		assertEquals(">", tab(scr, "signStr"));
		SharedPreferences prefs = host.game.getPreferences(0);
		// The new record 4 is kept both in Settings and in the activity's preferences, and the
		// mastery rises to BELT_WHITE_BLUE.
		assertEquals(4, Settings.recordNight);
		assertEquals(4, prefs.getInt("recordNight", 0));
		assertEquals(Masterity.BELT_WHITE_BLUE, Settings.mastery);
		assertEquals(Masterity.BELT_WHITE_BLUE, prefs.getInt("mastery", 0));

		host.runUntil(TheDreamScreenStart.class);
		assertTrue(host.played(R.raw.selfcoll));
		assertTrue(host.played(R.raw.counter));
		assertTrue(host.played(R.raw.applause));
		assertTrue(host.played(R.raw.camera));
		// Back at the console, a file named REGIME_NIGHT holds the glory, and the console opens
		// straight in CONSOLE_GG.
		assertTrue(host.game.getFileStreamPath("REGIME_NIGHT").exists());
		assertEquals(ConsoleState.CONSOLE_GG, host.game.startScr.consoleState);
		assertTrue(host.game.startScr.gloryNightEnable);
	}

	@Test
	public void tiedRunLosesAndReturnsToTheConsole() {
		Host host = console();
		// A record equal to the score of 4 counts as a loss, shown with "=".
		Settings.recordNight = 4;
		TheDreamScreenGame scr = bittenRun(host);
		assertEquals(DreamState.DREAM_OVER, state(scr));
		assertEquals(0 /* LOSER */, tab(scr, "winner"));
		assertEquals("=", tab(scr, "signStr"));
		SharedPreferences prefs = host.game.getPreferences(0);
		// The key is absent, so a lost run writes no record at all.
		assertFalse(prefs.contains("recordNight"));
		assertEquals(Masterity.BELT_WHITE, Settings.mastery);

		host.runUntil(TheDreamScreenStart.class);
		assertTrue(host.played(R.raw.loser));
		assertFalse(host.played(R.raw.camera));
		assertEquals(ConsoleState.CONSOLE_START, host.game.startScr.consoleState);
		// No camera sound and no REGIME_NIGHT file: a loss saves no glory.
		assertFalse(host.game.getFileStreamPath("REGIME_NIGHT").exists());

		// The other results: a lower score loses with "<", no record to beat is a single run.
		TheDreamFinalTab lower = new TheDreamFinalTab(host.game, GameWorldParams.GameRegime.REGIME_DAY, 3, 5);
		assertEquals(0, Host.read(TheDreamFinalTab.class, "winner", lower));
		assertEquals("<", Host.read(TheDreamFinalTab.class, "signStr", lower));
		// Score 5 against a record of 1, the default that Settings loads, gives winner 2.
		TheDreamFinalTab single = new TheDreamFinalTab(host.game, GameWorldParams.GameRegime.REGIME_DAY, 5, 1);
		assertEquals(2 /* SEMI */, Host.read(TheDreamFinalTab.class, "winner", single));
	}

	@Test
	public void inRunControls() {
		Host host = console();
		tapStart(host, "buttStartNight");
		TheDreamScreenGame scr = host.game.nightScr;
		host.tapCircle(TheDreamScreenGame.class, "buttPauseResume", scr);
		assertEquals(DreamState.DREAM_PAUSED, state(scr));
		host.tapCircle(TheDreamScreenGame.class, "buttPauseResume", scr);
		assertEquals(DreamState.DREAM_RUNNING, state(scr));

		menu(host, scr, "toggleRestart", null);
		assertEquals(DreamState.DREAM_RESTARTING, state(scr));
		// Refusing the restart returns the run in DREAM_ADJUSTING, not running.
		host.tapCircle(TheDreamConfirmator.class, "handNo", scr.dreamConfirmator);
		assertEquals(DreamState.DREAM_ADJUSTING, state(scr));
		SheepLeader before = world(scr).snake;
		// The restart toggle is tapped again without pressing the menu button first.
		host.tapCircle(TheDreamMenu.class, "toggleRestart", Host.read(TheDreamScreenGame.class, "dreamMenu", scr));
		host.tapCircle(TheDreamConfirmator.class, "handYes", scr.dreamConfirmator);
		assertEquals(DreamState.DREAM_RUNNING, state(scr));
		// Confirming builds a new SheepLeader, so the world's snake is a different object.
		assertNotSame(before, world(scr).snake);

		menu(host, scr, "toggleLeave", null);
		assertEquals(DreamState.DREAM_LEAVING, state(scr));
		host.tapCircle(TheDreamConfirmator.class, "handYes", scr.dreamConfirmator);
		assertSame(host.game.startScr, host.screen());
		// Confirming leave returns to the console and plays the button sound.
		assertTrue(host.played(R.raw.button));
	}

	@Test
	public void interstitialOnlyBelowYellowBelt() {
		Host host = console();
		// The night screen is captured before the run starts, and the same object is used by the
		// start below.
		TheDreamScreenGame scr = host.game.nightScr;
		// One step below the yellow belt, both the start and the restart log an ad, bringing the
		// count to 2.
		Settings.mastery = Masterity.BELT_YELLOW - 1;
		tapStart(host, "buttStartNight");
		assertEquals(1, ads());
		menu(host, scr, "toggleRestart", "handYes");
		assertEquals(2, ads());

		Settings.mastery = Masterity.BELT_YELLOW;
		menu(host, scr, "toggleRestart", "handYes");
		// At the yellow belt the restart still happens, but the count stays 2 through restart,
		// leave and a day start.
		assertEquals(DreamState.DREAM_RUNNING, state(scr));
		menu(host, scr, "toggleLeave", "handYes");
		tapStart(host, "buttStartDay");
		assertSame(host.game.dayScr, host.screen());
		assertEquals(2, ads());
	}
}
