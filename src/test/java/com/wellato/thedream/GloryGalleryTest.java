/*
 * Checks the start console's glory gallery through a Host that runs the game under Robolectric at
 * a fixed landscape size. A picture is stored with saveGlory, and the console's private button
 * circles are tapped by reflection. The gallery's state, regime and current texture are then read
 * back. The first test follows one saved picture from its button through sharing to closing. The
 * second calls setGloryRegime directly to see what each state argument changes and how long the
 * screening zoom holds. Sharing is observed both in the started activity the shadow records and in
 * SocNetProfileActivity's static postedBitmap.
 */
package com.wellato.thedream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.wellato.framework.gl10technology.Texture;
import com.wellato.framework.implementation.SocNetProfileActivity;
import com.wellato.thedream.GameWorldParams.GameRegime;
import com.wellato.thedream.TheDreamScreenStart.ConsoleState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GloryGalleryTest {

	/** Only a saved glory has its button, which opens it; share opens VK; close returns. */
	@Test
	public void savedGloryOpensSharesAndCloses() {
		Host host = new Host();
		// Saved during the intro, before the console is built: night has a glory, day none.
		TheDreamGloryGallery.saveGlory(host.game, Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888),
				GameRegime.REGIME_NIGHT);
		// runUntil draws frames for ten seconds at most, so the console exists after this and its
		// glory flags can be read.
		host.runUntil(TheDreamScreenStart.class);
		TheDreamScreenStart start = host.game.startScr;
		TheDreamGloryGallery gallery = start.gloryGallery;
		// Only the night regime was given a picture, so only the night flag is set.
		assertTrue(start.gloryNightEnable);
		assertFalse(start.gloryDayEnable);

		// The day button is tapped with no day glory stored; the console stays in CONSOLE_START,
		// so the tap is ignored.
		host.tapCircle(TheDreamScreenStart.class, "buttGloryDay", start);
		assertEquals(ConsoleState.CONSOLE_START, start.consoleState);
		host.tapCircle(TheDreamScreenStart.class, "buttGloryNight", start);
		assertEquals(ConsoleState.CONSOLE_GG, start.consoleState);
		assertEquals(GameRegime.REGIME_NIGHT, gallery.regime);
		// From the console the picture shows at once (the zoom follows a won run).
		assertEquals(TheDreamGloryGallery.GG_USUAL, gallery.state);

		// The static is cleared so that the assertSame below passes only if this share sets it.
		SocNetProfileActivity.postedBitmap = null;
		host.tapCircle(TheDreamGloryGallery.class, "shareOnVkontakte", gallery);
		// getNextStartedActivity hands back the next recorded intent and removes it from the
		// shadow's list, which is why the final assertNull can show that closing started nothing
		// new.
		Intent intent = shadowOf(host.game).getNextStartedActivity();
		assertEquals(SocNetProfileActivity.class.getName(), intent.getComponent().getClassName());
		// The intent must carry a networkId extra of 5; the default 0 is returned if it is absent.
		assertEquals(5, intent.getIntExtra("networkId", 0));
		Texture glory = (Texture) Host.read(TheDreamGloryGallery.class, "textGloryCurrent", gallery);
		// The posted bitmap is the very object inside the current texture, and its width of 80
		// matches the saved bitmap, so the stored picture itself is shared.
		assertSame(glory.bitmap, SocNetProfileActivity.postedBitmap);
		assertEquals(80, glory.bitmap.getWidth());

		host.tapCircle(TheDreamGloryGallery.class, "shareNone", gallery);
		host.frame();
		// After the close tap, one more frame is drawn before the console is expected back in
		// CONSOLE_START.
		assertEquals(ConsoleState.CONSOLE_START, start.consoleState);
		assertNull(shadowOf(host.game).getNextStartedActivity());
	}

	/**
	 * setGloryRegime: state 0 only refreshes regime and availability, another picks the picture;
	 * demo refused. GG_SCREENING zooms for 0.5 s with the share buttons off.
	 */
	@Test
	public void setGloryRegimeStatesAndTheZoom() {
		Host host = new Host();
		host.runUntil(TheDreamScreenStart.class);
		TheDreamGloryGallery gallery = host.game.startScr.gloryGallery;
		Texture night = (Texture) Host.read(TheDreamGloryGallery.class, "textGloryNight", gallery);
		Texture day = (Texture) Host.read(TheDreamGloryGallery.class, "textGloryDay", gallery);

		// Setting day in the usual state makes the day texture current, which the state-0 call
		// below must leave untouched.
		gallery.setGloryRegime(GameRegime.REGIME_DAY, TheDreamGloryGallery.GG_USUAL);
		// This picture is stored after the console was built, so the night flag below can only
		// come from setGloryRegime's refresh.
		TheDreamGloryGallery.saveGlory(host.game, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
				GameRegime.REGIME_NIGHT);
		gallery.setGloryRegime(GameRegime.REGIME_NIGHT, 0);
		assertEquals(GameRegime.REGIME_NIGHT, gallery.regime);
		assertTrue(gallery.gloryEnabled);
		assertEquals(TheDreamGloryGallery.GG_USUAL, gallery.state);
		// State 0 switched the regime and availability but kept the day texture current and the
		// state at GG_USUAL.
		assertSame(day, Host.read(TheDreamGloryGallery.class, "textGloryCurrent", gallery));

		gallery.setGloryRegime(GameRegime.REGIME_NIGHT, TheDreamGloryGallery.GG_SCREENING);
		assertEquals(TheDreamGloryGallery.GG_SCREENING, gallery.state);
		// GG_SCREENING makes the night texture current; its width of 8 shows the freshly saved
		// bitmap was loaded into it.
		assertSame(night, Host.read(TheDreamGloryGallery.class, "textGloryCurrent", gallery));
		assertEquals(8, night.bitmap.getWidth());
		// The console is put into CONSOLE_GG directly, so the gallery is shown as if opened from
		// the console.
		host.game.startScr.consoleState = ConsoleState.CONSOLE_GG;
		// run(0.4f) draws 25 frames of 16 ms, which is 400 ms. The tap adds two frames, bringing
		// it to 432 ms, still inside the 0.5 s zoom. So the share tap starts nothing and the state
		// stays GG_SCREENING.
		host.run(0.4f);
		host.tapCircle(TheDreamGloryGallery.class, "shareOnVkontakte", gallery);
		assertNull(shadowOf(host.game).getNextStartedActivity());
		assertEquals(TheDreamGloryGallery.GG_SCREENING, gallery.state);
		// Thirteen more frames (208 ms) bring the total to 640 ms, past the zoom, and the state
		// falls back to GG_USUAL.
		host.run(0.2f);
		assertEquals(TheDreamGloryGallery.GG_USUAL, gallery.state);

		gallery.setGloryRegime(GameRegime.REGIME_DAY, 0);
		// No day picture was ever saved, so refreshing day with state 0 turns the glory off.
		assertFalse(gallery.gloryEnabled);
		try {
			// REGIME_DEMO must throw IllegalArgumentException; fail is reached only if the call
			// returns.
			gallery.setGloryRegime(GameRegime.REGIME_DEMO, TheDreamGloryGallery.GG_USUAL);
			fail("demo has no glory");
		} catch (IllegalArgumentException expected) {
		}
	}
}
