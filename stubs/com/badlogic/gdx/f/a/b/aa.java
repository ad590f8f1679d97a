// Stand-in for libGDX VerticalGroup (obfuscated name b.aa): children one below the other; y/z pref size, B size invalid, C column sizes, F reverse, G round, H wrap, J space, K wrap space, M/N/O/P padding top/left/bottom/right.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

public class aa extends ac {
	public float y, z;
	public boolean B = true;
	public com.badlogic.gdx.utils.g C;
	/**
	 * G (round) starts false here, while libGDX VerticalGroup rounds by default.
	 */
	public boolean F, G, H;
	public float J, K, M, N, O, P;
	private int align = 2;
	private boolean fill;

	/** computeSize: y pref width, z pref height */
	protected void y() {
		B = false;
		y = 0;
		z = M + O + J * Math.max(0, t.b - 1);
		for (int i = 0; i < t.b; i++) {
			b_2 child = t.a(i);
			y = Math.max(y, prefWidth(child));
			z += prefHeight(child);
		}
		y += N + P;
		if (G) {
			y = Math.round(y);
			z = Math.round(z);
		}
	}

	@Override
	public float j_() {
		if (B) y();
		return y;
	}

	@Override
	public float k_() {
		if (B) y();
		return z;
	}

	@Override
	public void invalidateLayout() {
		super.invalidateLayout();
		B = true;
	}

	@Override
	public void z() {
		if (B) y();
		float width = j_2 - N - P, top = k_2 - M, x = N;
		if (H && C != null && C.b > 0) {
			int column = 0;
			float columnTop = top;
			for (int i = 0; i < t.b; i++) {
				b_2 child = t.a(F ? t.b - 1 - i : i);
				float childHeight = prefHeight(child), childWidth = fill ? C.a(column * 2 + 1) : prefWidth(child);
				if (columnTop - childHeight < O && columnTop < top && column * 2 + 3 < C.b) {
					x += C.a(column * 2 + 1) + K;
					column++;
					columnTop = top;
				}
				child.a(x, columnTop - childHeight, childWidth, childHeight);
				columnTop -= childHeight + J;
				ac.validate(child);
			}
			return;
		}
		float contentTop = (align & 2) != 0 ? top : (align & 4) != 0 ? O + z - M - O : top - (k_2 - z) / 2;
		float y = contentTop;
		for (int i = 0; i < t.b; i++) {
			b_2 child = t.a(F ? t.b - 1 - i : i);
			float childWidth = fill ? width : Math.min(prefWidth(child), width), childHeight = prefHeight(child);
			float childX = (align & 8) != 0 ? x : (align & 16) != 0 ? x + width - childWidth : x + (width - childWidth) / 2;
			y -= childHeight;
			child.a(G ? Math.round(childX) : childX, G ? Math.round(y) : y, childWidth, childHeight);
			y -= J;
			ac.validate(child);
		}
	}

	/** pad, padTop */
	public aa i(float pad) {
		M = N = O = P = pad;
		B_();
		return this;
	}

	public aa j(float padTop) {
		M = padTop;
		B_();
		return this;
	}

	/** top, left, fill; E() grow: the children take the group's width (wrapped text lines need one) */
	public aa J() {
		align = (align | 2) & ~4;
		B_();
		return this;
	}

	public aa K() {
		align = (align | 8) & ~16;
		B_();
		return this;
	}

	public aa L() {
		fill = true;
		B_();
		return this;
	}

	/**
	 * Only sets fill here; libGDX VerticalGroup.grow() also sets expand, which this group does not
	 * have.
	 */
	public aa E() {
		return L();
	}
}
