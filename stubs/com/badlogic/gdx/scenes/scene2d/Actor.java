// Stand-in for libGDX scene2d Actor (the obfuscated b_2 extends it): bounds, colour, visibility, listeners, actions, events.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c_2;
import com.badlogic.gdx.f.a.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.k;
import com.badlogic.gdx.utils.a_2;

public class Actor {
	/** stage, parent */
	public k a_4;
	public e b_3;
	/** listeners, actions */
	public final a_2<d> c_3 = new a_2<>(true, 4, d.class);
	public final a_2<com.badlogic.gdx.f.a.a_2> d_3 = new a_2<>(true, 4, com.badlogic.gdx.f.a.a_2.class);
	private final a_2<d> captureListeners = new a_2<>(true, 2, d.class);
	/** touchable, visible */
	public com.badlogic.gdx.f.a.l e_3 = com.badlogic.gdx.f.a.l.a;
	public boolean f_3 = true;
	/** x, y, width, height, originX, originY, scaleX, scaleY, rotation */
	public float h_3, i_3, j_2, k_2, l_2, m_2, n_2 = 1, o_2 = 1, p;
	public final com.badlogic.gdx.graphics.Color q = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
	private boolean debug, disabled;

	/** act; a(float) and act(float) are one method, overridable under either name */
	public void a(float delta) {
		act(delta);
	}

	public void act(float delta) {
		a_2<com.badlogic.gdx.f.a.a_2> actions = d_3;
		if (actions.b == 0) return;
		if (a_4 != null && Gdx.graphics != null) Gdx.graphics.j();
		for (int i = 0; i < actions.b; i++) {
			com.badlogic.gdx.f.a.a_2 action = actions.a[i];
			if (action.d_3) continue;
			if (action.a(delta) && i < actions.b) {
				int index = actions.a[i] == action ? i : actions.b(action, true);
				if (index != -1) {
					actions.b(index);
					action.a((b_2) null);
					i--;
				}
			}
		}
	}

	/** draw: nothing is rendered */
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
	}

	/** fire: capture from the root down to this actor, then the target, then bubbling up; true when cancelled */
	public boolean a(c_2 event) {
		if (event.a == null) event.a = a_4;
		event.b = (b_2) this;
		a_2<e> ancestors = new a_2<>(true, 8, e.class);
		for (e parent = b_3; parent != null; parent = parent.b_3) ancestors.a(parent);
		for (int i = ancestors.b - 1; i >= 0; i--) {
			ancestors.a[i].notifyListeners(event, true);
			if (event.g) return event.h;
		}
		notifyListeners(event, true);
		if (event.g) return event.h;
		notifyListeners(event, false);
		if (!event.e || event.g) return event.h;
		for (int i = 0; i < ancestors.b; i++) {
			ancestors.a[i].notifyListeners(event, false);
			if (event.g) return event.h;
		}
		return event.h;
	}

	/** Hands the event to this actor's listeners of one phase; a listener that returns true handles it. */
	protected boolean notifyListeners(Event event, boolean capture) {
		// No check for a null target here; libGDX's notify throws an IllegalArgumentException when
		// the event has no target.
		a_2<d> listeners = capture ? captureListeners : c_3;
		if (listeners.b == 0) return event.h;
		event.c = (b_2) this;
		event.d = capture;
		if (event.a == null) event.a = a_4;
		d[] snapshot = java.util.Arrays.copyOf(listeners.a, listeners.b);
		for (d listener : snapshot) {
			if (listener.a((c_2) event)) {
				event.f = true;
				if (event instanceof f) {
					f input = (f) event;
					if (input.i == InputEvent.Type.touchDown && event.a != null)
						event.a.addTouchFocus(listener, (b_2) this, input.b, input.l, input.m);
				}
			}
		}
		return event.h;
	}

	/** hit: this actor when the local point lies inside and it takes touches */
	public b_2 a(float x, float y, boolean touchable) {
		if (touchable && e_3 != com.badlogic.gdx.f.a.l.a) return null;
		if (!f_3) return null;
		return x >= 0 && x < j_2 && y >= 0 && y < k_2 ? (b_2) this : null;
	}

	/** addListener, removeListener, addCaptureListener */
	public boolean a(d listener) {
		// No null check here; libGDX's addListener throws an IllegalArgumentException for a null
		// listener.
		if (c_3.a(listener, true)) return false;
		c_3.a(listener);
		return true;
	}

	public boolean b(d listener) {
		return c_3.c(listener, true);
	}

	public boolean c(d listener) {
		if (captureListeners.a(listener, true)) return false;
		captureListeners.a(listener);
		return true;
	}

	/** addAction, removeAction, clearActions */
	public void a(com.badlogic.gdx.f.a.a_2 action) {
		action.a((b_2) this);
		d_3.a(action);
		if (a_4 != null && Gdx.graphics != null) Gdx.graphics.j();
	}

	public void b(com.badlogic.gdx.f.a.a_2 action) {
		if (d_3.c(action, true)) action.a((b_2) null);
	}

	public void H_() {
		for (int i = d_3.b - 1; i >= 0; i--) d_3.a[i].a((b_2) null);
		d_3.d();
	}

	/** hasActions */
	public boolean D_() {
		return d_3.b > 0;
	}

	/** clearListeners */
	public void f() {
		c_3.d();
		captureListeners.d();
	}

	/**
	 * The app's tap handler: runs the runnable when the actor is tapped, unless it is disabled (the flag and the screen id
	 * are for the app's analytics). A tap, as the app's own ButtonListener takes it: a press that moves (a drag that
	 * scrolls the page under it) is none.
	 */
	public void a(final Runnable onClick, boolean pressEffect, int screenId) {
		a(new com.badlogic.gdx.f.a.c.a() {
			@Override
			public void d(com.badlogic.gdx.f.a.f event, float x, float y, int count, int button) {
				if (!Actor.this.r()) onClick.run();
			}
		});
	}

	/** clear: actions and listeners */
	public void g() {
		H_();
		f();
	}

	/** getStage, setStage, hasParent, setParent */
	public k h() {
		return a_4;
	}

	protected void a(k stage) {
		a_4 = stage;
	}

	public boolean i() {
		return b_3 != null;
	}

	protected void a_(e parent) {
		b_3 = parent;
	}

	/** Sets the parent and the stage through the overridable hooks above (groups and the stage use it). */
	public final void attachTo(e parent, k stage) {
		if (b_3 != parent) a_(parent);
		if (a_4 != stage) a(stage);
	}

	/** setVisible, isVisible, setDebug, setDisabled, isDisabled */
	public void e(boolean visible) {
		f_3 = visible;
	}

	public boolean L_() {
		return f_3;
	}

	public void b(boolean enabled) {
		// Only the flag is stored; libGDX's setDebug(true) also turns on Stage.debug so the stage
		// draws debug lines.
		debug = enabled;
	}

	public void c(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean r() {
		return disabled;
	}

	/** getX(align), getY(align), getTop, getWidth, getHeight */
	public float a(int align) {
		if ((align & 16) != 0) return h_3 + j_2;
		if ((align & 8) == 0) return h_3 + j_2 / 2;
		return h_3;
	}

	public float b(int align) {
		if ((align & 2) != 0) return i_3 + k_2;
		if ((align & 4) == 0) return i_3 + k_2 / 2;
		return i_3;
	}

	public float n() {
		return i_3 + k_2;
	}

	public float l() {
		return j_2;
	}

	public float m() {
		return k_2;
	}

	/** setX, setY, setPosition, setPosition(aligned), moveBy */
	public void b(float x) {
		// Only the field is set; libGDX's setX, setY, setPosition, moveBy and setBounds also call
		// positionChanged() when the position changes, and this stub has no such hook.
		h_3 = x;
	}

	public void c(float y) {
		i_3 = y;
	}

	public void a(float x, float y) {
		h_3 = x;
		i_3 = y;
	}

	public void a(float x, float y, int align) {
		if ((align & 16) != 0) x -= j_2;
		else if ((align & 8) == 0) x -= j_2 / 2;
		if ((align & 2) != 0) y -= k_2;
		else if ((align & 4) == 0) y -= k_2 / 2;
		a(x, y);
	}

	public void setPosition(float x, float y, int align) {
		a(x, y, align);
	}

	public void b(float dx, float dy) {
		a(h_3 + dx, i_3 + dy);
	}

	/** setWidth, setHeight, setSize, setBounds; a size change calls p() (sizeChanged) */
	public void d(float width) {
		c(width, k_2);
	}

	public void e(float height) {
		c(j_2, height);
	}

	public void c(float width, float height) {
		if (width == j_2 && height == k_2) return;
		j_2 = width;
		k_2 = height;
		p();
	}

	/** setBounds from a rectangle */
	public void a(com.badlogic.gdx.math.j bounds) {
		a(bounds.c, bounds.d, bounds.e, bounds.f);
	}

	/** setSize around the centre */
	public void d(float width, float height) {
		a(h_3 + (j_2 - width) / 2, i_3 + (k_2 - height) / 2);
		c(width, height);
	}

	public void a(float x, float y, float width, float height) {
		a(x, y);
		c(width, height);
	}

	/** sizeChanged */
	protected void p() {
	}

	/** setOrigin, setOrigin(align), setScale(xy), setScale, setRotation */
	public void e(float originX, float originY) {
		l_2 = originX;
		m_2 = originY;
	}

	public void f_(int align) {
		l_2 = (align & 8) != 0 ? 0 : (align & 16) != 0 ? j_2 : j_2 / 2;
		m_2 = (align & 4) != 0 ? 0 : (align & 2) != 0 ? k_2 : k_2 / 2;
	}

	public void f(float scale) {
		f(scale, scale);
	}

	public void f(float scaleX, float scaleY) {
		n_2 = scaleX;
		o_2 = scaleY;
	}

	public void g(float degrees) {
		// libGDX's setRotation also calls rotationChanged() when the angle changes; there is no
		// such hook here.
		p = degrees;
	}

	/** set the colour's alpha */
	public void h(float alpha) {
		q.L = alpha;
	}

	/** setColor */
	public void a(com.badlogic.gdx.graphics.b color) {
		q.a(color);
	}

	public void setColor(com.badlogic.gdx.graphics.b color) {
		a(color);
	}

	/** setZIndex */
	public void d(int index) {
		if (b_3 == null) return;
		com.badlogic.gdx.utils.ac<b_2> children = b_3.t;
		if (!children.c((b_2) this, true)) return;
		// A negative index ends up at 0 here, where libGDX's setZIndex throws an
		// IllegalArgumentException; for example d(-3) moves the actor to the back.
		children.a(Math.max(0, Math.min(index, children.b)), (b_2) this);
	}

	/** remove: takes the actor off its parent (the project calls it where actors are "removed", "released", "taken off") */
	public void l_() {
		if (b_3 != null) b_3.a((b_2) this, true);
	}

	/** Called on a profile card only, when the reaction selector starts dragging it and when it lets it go: stops the card's moves (not toFront, which put the card over the selector's bubbles) */
	public void C_() {
		H_();
	}

	/** localToStageCoordinates, stageToLocalCoordinates, screenToLocalCoordinates, parentToLocalCoordinates; each works in place */
	public com.badlogic.gdx.math.l c(com.badlogic.gdx.math.l point) {
		for (Actor actor = this; actor != null; actor = actor.b_3) actor.localToParent(point);
		return point;
	}

	public com.badlogic.gdx.math.l b(com.badlogic.gdx.math.l point) {
		if (b_3 != null) b_3.b(point);
		return parentToLocalCoordinates(point);
	}

	/** from screen pixels (y down), as the stage's touch handlers get them */
	public com.badlogic.gdx.math.l a_(com.badlogic.gdx.math.l point) {
		return a_4 == null ? point : b(a_4.a(point));
	}

	public com.badlogic.gdx.math.l parentToLocalCoordinates(com.badlogic.gdx.math.l point) {
		float x = point.d - h_3, y = point.e - i_3;
		if (p != 0) {
			double rad = Math.toRadians(-p);
			float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			x -= l_2;
			y -= m_2;
			float rx = x * cos - y * sin, ry = x * sin + y * cos;
			x = rx + l_2;
			y = ry + m_2;
		}
		if (n_2 != 1 || o_2 != 1) {
			x = (x - l_2) / n_2 + l_2;
			y = (y - m_2) / o_2 + m_2;
		}
		return point.a(x, y);
	}

	/** localToParentCoordinates, in place */
	public com.badlogic.gdx.math.l d(com.badlogic.gdx.math.l point) {
		localToParent(point);
		return point;
	}

	private void localToParent(com.badlogic.gdx.math.l point) {
		float x = point.d, y = point.e;
		if (n_2 != 1 || o_2 != 1) {
			x = (x - l_2) * n_2 + l_2;
			y = (y - m_2) * o_2 + m_2;
		}
		if (p != 0) {
			double rad = Math.toRadians(p);
			float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			x -= l_2;
			y -= m_2;
			float rx = x * cos - y * sin, ry = x * sin + y * cos;
			x = rx + l_2;
			y = ry + m_2;
		}
		point.a(x + h_3, y + i_3);
	}

	@Override
	public String toString() {
		// No actor name is kept, so this is always a class name; libGDX returns a name set with
		// setName first, and for anonymous classes strips the package, where this returns the full
		// name.
		String name = getClass().getSimpleName();
		return name.isEmpty() ? getClass().getName() : name;
	}
}
