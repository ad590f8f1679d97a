// Stand-in for libGDX InputListener (obfuscated name g): splits input events into touch down/up/dragged and enter/exit hooks, in local coordinates.
package com.badlogic.gdx.f.a;

public class g implements d {
	private final com.badlogic.gdx.math.l local = new com.badlogic.gdx.math.l();

	@Override
	public boolean a(c_2 e) {
		if (!(e instanceof f)) return false;
		f event = (f) e;
		if (event.i == null) return false;
		event.c.b(local.a(event.j, event.k));
		switch (event.i) {
			case touchDown:
				// No touch focus is added here, unlike libGDX's InputListener.
				return a(event, local.d, local.e, event.l, event.m);
			case touchUp:
				b(event, local.d, local.e, event.l, event.m);
				return true;
			case touchDragged:
				a(event, local.d, local.e, event.l);
				return true;
			case enter:
				a(event.l);
				return false;
			case exit:
				b(event.l);
				return false;
			// Key and scroll events reach no hook, unlike libGDX.
			default:
				return false;
		}
	}

	/** touchDown: true takes the touch focus, so the drags and the touch up come here */
	public boolean a(f event, float x, float y, int pointer, int button) {
		return false;
	}

	/** touchUp, touchDragged */
	public void b(f event, float x, float y, int pointer, int button) {
	}

	public void a(f event, float x, float y, int pointer) {
	}

	/** enter, exit: a pointer came over or left the actor */
	public void a(int pointer) {
	}

	public void b(int pointer) {
	}
}
