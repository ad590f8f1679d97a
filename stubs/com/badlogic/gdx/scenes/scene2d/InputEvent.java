// Stand-in for libGDX InputEvent under its real name; its Type enum lives here, because f.a would read as f's stage field a.
package com.badlogic.gdx.scenes.scene2d;

public class InputEvent extends com.badlogic.gdx.f.a.f {
	public enum Type {
		/**
		 * libGDX's Type also has mouseMoved and scrolled.
		 */
		touchDown, touchUp, touchDragged, enter, exit, keyDown, keyUp, keyTyped
	}
}
