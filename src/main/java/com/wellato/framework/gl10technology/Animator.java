package com.wellato.framework.gl10technology;

/**
 * Picks animation frames by time. Modes: 0 loops (0,1,2,0,1,...), 1 plays once and holds the
 * last frame, 2 runs forward and back (0,1,2,3,4,3,2,1,0,1,...).
 */
public class Animator {
	private static final int MODE_LOOPING = 0;
	private static final int MODE_NONLOOPING = 1;
	private static final int MODE_PINGPONG = 2;

	private final TextRegion[] frames;
	private final float frameDuration;

	public Animator(float frameDuration, TextRegion[] frames) {
		this.frameDuration = frameDuration;
		this.frames = frames;
	}

	/**
	 * With 5 frames in mode 2, frame steps 0..7 show 0,1,2,3,4,3,2,1 and step 8 starts over.
	 * Negative times count as 0.
	 */
	public TextRegion getKeyFrame(float stateTime, int mode) {
		int len = frames.length;
		int step = stateTime > 0 ? (int) (stateTime / frameDuration) : 0;

		switch (mode) {
		case MODE_LOOPING:
			return frames[step % len];
		case MODE_NONLOOPING:
			return frames[Math.min(step, len - 1)];
		case MODE_PINGPONG:
			if (len == 1)
				return frames[0];
			int period = len * 2 - 2;
			step %= period;
			return frames[step < len ? step : period - step];
		default:
			throw new IllegalArgumentException("Unknown animation mode " + mode);
		}
	}

	public TextRegion getRandomKeyFrame() {
		return frames[(int) (Math.random() * frames.length)];
	}
}
