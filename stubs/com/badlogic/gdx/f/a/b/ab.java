// Stand-in for libGDX Widget (obfuscated name b.ab): a leaf actor with a preferred size and lazy layout; E fill parent.
package com.badlogic.gdx.f.a.b;

public class ab extends com.badlogic.gdx.f.a.b_2 implements com.badlogic.gdx.f.a.c.i {
	private boolean needsLayout = true;
	public boolean E;

	/** getPrefWidth under both names; getPrefHeight, getMinWidth */
	@Override
	public float j_() {
		return getPrefWidth();
	}

	public float getPrefWidth() {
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

	/** layout, invalidate, invalidateHierarchy, validate, needsLayout, pack (M() and m_()) */
	public void z() {
	}

	public void s() {
		needsLayout = true;
	}

	public void B_() {
		needsLayout = true;
		ac.invalidateParent(b_3);
	}

	public void C() {
		// Always takes the parent's size, even under the stage root, where libGDX Widget takes the
		// stage's size instead.
		if (E && b_3 != null) c(b_3.j_2, b_3.k_2);
		if (!needsLayout) return;
		needsLayout = false;
		z();
	}

	public boolean K_() {
		return needsLayout;
	}

	public void m_() {
		c(j_(), k_());
		C();
	}

	public void M() {
		m_();
	}

	@Override
	protected void p() {
		s();
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		C();
	}
}
