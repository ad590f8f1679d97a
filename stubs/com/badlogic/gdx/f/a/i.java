// Stand-in for the app's layered group in the libGDX namespace (obfuscated name i): a laid-out group whose layers each take a shader style (x_4, only stored).
package com.badlogic.gdx.f.a;

public class i extends e implements com.badlogic.gdx.f.a.c.i {
	public final Object[] x_4;
	private boolean needsLayout = true;

	public i(int layers) {
		x_4 = new Object[Math.max(layers, 2)];
	}

	/** getPrefWidth, getPrefHeight, getMinWidth: the size the app gives the group (its rows are sized by hand), as a plain Group's */
	@Override
	public float j_() {
		return j_2;
	}

	@Override
	public float k_() {
		return k_2;
	}

	@Override
	public float A() {
		return j_();
	}

	/** layout, invalidate, invalidateHierarchy */
	public void z() {
	}

	public void D() {
		needsLayout = true;
	}

	public void B_() {
		D();
		com.badlogic.gdx.f.a.b.ac.invalidateParent(b_3);
	}

	/** validate: lays the children out when invalidated */
	public void validate() {
		if (!needsLayout) return;
		needsLayout = false;
		z();
		if (b_3 instanceof com.badlogic.gdx.f.a.b.ac || b_3 instanceof i) return;
		for (int i = 0; i < 5 && needsLayout; i++) {
			needsLayout = false;
			z();
		}
	}

	@Override
	protected void p() {
		D();
	}

	@Override
	protected void childrenChanged() {
		B_();
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		validate();
		super.a(batch, parentAlpha);
	}
}
