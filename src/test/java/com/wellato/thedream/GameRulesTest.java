/*
 * Checks the rules a run rests on. GameWorldParams is re-initialized before each test to an
 * 800/480 aspect and a diagonal of 4. The tests cover belt progression in Masterity.calcMastery,
 * beam crossing and fixing, rudder clamping and press handling, a corner's velocity change, bites
 * in SheepSliceChecker, Animator's ping-pong frames and Pool's size limit. Beam.beamsIntersect and
 * Beam.intPoint are static, so each beam test sets up both beams before reading them.
 */
package com.wellato.thedream;

import static com.wellato.thedream.Masterity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellato.framework.gl10technology.Animator;
import com.wellato.framework.gl10technology.TextRegion;
import com.wellato.framework.gl10technology.Texture;
import com.wellato.framework.implementation.AndroidGame;
import com.wellato.framework.math.Circle;
import com.wellato.framework.math.Vector2;
import com.wellato.framework.optimization.Pool;
import com.wellato.thedream.Beam.BeamState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the runs rest on: belts, beams, rudders, bites; and two framework helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameRulesTest {
	/**
	 * A circle far off the world, passed to every RudderSystem.update call below.
	 */
	private static final Circle FAR = new Circle(-1000, -1000, 1); // no prefixing
	private float w;

	@Before
	public void world() {
		GameWorldParams.Initialize(800f / 480f, 4f); // diagonal 4: thresholds as written
		w = GameWorldParams.WORLD_WIDTH;
	}

	/**
	 * A night-regime rudder system with a green and a red beam.
	 */
	private static RudderSystem rudders() {
		return new RudderSystem(new GameWorldParams(GameWorldParams.GameRegime.REGIME_NIGHT));
	}

	@Test
	public void masteryMovesByTheRunAndTheBelt() {
		// Either count alone can reach the threshold of 40. The two counts are not added, so 39
		// and 39 stays put.
		assertEquals(BELT_GOLDBLUE_YELLOW, calcMastery(40, 0, false, BELT_GOLDBLUE));
		assertEquals(BELT_GOLDBLUE_YELLOW, calcMastery(0, 40, false, BELT_GOLDBLUE));
		assertEquals(BELT_GOLDBLUE, calcMastery(39, 39, false, BELT_GOLDBLUE));
		// The first steps need the full bridge alone.
		assertEquals(BELT_WHITE, calcMastery(500, 500, false, BELT_WHITE));
		// The full bridge alone lifts white to white-blue, even with both counts at 0.
		assertEquals(BELT_WHITE_BLUE, calcMastery(0, 0, true, BELT_WHITE));
		// A miss keeps a plain tier and drops a _B tier one step.
		assertEquals(BELT_ORANGE, calcMastery(89, 0, false, BELT_ORANGE));
		assertEquals(BELT_ORANGE, calcMastery(89, 0, false, BELT_ORANGE_B));
		assertEquals(BELT_ORANGE_B, calcMastery(89, 0, false, BELT_ORANGE_BB));
		assertEquals(BELT_PINK, calcMastery(90, 0, false, BELT_ORANGE_BB));
		// 129 falls short of 130, so BLUE_BBB drops to BLUE_BB. 130 in the second count moves it
		// up to brown.
		assertEquals(BELT_BLUE_BB, calcMastery(129, 0, false, BELT_BLUE_BBB));
		assertEquals(BELT_BROWN, calcMastery(0, 130, false, BELT_BLUE_BBB));
		// Black belts need the threshold and the full bridge together; the top one stays.
		assertEquals(BELT_BROWN_BLACK, calcMastery(170, 0, false, BELT_BROWN_BLACK));
		assertEquals(BELT_BROWN_BLACK, calcMastery(169, 0, true, BELT_BROWN_BLACK));
		assertEquals(BELT_BLACK_1, calcMastery(170, 0, true, BELT_BROWN_BLACK));
		assertEquals(BELT_BLACK_5, calcMastery(999, 999, true, BELT_BLACK_5));

		// A diagonal of 8 (SIZE_MULTER_DIAG about 0.79) raises 40 to 50.
		GameWorldParams.Initialize(800f / 480f, 8f);
		// 49 and 49 stay below the raised threshold of 50, and 50 in one count alone moves the
		// belt up.
		assertEquals(BELT_GOLDBLUE, calcMastery(49, 49, false, BELT_GOLDBLUE));
		assertEquals(BELT_GOLDBLUE_YELLOW, calcMastery(50, 0, false, BELT_GOLDBLUE));
	}

	@Test
	public void beamsCrossFixAndMute() {
		RudderSystem r = rudders();
		Beam green = r.beamGreen, red = r.beamRed;
		green.lock();
		red.state = BeamState.BEAM_ADJUSTING;
		// Green runs through (1, 1) at slope 1 and red through (0, w). The asserted crossing is at
		// (w/2, w/2), well inside the limits, so fixing red gives BEAM_FIXED.
		green.setDirByPoint(1, 1);
		red.setDirByPoint(0, w); // both at 45 degrees
		assertTrue(Beam.beamsIntersect);
		assertEquals(w / 2, Beam.intPoint.x, 0.01f);
		assertEquals(w / 2, Beam.intPoint.y, 0.01f);
		red.fix();
		assertEquals(BeamState.BEAM_FIXED, red.state);

		red.state = BeamState.BEAM_ADJUSTING;
		// Green at slope 3 meets red where 3x = w - x: x = w/4, y = 0.75w ≈ 125. Fixing red there
		// mutes it.
		green.setDirByPoint(1, 3); // the crossing moves up to y = 0.75 w, above 99
		assertFalse(Beam.beamsIntersect);
		red.fix();
		assertEquals(BeamState.BEAM_MUTED, red.state);
	}

	@Test
	public void ruddersClampBelowTheMinimalAngle() {
		RudderSystem r = rudders();
		r.beamRed.lock();
		// Moving from (w/2, 50) down to (w/2, 1) would give green a slope of 1/(w/2), which is
		// below the minimum, so it is clamped to ANGLETAN_MIN.
		r.update(0, RudderSystem.RUDDER_PRESS, FAR, new Vector2(w / 2, 50));
		r.update(0, RudderSystem.RUDDER_MOVE, FAR, new Vector2(w / 2, 1));
		Vector2 d = r.beamGreen.direction;
		assertEquals(GameWorldParams.ANGLETAN_MIN, d.y / d.x, 1e-4f);

		r = rudders();
		r.beamGreen.lock();
		r.update(0, RudderSystem.RUDDER_PRESS, FAR, new Vector2(w / 2, 50));
		// Red's direction points back in x, so its tangent is -d.y/d.x. A release sets the angle
		// the same way a move does and also fixes the beam.
		r.update(0, RudderSystem.RUDDER_RELEASE, FAR, new Vector2(w / 2, 1));
		d = r.beamRed.direction;
		assertEquals(GameWorldParams.ANGLETAN_MIN, -d.y / d.x, 1e-4f);
		assertEquals(BeamState.BEAM_FIXED, r.beamRed.state);
	}

	@Test
	public void aFixedBeamTurnsOnlyToAPress() {
		RudderSystem r = rudders();
		r.beamRed.lock();
		r.beamGreen.state = BeamState.BEAM_FIXED;
		r.beamGreen.setDirByPoint(1, 1);
		// A fixed beam ignores move and release, so green keeps slope 1.
		r.update(0, RudderSystem.RUDDER_MOVE, FAR, new Vector2(w / 2, 80));
		r.update(0, RudderSystem.RUDDER_RELEASE, FAR, new Vector2(w / 2, 80));
		assertEquals(1, r.beamGreen.direction.y / r.beamGreen.direction.x, 1e-4f);
		assertEquals(BeamState.BEAM_FIXED, r.beamGreen.state);
		// A press at (w/2, 80) turns the beam to slope 80/(w/2) = 160/w and puts it back into
		// adjusting.
		r.update(0, RudderSystem.RUDDER_PRESS, FAR, new Vector2(w / 2, 80));
		assertEquals(160 / w, r.beamGreen.direction.y / r.beamGreen.direction.x, 1e-4f);
		assertEquals(BeamState.BEAM_ADJUSTING, r.beamGreen.state);
	}

	@Test
	public void aLongFrameTurnsTheWholeArmy() {
		SheepLeader leader = new SheepLeader(rudders().beamGreen);
		// The leader plus four invited sheep makes an army of five.
		for (int i = 0; i < 4; i++) leader.inviteToTail();
		SheepDelayingCorner corner = new SheepDelayingCorner(leader);
		corner.initializeCorner(SheepDelayingCorner.CornerType.CORNER_CHANGEVELOCITY, 0, 3, 4);
		// A single update of 100 turns the whole army: updateVector reports true and every sheep
		// gets velocity (3, 4).
		assertTrue(corner.updateVector(100));
		for (Sheep sheep : leader.army) {
			assertEquals(3, sheep.velocity.x, 0);
			assertEquals(4, sheep.velocity.y, 0);
		}
	}

	@Test
	public void rudderButtonReversesOnlyAnUnlockedBeam() {
		Settings.soundsEnabled = false; // no sounds loaded here
		RudderSystem r = rudders();
		r.beamRed.lock();
		float speed = r.beamGreen.speed;
		// A press at (1, 1) reverses the unlocked green beam's speed, and the release that follows
		// does not change it back.
		r.update(0, RudderSystem.RUDDER_PRESS, FAR, new Vector2(1, 1));
		assertEquals(-speed, r.beamGreen.speed, 0);
		r.update(0, RudderSystem.RUDDER_RELEASE, FAR, new Vector2(1, 1));
		assertEquals(-speed, r.beamGreen.speed, 0);
		// A press at (w - 1, 1) leaves the locked red beam's speed as it was.
		r.update(0, RudderSystem.RUDDER_PRESS, FAR, new Vector2(w - 1, 1));
		assertEquals(speed, r.beamRed.speed, 0);
		Settings.soundsEnabled = true;
	}

	@Test
	public void aBiteIsAHitPastTheCheckedChain() {
		SheepLeader leader = new SheepLeader(rudders().beamGreen);
		for (int i = 0; i < 4; i++) leader.inviteToTail(); // an army of 5
		SheepSliceChecker checker = new SheepSliceChecker(leader);
		assertFalse(checker.checkChain(5)); // nothing hit
		assertFalse(checker.checkChain(1)); // the neighbours, one after another
		assertFalse(checker.checkChain(2));
		assertTrue(checker.checkChain(4)); // a jump past them: a bite, and the count restarts
		// After the restart, 2 again jumps past the chain, so it counts as a bite too.
		assertTrue(checker.checkChain(2));
	}

	@Test
	public void animatorPingPongRunsForwardAndBack() {
		// A texture five units wide cut into five 1 by 1 frames, built with no game.
		Texture t = new Texture((AndroidGame) null, 0, 5, 1);
		TextRegion[] frames = new TextRegion[5];
		for (int i = 0; i < 5; i++) frames[i] = new TextRegion(t, i, 0, 1, 1);
		Animator a = new Animator(0.1f, frames);
		// Each frame lasts 0.1 and is sampled mid-frame at i * 0.1 + 0.05. The run goes up to 4
		// and back without repeating either end, so one cycle is 8 steps long.
		int[] order = {0, 1, 2, 3, 4, 3, 2, 1, 0, 1};
		for (int i = 0; i < order.length; i++)
			assertSame("step " + i, frames[order[i]], a.getKeyFrame(i * 0.1f + 0.05f, Animator.MODE_PINGPONG));
	}

	@Test
	public void poolReusesFreedObjectsUpToMaxSize() {
		// Counts the factory calls, so the test can tell a reused object from a new one.
		final int[] made = {0};
		Pool<Object> pool = new Pool<Object>(new Pool.PoolObjectFactory<Object>() {
			@Override
			public Object createObject() {
				made[0]++;
				return new Object();
			}
		}, 1);
		Object a = pool.newObject();
		Object b = pool.newObject();
		// With maxSize 1, a is kept and b is dropped.
		pool.free(a);
		pool.free(b); // over maxSize: dropped
		// a comes back without a new creation, so the count stays at 2. The next call finds the
		// pool empty and makes a third object.
		assertSame(a, pool.newObject());
		assertEquals(2, made[0]);
		pool.newObject();
		assertEquals(3, made[0]);
	}
}
