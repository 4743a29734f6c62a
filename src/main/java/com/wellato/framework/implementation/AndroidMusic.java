package com.wellato.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * A music track on its own MediaPlayer. The player's state is tracked here, so every call is
 * legal in any order: play after stop prepares again, pause or stop on a stopped track do
 * nothing, and nothing works after dispose. The methods are synchronized because the GL thread
 * plays and stops while the UI thread pauses in onPause.
 */
public class AndroidMusic {
	private static final String TAG = "AndroidMusic";

	private final MediaPlayer mediaPlayer;
	// False after stop() until play() prepares again.
	private boolean isPrepared;
	private boolean isReleased;
	private boolean resetBooked;

	/**
	 * Closes fd; the player keeps its own copy of the descriptor.
	 */
	AndroidMusic(AssetFileDescriptor fd) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			mediaPlayer.prepare();
			isPrepared = true;
		} catch (Exception e) {
			mediaPlayer.release();
			throw new RuntimeException("Couldn't load music", e);
		} finally {
			try {
				fd.close();
			} catch (IOException e) {
				Log.w(TAG, "Couldn't close the music file", e);
			}
		}
	}

	/**
	 * Starts or resumes the track; a track already playing goes on. After bookReset the track
	 * starts from its beginning.
	 */
	public synchronized void play() {
		if (isReleased) return;
		try {
			if (!isPrepared) {
				mediaPlayer.prepare();
				isPrepared = true;
			}
			if (resetBooked) {
				resetBooked = false;
				mediaPlayer.seekTo(0);
			}
			if (!mediaPlayer.isPlaying()) mediaPlayer.start();
		} catch (IOException e) {
			Log.w(TAG, "Couldn't prepare the music again", e);
		} catch (IllegalStateException e) {
			Log.w(TAG, "Couldn't play the music", e);
		}
	}

	/**
	 * Keeps the position; the next play() goes on from it.
	 */
	public synchronized void pause() {
		if (isReleased || !isPrepared) return;
		if (mediaPlayer.isPlaying()) mediaPlayer.pause();
	}

	public synchronized void stop() {
		if (isReleased || !isPrepared) return;
		mediaPlayer.stop();
		isPrepared = false;
	}

	/**
	 * The next play() starts the track from its beginning.
	 */
	public synchronized void bookReset() {
		resetBooked = true;
	}

	public synchronized void setLooping(boolean looping) {
		if (isReleased) return;
		mediaPlayer.setLooping(looping);
	}

	/**
	 * The same volume (0..1) on both channels.
	 */
	public synchronized void setVolume(float volume) {
		if (isReleased) return;
		mediaPlayer.setVolume(volume, volume);
	}

	public synchronized void dispose() {
		if (isReleased) return;
		if (isPrepared && mediaPlayer.isPlaying()) mediaPlayer.stop();
		mediaPlayer.release();
		isPrepared = false;
		isReleased = true;
	}
}
