package com.wellato.thedream;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellato.framework.implementation.AndroidAudio;
import com.wellato.framework.implementation.AndroidGame;
import com.wellato.framework.implementation.Screen;
import com.wellato.framework.math.Circle;
import com.wellato.stubs.GL10StandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host's part under Robolectric, for the start and the tests: Robolectric runs TheDream's
 * life cycle, and this does what the GL thread would do with a surface (the Renderer callbacks
 * with the GL10 stand-in), moves the clock frame by frame and sends touches to the GL view.
 */
public class Host {
	public static final long FRAME_MS = 16;

	public final ActivityController<TheDream> controller;
	public final TheDream game;
	public final GLSurfaceView view;
	public GL10 gl;

	public Host() {
		// MediaPlayer plays raw resources only once the shadow knows the media.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		// Statics live on between tests: Settings would keep an earlier test's preferences.
		write(Settings.class, "sPref", null, null);
		controller = Robolectric.buildActivity(TheDream.class).setup();
		game = controller.get();
		view = findGLView(game.getWindow().getDecorView());
		surface();
	}

	private static GLSurfaceView findGLView(View v) {
		if (v instanceof GLSurfaceView) return (GLSurfaceView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GLSurfaceView found = findGLView(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A new GL surface, as the GL thread reports one. */
	public void surface() {
		gl = GL10StandIn.create();
		game.onSurfaceCreated(gl, null);
		game.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
	}

	/** One frame: the clock moves FRAME_MS, then the game draws. */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		game.onDrawFrame(gl);
	}

	public void run(float seconds) {
		for (long ms = 0; ms < seconds * 1000; ms += FRAME_MS) frame();
	}

	/** Runs frames until the current screen is of the given class, for ten seconds at most. */
	public void runUntil(Class<?> screenClass) {
		for (int i = 0; i < 10000 / FRAME_MS && !screenClass.isInstance(screen()); i++) frame();
	}

	public Screen screen() {
		return (Screen) read(AndroidGame.class, "screen", game);
	}

	/** Whether the sound of this raw resource was played (SoundPool's shadow records it). */
	public boolean played(int rawId) {
		SoundPool pool = (SoundPool) read(AndroidAudio.class, "soundPool", game.audio);
		return shadowOf(pool).wasResourcePlayed(rawId);
	}

	/** Reads a private field of the game's own code, where nothing public shows it. */
	public static Object read(Class<?> owner, String name, Object target) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void write(Class<?> owner, String name, Object target, Object value) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			f.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sends a touch in view pixels to the GL view. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A press and a release at a point in world units (WORLD_WIDTH by 100, y up), a frame each. */
	public void tapWorld(float x, float y) {
		touchWorld(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touchWorld(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** A tap on the centre of a private button circle of the game's code. */
	public void tapCircle(Class<?> owner, String name, Object target) {
		Circle c = (Circle) read(owner, name, target);
		tapWorld(c.center.x, c.center.y);
	}

	public void touchWorld(int action, float x, float y) {
		touch(action, x / GameWorldParams.WORLD_WIDTH * view.getWidth(), (1 - y / GameWorldParams.WORLD_HEIGHT) * view.getHeight());
	}
}
