// Stand-in for libGDX InputMultiplexer (obfuscated name): offers each event to its processors in order until one handles it.
package com.badlogic.gdx;

public class k implements InputProcessor {
	private final InputProcessor[] processors;

	public k(InputProcessor... processors) {
		// Keeps the array as passed, with no way to add or remove a processor; libGDX copies them
		// into a list it can change.
		this.processors = processors;
	}

	public boolean keyDown(int keycode) {
		for (InputProcessor processor : processors) if (processor.keyDown(keycode)) return true;
		return false;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		for (InputProcessor processor : processors) if (processor.touchDown(screenX, screenY, pointer, button)) return true;
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		for (InputProcessor processor : processors) if (processor.touchUp(screenX, screenY, pointer, button)) return true;
		return false;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		for (InputProcessor processor : processors) if (processor.touchDragged(screenX, screenY, pointer)) return true;
		return false;
	}
}
