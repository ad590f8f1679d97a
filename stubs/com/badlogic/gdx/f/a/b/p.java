// Stand-in for the app's vertical group on a layered group (obfuscated name b.p): children in columns; the public fields are the ones the app's m reads and writes (see C()).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

/**
 * Stacks the children top to bottom in one column, or in columns whose sizes are set from outside,
 * with spacing, padding and alignment.
 */
public class p extends com.badlogic.gdx.f.a.i {
	/** z/A pref size, C size invalid, D column sizes (height, width pairs), E align, G reverse, H round, I wrap, L space, M column space,
	 * O/P/Q/R padding top/left/bottom/right */
	public float z, A;
	public boolean C = true;
	public com.badlogic.gdx.utils.g D;
	public int E = 2;
	/**
	 * H, rounding, starts false here, while libGDX rounds by default.
	 */
	public boolean G, H, I;
	public float L, M, O, P, Q, R;
	private boolean fill;

	public p(int layers) {
		super(layers);
	}

	/** computeSize: one column of all the children */
	protected void C() {
		C = false;
		z = 0;
		A = O + Q + L * Math.max(0, t.b - 1);
		for (int i = 0; i < t.b; i++) {
			b_2 child = t.a(i);
			z = Math.max(z, ac.prefWidth(child));
			A += ac.prefHeight(child);
		}
		z += P + R;
	}

	@Override
	public float j_() {
		if (C) C();
		return z;
	}

	@Override
	public float k_() {
		if (C) C();
		return A;
	}

	@Override
	public void D() {
		super.D();
		C = true;
	}

	@Override
	public void z() {
		if (C) C();
		boolean columns = I && D != null && D.b >= 2;
		float top = k_2 - O, maxHeight = k_2 - O - Q, width = j_2 - P - R;
		float x = P;
		int index = 0;
		int columnCount = columns ? D.b / 2 : 1;
		for (int column = 0; column < columnCount && index < t.b; column++) {
			float columnHeight = columns ? D.a(column * 2) : A - O - Q, columnWidth = columns ? D.a(column * 2 + 1) : width;
			float y = (E & 2) != 0 ? top : (E & 4) != 0 ? Q + columnHeight : top - (maxHeight - columnHeight) / 2;
			for (; index < t.b; index++) {
				b_2 child = t.a(G ? t.b - 1 - index : index);
				float childWidth = fill ? columnWidth : Math.min(ac.prefWidth(child), columnWidth), childHeight = ac.prefHeight(child);
				if (columns && y - childHeight < Q && y < top) break;
				float childX = (E & 8) != 0 ? x : (E & 16) != 0 ? x + columnWidth - childWidth : x + (columnWidth - childWidth) / 2;
				y -= childHeight;
				child.a(H ? Math.round(childX) : childX, H ? Math.round(y) : y, childWidth, childHeight);
				y -= L;
				ac.validate(child);
			}
			x += columnWidth + M;
		}
	}

	/** fill, expand (one column spans the group's width here), center the columns */
	public p H() {
		fill = true;
		B_();
		return this;
	}

	public p I() {
		return this;
	}

	/**
	 * Changes nothing here; libGDX sets the columns' alignment to center.
	 */
	public p J() {
		return this;
	}

	/** space, pad, padTop, padLeft, padBottom, padRight */
	public p i(float space) {
		L = space;
		B_();
		return this;
	}

	public p j(float pad) {
		O = P = Q = R = pad;
		B_();
		return this;
	}

	public p k(float pad) {
		O = pad;
		B_();
		return this;
	}

	public p l(float pad) {
		P = pad;
		B_();
		return this;
	}

	public p m(float pad) {
		Q = pad;
		B_();
		return this;
	}

	public p n(float pad) {
		R = pad;
		B_();
		return this;
	}

	/** align */
	public p e(int align) {
		E = align;
		B_();
		return this;
	}
}
