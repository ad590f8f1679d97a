// Stand-in for libGDX scene2d Group (obfuscated name e): children t, transform u, background w_3; act, hit and events reach the children.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.utils.ac;

public class e extends b_2 {
	public final ac<b_2> t = new ac<>(true, 4, b_2.class);
	public boolean u = true;
	public com.badlogic.gdx.f.a.c.g w_3;

	@Override
	public void act(float delta) {
		super.act(delta);
		b_2[] children = t.f();
		for (b_2 child : children) child.a(delta);
		t.g();
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		// The transform flag u is never read and no offset or culling is applied; libGDX's Group
		// shifts or transforms the batch by its position before drawing children.
		for (int i = 0; i < t.b; i++) {
			b_2 child = t.a(i);
			if (child.f_3) child.a(batch, parentAlpha * q.L);
		}
	}

	/** drawDebug: nothing is rendered */
	public void a(com.badlogic.gdx.graphics.glutils.r shapes) {
	}

	@Override
	public b_2 a(float x, float y, boolean touchable) {
		if (touchable && e_3 == l.b) return null;
		if (!f_3) return null;
		com.badlogic.gdx.math.l point = new com.badlogic.gdx.math.l();
		for (int i = t.b - 1; i >= 0; i--) {
			b_2 child = t.a(i);
			child.parentToLocalCoordinates(point.a(x, y));
			b_2 hit = child.a(point.d, point.e, touchable);
			if (hit != null) return hit;
		}
		return super.a(x, y, touchable);
	}

	/** addActor, addActor at index, addActorBefore, addActorAfter */
	public void c(b_2 actor) {
		adopt(actor);
		t.a(actor);
		childrenChanged();
	}

	public void addActor(b_2 actor) {
		c(actor);
	}

	public void a(int index, b_2 actor) {
		adopt(actor);
		if (index >= t.b) t.a(actor);
		else t.a(index, actor);
		childrenChanged();
	}

	public void a(b_2 before, b_2 actor) {
		adopt(actor);
		int index = t.b(before, true);
		if (index == -1) t.a(actor);
		else t.a(index, actor);
		childrenChanged();
	}

	public void b(b_2 after, b_2 actor) {
		adopt(actor);
		int index = t.b(after, true);
		if (index == -1 || index == t.b - 1) t.a(actor);
		else t.a(index + 1, actor);
		childrenChanged();
	}

	private void adopt(b_2 actor) {
		if (actor.b_3 != null) actor.b_3.a(actor, false);
		actor.attachTo(this, a_4);
	}

	/** removeActor, removeActor(unfocus): true when it was a child */
	public boolean d(b_2 actor) {
		return a(actor, true);
	}

	public boolean a(b_2 actor, boolean unfocus) {
		if (!t.c(actor, true)) return false;
		if (unfocus && a_4 != null) a_4.unfocus(actor);
		actor.attachTo(null, null);
		childrenChanged();
		return true;
	}

	/** clearChildren, clear (children, actions and listeners) */
	public void u() {
		b_2[] children = t.f();
		for (b_2 child : children) {
			// Children are detached without unfocusing them, so focuses they hold stay on the
			// stage; libGDX's clearChildren unfocuses each first.
			child.attachTo(null, null);
		}
		t.d();
		t.g();
		childrenChanged();
	}

	@Override
	public void g() {
		super.g();
		u();
	}

	/** getChildren, hasChildren, debugAll, setTransform */
	public ac<b_2> v() {
		return t;
	}

	public boolean w() {
		return t.b > 0;
	}

	public void x() {
		b(true);
		for (int i = 0; i < t.b; i++) {
			b_2 child = t.a(i);
			if (child instanceof e) ((e) child).x();
			else child.b(true);
		}
	}

	public void d(boolean transform) {
		u = transform;
	}

	/** The app's hook for a child the animated groups have taken out. */
	public void a_(b_2 child) {
	}

	@Override
	protected void a(k stage) {
		super.a(stage);
		for (int i = 0; i < t.b; i++) t.a(i).attachTo(this, stage);
	}

	/** Called after the children change; layout groups invalidate themselves here. */
	protected void childrenChanged() {
	}
}
