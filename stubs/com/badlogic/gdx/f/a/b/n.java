// Stand-in for the app's horizontal group on a layered group (obfuscated name b.n): children in rows; the public fields are the ones the app's l reads and writes (see C()).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

/**
 * Places the children left to right in one row, or in rows whose sizes and counts are set from
 * outside, with spacing, padding, alignment and optional scaling.
 */
public class n extends com.badlogic.gdx.f.a.i {
	/** z/A pref size, C size invalid, D row sizes (width, height pairs), E align, G reverse, H round, I wrap, L space, M row space,
	 * O/P/Q/R padding top/left/bottom/right, S/T shrink rows and fit them to row height U, W row scales, X row counts */
	public float z, A;
	public boolean C = true;
	public com.badlogic.gdx.utils.g D;
	public int E = 8;
	/**
	 * H, rounding, starts false here, while libGDX rounds by default.
	 */
	public boolean G, H, I, S, T;
	public float L, M, O, P, Q, R, U;
	public final com.badlogic.gdx.utils.g W = new com.badlogic.gdx.utils.g();
	public final com.badlogic.gdx.utils.j X = new com.badlogic.gdx.utils.j();
	private boolean fill;
	private float fixedWidth, fixedHeight;

	public n(int layers) {
		super(layers);
	}

	/** computeSize: one row of all the children */
	protected void C() {
		C = false;
		z = P + R + L * Math.max(0, t.b - 1);
		A = 0;
		for (int i = 0; i < t.b; i++) {
			b_2 child = t.a(i);
			z += ac.prefWidth(child);
			A = Math.max(A, ac.prefHeight(child));
		}
		A += O + Q;
	}

	@Override
	public float j_() {
		if (C) C();
		return fixedWidth > 0 ? fixedWidth : z;
	}

	@Override
	public float k_() {
		if (C) C();
		return fixedHeight > 0 ? fixedHeight : A;
	}

	@Override
	public void D() {
		super.D();
		C = true;
	}

	@Override
	public void z() {
		if (C) C();
		boolean rows = I && D != null && D.b >= 2;
		int rowCount = rows ? D.b / 2 : 1;
		float top = k_2 - O, maxWidth = j_2 - P - R;
		float contentHeight = A - O - Q;
		float rowTop = (E & 2) != 0 ? top : (E & 4) != 0 ? Q + contentHeight : top - (k_2 - A) / 2;
		int index = 0;
		for (int row = 0; row < rowCount && index < t.b; row++) {
			float rowWidth = rows ? D.a(row * 2) : z - P - R, rowHeight = rows ? D.a(row * 2 + 1) : contentHeight;
			int count = rows && row < X.b ? X.b(row) : t.b - index;
			float scale = rows && S && row < W.b ? W.a(row) : 1;
			float x = (E & 8) != 0 ? P : (E & 16) != 0 ? P + maxWidth - rowWidth : P + (maxWidth - rowWidth) / 2;
			for (int c = 0; c < count && index < t.b; c++, index++) {
				b_2 child = t.a(G ? t.b - 1 - index : index);
				float childWidth = ac.prefWidth(child), childHeight = ac.prefHeight(child);
				if (S && T && childHeight > 0) {
					childWidth = childWidth / childHeight * U;
					childHeight = U;
				}
				childWidth *= scale;
				childHeight = fill ? rowHeight : childHeight * (S && T ? 1 : scale);
				float y = rowTop - rowHeight + (rowHeight - childHeight) / 2;
				child.a(H ? Math.round(x) : x, H ? Math.round(y) : y, childWidth, childHeight);
				x += childWidth + L;
				ac.validate(child);
			}
			rowTop -= rowHeight + M;
		}
	}

	/** fill, wrap, center the rows */
	public n H() {
		fill = true;
		B_();
		return this;
	}

	public n I() {
		I = true;
		B_();
		return this;
	}

	/**
	 * Changes nothing here; libGDX sets the rows' alignment to center.
	 */
	public n J() {
		return this;
	}

	/** space, pad, wrapSpace (between rows), padTop (the lists' room under a tab strip), padBottom */
	public n i(float space) {
		L = space;
		B_();
		return this;
	}

	public n j(float pad) {
		O = P = Q = R = pad;
		B_();
		return this;
	}

	public n k(float space) {
		M = space;
		B_();
		return this;
	}

	public n l(float pad) {
		O = pad;
		B_();
		return this;
	}

	public n m(float pad) {
		Q = pad;
		B_();
		return this;
	}

	/** align */
	public n e(int align) {
		E = align;
		B_();
		return this;
	}

	/** The preferred size the group reports, whatever its children. */
	public n g(float width, float height) {
		fixedWidth = width;
		fixedHeight = height;
		B_();
		return this;
	}
}
