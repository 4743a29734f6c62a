package com.wellato.framework.implementation;

import android.media.SoundPool;

/**
 * A short sound loaded into the SoundPool that AndroidAudio shares between all sounds.
 */
public class AndroidSound {
	private final SoundPool soundPool;
	private final int soundId;

	AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	/**
	 * Plays once on both channels at the given volume (0..1).
	 */
	public void play(float volume) {
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	public void dispose() {
		soundPool.unload(soundId);
	}
}
