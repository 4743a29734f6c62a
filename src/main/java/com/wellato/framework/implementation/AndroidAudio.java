package com.wellato.framework.implementation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Makes sounds and music from raw resources. All sounds share one SoundPool; each music track
 * has its own MediaPlayer.
 */
public class AndroidAudio {
	private static final int MAX_STREAMS = 20;

	private final Activity activity;
	private final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		this.activity = activity;
		// The volume keys change the stream the game plays on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public AndroidSound newSound(int rawId) {
		int soundId = soundPool.load(activity, rawId, 1);
		return new AndroidSound(soundPool, soundId);
	}

	/**
	 * The track comes back prepared. Throws RuntimeException when the resource can't be played.
	 */
	public AndroidMusic newMusic(int rawId) {
		AssetFileDescriptor fd = activity.getResources().openRawResourceFd(rawId);
		return new AndroidMusic(fd);
	}
}
