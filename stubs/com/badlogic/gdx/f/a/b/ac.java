// Stand-in for libGDX WidgetGroup (obfuscated name b.ac): a group with a preferred size and lazy layout of its children.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

public class ac extends com.badlogic.gdx.f.a.e implements com.badlogic.gdx.f.a.c.i {
	private boolean needsLayout = true;
	/** fillParent: each layout first sizes the group to its parent (to the stage under the root) */
	public boolean U;

	/** Passes an invalidateHierarchy on to a parent that lays out its children. */
	public static void invalidateParent(com.badlogic.gdx.f.a.e parent) {
		if (parent instanceof ac) ((ac) parent).B_();
		else if (parent instanceof com.badlogic.gdx.f.a.i) ((com.badlogic.gdx.f.a.i) parent).B_();
	}

	/** The preferred size of a child: its own for layouts, else its current size. */
	static float prefWidth(b_2 actor) {
		return actor instanceof com.badlogic.gdx.f.a.c.i ? ((com.badlogic.gdx.f.a.c.i) actor).j_() : actor.j_2;
	}

	static float prefHeight(b_2 actor) {
		return actor instanceof com.badlogic.gdx.f.a.c.i ? ((com.badlogic.gdx.f.a.c.i) actor).k_() : actor.k_2;
	}

	static float minWidth(b_2 actor) {
		return actor instanceof com.badlogic.gdx.f.a.c.i ? ((com.badlogic.gdx.f.a.c.i) actor).A() : actor.j_2;
	}

	/** Lays out a child that lays out its own children, after its bounds were set. */
	static void validate(b_2 actor) {
		if (actor instanceof ac) ((ac) actor).C();
		else if (actor instanceof ab) ((ab) actor).C();
		else if (actor instanceof com.badlogic.gdx.f.a.i) ((com.badlogic.gdx.f.a.i) actor).validate();
	}

	/** getPrefWidth, getPrefHeight, getMinWidth */
	@Override
	public float j_() {
		return 0;
	}

	@Override
	public float k_() {
		return 0;
	}

	@Override
	public float A() {
		return j_();
	}

	/** layout, invalidate (D() on the classes that have it), invalidateHierarchy, validate, needsLayout, pack (M() and m_()) */
	public void z() {
	}

	public void invalidateLayout() {
		needsLayout = true;
	}

	public void B_() {
		invalidateLayout();
		invalidateParent(b_3);
	}

	public void C() {
		if (U && b_3 != null) {
			boolean root = a_4 != null && b_3 == a_4.d;
			c(root ? a_4.b.getWorldWidth() : b_3.j_2, root ? a_4.b.getWorldHeight() : b_3.k_2);
		}
		if (!needsLayout) return;
		needsLayout = false;
		z();
		retryLayout();
	}

	/** A child may invalidate the hierarchy while laid out (a wrapped label); the top-most layout group lays out again a few times. */
	private void retryLayout() {
		if (b_3 instanceof ac || b_3 instanceof com.badlogic.gdx.f.a.i) return;
		for (int i = 0; i < 5 && needsLayout; i++) {
			needsLayout = false;
			z();
		}
	}

	public boolean K_() {
		return needsLayout;
	}

	public void m_() {
		c(j_(), k_());
		C();
		// As libGDX: a wrapped child knows its pref height only once it has a width, so the size is taken again.
		c(j_(), k_());
		C();
	}

	public void M() {
		m_();
	}

	@Override
	protected void p() {
		invalidateLayout();
	}

	@Override
	protected void childrenChanged() {
		B_();
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		C();
		super.a(batch, parentAlpha);
	}
}
