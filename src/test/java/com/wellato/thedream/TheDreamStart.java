package com.wellato.thedream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs TheDream under Robolectric, its host here, for the seconds given as the first
 * argument (5 by default), and prints the class of the current screen each time it changes.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TheDreamStart {
	private static float seconds = 5;

	public static void main(String[] args) {
		if (args.length > 0) seconds = Float.parseFloat(args[0]);
		Result result = JUnitCore.runClasses(TheDreamStart.class);
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		// Robolectric's, Picasso's and the preferences' threads would keep the JVM alive.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		Host host = new Host();
		String shown = null;
		for (long ms = 0; ms < seconds * 1000; ms += Host.FRAME_MS) {
			host.frame();
			String current = host.screen().getClass().getSimpleName();
			if (!current.equals(shown)) System.out.println(shown = current);
		}
	}
}
