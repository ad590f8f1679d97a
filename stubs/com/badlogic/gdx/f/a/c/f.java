// Stand-in for libGDX DragListener (obfuscated name c.f): a(x, y) drag start, b(x, y) drag, b() drag stop, in local coordinates.
package com.badlogic.gdx.f.a.c;

public class f extends com.badlogic.gdx.f.a.g {
	private static final float TAP_SQUARE = 14;
	private int pressedPointer = -1;
	private float touchDownX, touchDownY;
	private boolean dragging;

	@Override
	public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
		// Any button starts the press here; libGDX's DragListener by default takes only the left
		// button for the first pointer.
		if (pressedPointer != -1) return false;
		pressedPointer = pointer;
		touchDownX = x;
		touchDownY = y;
		return true;
	}

	@Override
	public void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer) {
		if (pointer != pressedPointer) return;
		if (!dragging && (Math.abs(touchDownX - x) > TAP_SQUARE || Math.abs(touchDownY - y) > TAP_SQUARE)) {
			dragging = true;
			a(x, y);
		}
		if (dragging) b(x, y);
	}

	@Override
	public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
		if (pointer != pressedPointer) return;
		pressedPointer = -1;
		if (dragging) {
			dragging = false;
			b();
		}
	}

	/** dragStart, drag, dragStop */
	public void a(float x, float y) {
	}

	public void b(float x, float y) {
	}

	public void b() {
	}
}
