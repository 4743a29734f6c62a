package com.wellato.framework.implementation;

import com.wellato.framework.gl10technology.GLGraphics;

/**
 * One screen of the game. AndroidGame calls update and present once per frame on the GL thread,
 * resume when the screen becomes current or a new surface comes, pause when it is left or the
 * activity pauses.
 */
public abstract class Screen {
	protected final AndroidGame game;
	protected final GLGraphics glGraphics;

	/**
	 * The game's glGraphics must exist already, so screens are built after AndroidGame.onCreate.
	 */
	public Screen(AndroidGame game) {
		this.game = game;
		this.glGraphics = game.glGraphics;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
