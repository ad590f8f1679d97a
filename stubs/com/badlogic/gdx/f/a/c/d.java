// Stand-in for a libGDX ClickListener (obfuscated name c.d): b() is called when a press is released over the actor.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.f.a.f;

public class d extends com.badlogic.gdx.f.a.g {
	private int pressedPointer = -1;
	private boolean over;

	@Override
	public boolean a(f event, float x, float y, int pointer, int button) {
		// Any button is taken here; libGDX's ClickListener takes only the left one by default.
		if (pressedPointer != -1) return false;
		pressedPointer = pointer;
		over = true;
		return true;
	}

	@Override
	public void a(f event, float x, float y, int pointer) {
		if (pointer == pressedPointer) over = isOver(event, x, y);
	}

	@Override
	public void b(f event, float x, float y, int pointer, int button) {
		if (pointer != pressedPointer) return;
		pressedPointer = -1;
		if (!event.b() && isOver(event, x, y)) b();
	}

	private static boolean isOver(f event, float x, float y) {
		return event.c.a(x, y, true) != null;
	}

	/** clicked */
	public void b() {
	}
}
