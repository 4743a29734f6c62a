package com.wellato.framework.implementation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.wellato.framework.gl10technology.GLGraphics;
import com.wellato.stubs.InterstitialAdStandIn;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's activity: a full-screen GLSurfaceView whose renderer is the game itself. The GL
 * thread runs the current screen once a frame; touches reach it through input.
 */
public abstract class AndroidGame extends Activity implements Renderer {

	private static final String TAG = "AndroidGame";
	private static final int SHARE_REQUEST = 1;

	/**
	 * The networks the gallery shares to; networkId is what SocNetProfileActivity expects.
	 */
	public enum WorldSocNet {
		WSN_VKONTAKTE(5),
		WSN_FACEBOOK(4);

		public final int networkId;

		WorldSocNet(int networkId) {
			this.networkId = networkId;
		}
	}

	protected GLSurfaceView glView;
	public GLGraphics glGraphics;
	public AndroidAudio audio;
	public MultiHandler input;
	protected Screen screen;

	/** The booked frame; null when it couldn't be read. */
	public Bitmap scrShot;
	/** Set once the booked frame is taken; bookScrShot clears it. */
	public boolean mayTakeScrShot;
	private boolean scrShotBooked;

	private InterstitialAdStandIn interstitial;

	// The GL thread holds it for a frame; onPause holds it to pause the screen between frames.
	private final Object frameLock = new Object();
	private long lastFrameTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);

		glGraphics = new GLGraphics(glView);
		audio = new AndroidAudio(this);
		input = new MultiHandler();
		glView.setOnTouchListener(input);
		interstitial = new InterstitialAdStandIn();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The GL thread then makes a new surface, and onSurfaceCreated resumes the screen.
		glView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The screen is paused here, not on the GL thread, which may never draw again.
		synchronized (frameLock) {
			if (screen != null) screen.pause();
		}
		glView.onPause();
		if (isFinishing()) dispose();
	}

	/**
	 * Called on the GL thread for every new surface; the GL context and its textures are new.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (frameLock) {
			glGraphics.setGL(gl);
			if (screen == null) screen = getStartScreen();
			screen.resume();
			lastFrameTime = SystemClock.uptimeMillis();
		}
	}

	/**
	 * GLGraphics reads the size from the view, so there is nothing to do.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (frameLock) {
			if (screen == null) return;
			long now = SystemClock.uptimeMillis();
			float deltaTime = (now - lastFrameTime) / 1000.0f;
			lastFrameTime = now;

			screen.update(deltaTime);
			screen.present(deltaTime);

			if (scrShotBooked) {
				scrShotBooked = false;
				scrShot = readFrame(gl);
				mayTakeScrShot = true;
			}
		}
	}

	/**
	 * The frame just drawn, the right way up, as an opaque bitmap; null when it can't be read.
	 */
	private Bitmap readFrame(GL10 gl) {
		int width = glGraphics.getWidth();
		int height = glGraphics.getHeight();
		if (width <= 0 || height <= 0) return null;
		try {
			ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
			gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
			if (gl.glGetError() != GL10.GL_NO_ERROR) return null;
			byte[] rgba = new byte[width * height * 4];
			buffer.get(rgba);

			// GL rows start at the bottom; the bitmap's at the top. The surface has no alpha,
			// so the pixels are made opaque.
			int[] argb = new int[width * height];
			for (int row = 0; row < height; row++) {
				int src = row * width * 4;
				int dst = (height - 1 - row) * width;
				for (int col = 0; col < width; col++, src += 4) {
					argb[dst + col] = 0xff000000
							| ((rgba[src] & 0xff) << 16)
							| ((rgba[src + 1] & 0xff) << 8)
							| (rgba[src + 2] & 0xff);
				}
			}
			return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
		} catch (RuntimeException e) {
			Log.w(TAG, "Couldn't read the frame", e);
			return null;
		}
	}

	/**
	 * Books the next frame drawn: after it, scrShot holds it and mayTakeScrShot is true. Call on
	 * the GL thread (from a screen's update).
	 */
	public void bookScrShot() {
		scrShot = null;
		mayTakeScrShot = false;
		scrShotBooked = true;
	}

	/**
	 * Pauses the current screen and resumes the new one, which becomes current. The old screen
	 * is not disposed: screens are kept and shown again.
	 */
	public void setScreen(Screen newScreen) {
		if (screen != null) screen.pause();
		newScreen.resume();
		screen = newScreen;
	}

	/**
	 * Asks the ad service for an interstitial; it is shown on the UI thread.
	 */
	public void displayInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial.show(AndroidGame.this);
			}
		});
	}

	/**
	 * Opens SocNetProfileActivity for the network, which posts bitmap with bundleLink. Can be
	 * called from the GL thread.
	 */
	public void shareScrShot(final WorldSocNet network, final Bitmap bitmap, final Bundle bundleLink) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SocNetProfileActivity.postedBitmap = bitmap;
				SocNetProfileActivity.postedBundleLink = bundleLink;
				Intent intent = new Intent(AndroidGame.this, SocNetProfileActivity.class);
				intent.putExtra("networkId", network.networkId);
				// The activity reports SNP_SENT or SNP_BOLT; the game doesn't need them.
				startActivityForResult(intent, SHARE_REQUEST);
			}
		});
	}

	/**
	 * Called when the activity finishes; frees the screen.
	 */
	protected void dispose() {
		if (screen != null) screen.dispose();
	}

	/** The first screen, made on the first surface. */
	public abstract Screen getStartScreen();

	/** The screen the intro hands over to. */
	public abstract Screen getConsoleScreen();
}
