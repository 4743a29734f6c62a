package com.wellato.framework.gl10technology;

/**
 * Picks animation frames by time.
 */
public class Animator {
	public static final int MODE_PINGPONG = 2;

	private final TextRegion[] frames;
	private final float frameDuration;

	public Animator(float frameDuration, TextRegion[] frames) {
		this.frameDuration = frameDuration;
		this.frames = frames;
	}

	/**
	 * Mode 2, the one the game uses, runs the frames forward and back: with 5 frames, steps 0..7
	 * show 0,1,2,3,4,3,2,1 and step 8 starts over. Any other mode loops. Negative times count as 0.
	 */
	public TextRegion getKeyFrame(float stateTime, int mode) {
		int len = frames.length;
		int step = stateTime > 0 ? (int) (stateTime / frameDuration) : 0;
		if (mode != MODE_PINGPONG || len == 1)
			return frames[step % len];
		int period = len * 2 - 2;
		step %= period;
		return frames[step < len ? step : period - step];
	}

	public TextRegion getRandomKeyFrame() {
		return frames[(int) (Math.random() * frames.length)];
	}
}
