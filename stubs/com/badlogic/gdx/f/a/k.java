// Stand-in for libGDX Stage (obfuscated name k): root group d, touch/key input routed to actors by hit test, touch focus, keyboard focus.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.ac;
import com.badlogic.gdx.utils.x;

public class k implements InputProcessor {
	/** A listener that took a touch down, with the actor it listens on, the target hit, pointer and button. */
	public static final class a {
		public d a;
		public b_2 b, c;
		public int d, e;
	}

	/** debug drawing switch */
	public static boolean a_4;
	/** viewport, batch, root, scratch coordinates */
	public final com.badlogic.gdx.utils.c.c b;
	public final com.badlogic.gdx.graphics.g2d.a c;
	public final e d = new e();
	public final com.badlogic.gdx.math.l e = new com.badlogic.gdx.math.l();
	/** per pointer: the actor under it, whether it is down, its screen x and y */
	public final b_2[] f_3 = new b_2[20];
	public final boolean[] g = new boolean[20];
	public final int[] h_3 = new int[20], i_3 = new int[20];
	/** mouse screen x and y, the actor under the mouse, the keyboard focus */
	public int j, k;
	public b_2 l_2, m;
	/** touch focuses */
	public final ac<a> o = new ac<>(true, 4, a.class);
	/** debug shapes and switches (debugInvisible, debugAll, debugUnderMouse, debugTableUnderMouse) */
	public com.badlogic.gdx.graphics.glutils.r q;
	public boolean r, s, t;
	public com.badlogic.gdx.f.a.b.w.a u = com.badlogic.gdx.f.a.b.w.a.a;

	public k(com.badlogic.gdx.utils.c.c viewport, com.badlogic.gdx.graphics.g2d.a batch) {
		b = viewport;
		c = batch;
		d.attachTo(null, this);
	}

	/** act: enter/exit for the pointers, then the actors */
	public void a(float delta) {
		for (int pointer = 0; pointer < f_3.length; pointer++) {
			b_2 over = f_3[pointer];
			if (g[pointer]) f_3[pointer] = a(over, h_3[pointer], i_3[pointer], pointer);
			else if (over != null) {
				f_3[pointer] = null;
				a(e.a(h_3[pointer], i_3[pointer]));
				f event = newEvent(InputEvent.Type.exit, pointer, 0);
				event.q = over;
				over.a(event);
				x.a(event);
			}
		}
		d.a(delta);
	}

	/** addActor, addAction, getRoot-level hit */
	public void b(b_2 actor) {
		d.c(actor);
	}

	public void a(a_2 action) {
		d.a(action);
	}

	public b_2 a(float stageX, float stageY) {
		d.parentToLocalCoordinates(e.a(stageX, stageY));
		// Always tests touchable actors only; libGDX's hit takes that as an argument.
		return d.a(e.d, e.e, true);
	}

	/** screenToStageCoordinates, in place */
	public com.badlogic.gdx.math.l a(com.badlogic.gdx.math.l screen) {
		return b.unproject(screen);
	}

	/** dispose */
	public void a() {
		// Only d.g() runs, so focuses m and o remain; libGDX's dispose first unfocuses everything
		// and also disposes the debug shape renderer.
		d.g();
	}

	/** setKeyboardFocus: sends focus events to the old and the new focus */
	public void c(b_2 actor) {
		// Cannot be cancelled, and the events carry no related actor; in libGDX cancelling either
		// focus event keeps the old focus.
		if (m == actor) return;
		b_2 old = m;
		m = actor;
		if (old != null) old.a(focusEvent(false));
		if (actor != null) actor.a(focusEvent(true));
	}

	private com.badlogic.gdx.f.a.c.h.a focusEvent(boolean focused) {
		com.badlogic.gdx.f.a.c.h.a event = new com.badlogic.gdx.f.a.c.h.a();
		event.a = this;
		event.i = focused;
		return event;
	}

	/** Drops the keyboard focus and the touch focuses held by an actor that leaves the stage, or by its children. */
	public void unfocus(b_2 actor) {
		// Focuses held by descendants are cancelled too; libGDX cancels only those whose listener
		// actor is this actor.
		cancel(null, actor, true);
		if (m != null && isAscendant(actor, m)) c(null);
	}

	private static boolean isAscendant(b_2 ancestor, b_2 actor) {
		for (com.badlogic.gdx.scenes.scene2d.Actor current = actor; current != null; current = current.b_3)
			if (current == ancestor) return true;
		return false;
	}

	/** fireEnterAndExit: the actor now under the pointer, with exit and enter events when it changed */
	public b_2 a(b_2 overLast, int screenX, int screenY, int pointer) {
		a(e.a(screenX, screenY));
		b_2 over = a(e.d, e.e);
		if (over == overLast) return overLast;
		if (overLast != null) {
			f event = newEvent(InputEvent.Type.exit, pointer, 0);
			event.q = over;
			overLast.a(event);
			x.a(event);
		}
		if (over != null) {
			f event = newEvent(InputEvent.Type.enter, pointer, 0);
			event.q = overLast;
			over.a(event);
			x.a(event);
		}
		return over;
	}

	/** disableDebug on an actor tree, except one actor */
	public void a(b_2 actor, b_2 except) {
		// The except actor gets debug on and its children get it off; libGDX skips the except
		// actor and its whole subtree.
		actor.b(actor == except);
		if (actor instanceof e) {
			e group = (e) actor;
			for (int i = 0; i < group.t.b; i++) a(group.t.a(i), except);
		}
	}

	private f newEvent(InputEvent.Type type, int pointer, int button) {
		InputEvent event = x.b(InputEvent.class);
		event.a = this;
		event.i = type;
		event.j = e.d;
		event.k = e.e;
		event.l = pointer;
		event.m = button;
		return event;
	}

	public void addTouchFocus(d listener, b_2 listenerActor, b_2 target, int pointer, int button) {
		a focus = new a();
		focus.a = listener;
		focus.b = listenerActor;
		focus.c = target;
		focus.d = pointer;
		focus.e = button;
		o.a(focus);
	}

	/** cancelTouchFocusExcept: every touch focus but the listener's on the actor (any listener's when null) gets a cancelled touch up */
	public void a(d listener, b_2 actor) {
		cancel(listener, actor, false);
	}

	private void cancel(d listener, b_2 actor, boolean onlyActor) {
		f event = null;
		a[] focuses = o.f();
		for (a focus : focuses) {
			// With a null listener every focus on the actor is spared; in libGDX a null listener
			// matches none, so all are cancelled.
			boolean onActor = focus.b == actor && (listener == null || focus.a == listener);
			if (onlyActor ? !isAscendant(actor, focus.b) : onActor) continue;
			if (!o.c(focus, true)) continue;
			if (event == null) {
				event = newEvent(InputEvent.Type.touchUp, focus.d, focus.e);
				event.j = event.k = Integer.MIN_VALUE;
			}
			event.b = focus.c;
			event.c = focus.b;
			event.l = focus.d;
			event.m = focus.e;
			focus.a.a(event);
		}
		o.g();
		if (event != null) x.a(event);
	}

	/** touchDown */
	public boolean a(int screenX, int screenY, int pointer, int button) {
		// No viewport check is made; libGDX's Stage ignores a touch down outside the viewport.
		if (pointer >= g.length) return false;
		g[pointer] = true;
		h_3[pointer] = screenX;
		i_3[pointer] = screenY;
		a(e.a(screenX, screenY));
		f event = newEvent(InputEvent.Type.touchDown, pointer, button);
		b_2 target = a(event.j, event.k);
		if (target == null) {
			if (d.e_3 == l.a) d.a(event);
		} else target.a(event);
		boolean handled = event.f;
		x.a(event);
		return handled;
	}

	/** touchDragged: to the touch focuses of the pointer */
	public boolean a(int screenX, int screenY, int pointer) {
		if (pointer >= g.length) return false;
		h_3[pointer] = screenX;
		i_3[pointer] = screenY;
		j = screenX;
		k = screenY;
		if (o.b == 0) return false;
		a(e.a(screenX, screenY));
		f event = newEvent(InputEvent.Type.touchDragged, pointer, 0);
		a[] focuses = o.f();
		for (a focus : focuses) {
			if (focus.d != pointer || !o.a(focus, true)) continue;
			event.b = focus.c;
			event.c = focus.b;
			if (focus.a.a(event)) event.f = true;
		}
		o.g();
		boolean handled = event.f;
		x.a(event);
		return handled;
	}

	/** touchUp: to the touch focuses of the pointer and button, which end */
	public boolean b(int screenX, int screenY, int pointer, int button) {
		if (pointer >= g.length) return false;
		g[pointer] = false;
		h_3[pointer] = screenX;
		i_3[pointer] = screenY;
		if (o.b == 0) return false;
		a(e.a(screenX, screenY));
		f event = newEvent(InputEvent.Type.touchUp, pointer, button);
		a[] focuses = o.f();
		for (a focus : focuses) {
			if (focus.d != pointer || focus.e != button || !o.c(focus, true)) continue;
			event.b = focus.c;
			event.c = focus.b;
			if (focus.a.a(event)) event.f = true;
		}
		o.g();
		boolean handled = event.f;
		x.a(event);
		return handled;
	}

	/** keyDown, keyUp, keyTyped: to the keyboard focus, else the root */
	public boolean a(int keyCode) {
		return keyEvent(InputEvent.Type.keyDown, keyCode, (char) 0);
	}

	public boolean b(int keyCode) {
		return keyEvent(InputEvent.Type.keyUp, keyCode, (char) 0);
	}

	public boolean a(char character) {
		return keyEvent(InputEvent.Type.keyTyped, 0, character);
	}

	private boolean keyEvent(InputEvent.Type type, int keyCode, char character) {
		f event = newEvent(type, 0, 0);
		event.n = keyCode;
		event.p = character;
		(m == null ? d : m).a(event);
		boolean handled = event.f;
		x.a(event);
		return handled;
	}

	@Override
	public boolean keyDown(int keyCode) {
		return a(keyCode);
	}

	public boolean keyUp(int keyCode) {
		return b(keyCode);
	}

	public boolean keyTyped(char character) {
		return a(character);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return a(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return b(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return a(screenX, screenY, pointer);
	}
}
