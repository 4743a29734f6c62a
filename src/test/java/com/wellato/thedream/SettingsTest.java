/*
 * Checks how Settings loads its defaults and writes records and mastery to the activity's
 * preferences. load() clears the static sPref by reflection and creates a fresh activity with
 * create() alone. It then calls Settings.load and returns the preferences the writes go to. The
 * statics are set by hand before each call, so every assertion can only pass if the code under
 * test changed them.
 */
package com.wellato.thedream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings' defaults and what it stores in the activity's preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SettingsTest {

	private static SharedPreferences load() {
		// Without clearing sPref, Settings would keep writing to an earlier test's preferences.
		Host.write(Settings.class, "sPref", null, null);
		TheDream game = Robolectric.buildActivity(TheDream.class).create().get();
		Settings.load(game);
		return game.getPreferences(0);
	}

	@Test
	public void defaultsWhenNothingIsStored() {
		// All fields are set away from their defaults first, so the assertions show load reset
		// them.
		Settings.musicEnabled = Settings.soundsEnabled = false;
		Settings.recordNight = Settings.recordDay = Settings.mastery = 7;
		load();
		assertTrue(Settings.musicEnabled);
		assertTrue(Settings.soundsEnabled);
		assertEquals(1, Settings.recordNight);
		assertEquals(1, Settings.recordDay);
		assertEquals(Masterity.BELT_WHITE, Settings.mastery);
	}

	@Test
	public void saveScoresStoresBothRecordsAndRefusesDemo() {
		SharedPreferences prefs = load();
		Settings.recordDay = 12;
		// Saving a night record also writes recordDay, including the 12 that was only set in
		// memory.
		Settings.saveScores(GameWorldParams.GameRegime.REGIME_NIGHT, 30);
		assertEquals(30, prefs.getInt("recordNight", 0));
		assertEquals(12, prefs.getInt("recordDay", 0));

		try {
			Settings.saveScores(GameWorldParams.GameRegime.REGIME_DEMO, 99);
			fail("demo records are refused");
		} catch (IllegalArgumentException expected) {
		}
		// After the refused demo call, neither static nor stored value has moved.
		assertEquals(30, Settings.recordNight);
		assertEquals(12, Settings.recordDay);
		assertEquals(30, prefs.getInt("recordNight", 0));
	}

	@Test
	public void checknSaveMasterityWritesOnlyAChangedMastery() {
		GameWorldParams.Initialize(800f / 480f, 4f);
		SharedPreferences prefs = load();
		// A marker the write would overwrite.
		prefs.edit().putInt("mastery", -1).commit();
		// A night score of 5 with false leaves the mastery at BELT_WHITE and the marker at -1, so
		// nothing was written.
		Settings.checknSaveMasterity(GameWorldParams.GameRegime.REGIME_NIGHT, 5, false);
		assertEquals(Masterity.BELT_WHITE, Settings.mastery);
		assertEquals(-1, prefs.getInt("mastery", 0));

		// A day score of 5 with true raises the mastery to BELT_WHITE_BLUE and overwrites the
		// marker.
		Settings.checknSaveMasterity(GameWorldParams.GameRegime.REGIME_DAY, 5, true);
		assertEquals(Masterity.BELT_WHITE_BLUE, Settings.mastery);
		assertEquals(Masterity.BELT_WHITE_BLUE, prefs.getInt("mastery", 0));
	}
}
