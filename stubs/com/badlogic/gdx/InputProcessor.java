// Stand-in for libGDX InputProcessor: the touch and key events the backend delivers (y grows downwards).
package com.badlogic.gdx;

/**
 * libGDX's InputProcessor also has keyUp, keyTyped, mouseMoved and scrolled, which this stub
 * leaves out.
 */
public interface InputProcessor {
	boolean keyDown(int keycode);

	boolean touchDown(int screenX, int screenY, int pointer, int button);

	boolean touchUp(int screenX, int screenY, int pointer, int button);

	boolean touchDragged(int screenX, int screenY, int pointer);
}
