// Stand-in for libGDX InputAdapter: handles nothing unless overridden.
package com.badlogic.gdx;

public class InputAdapter implements InputProcessor {
	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}
}
