// Stand-in for the app's table cell in the libGDX namespace (obfuscated name b.k, the cell of o; Table's cell f extends it): sizes, spacing, padding, fill, align, expand, colspan, actor, position.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

/**
 * Holds one table cell's sizes, spacing, padding, fill, alignment, expand and colspan, which a and
 * b copy from default cells, plus its actor, its bounds after layout, and its row and column.
 */
public class k {
	/** expand 0, align center */
	public static final Integer a = 0, b = 1;
	/** min, pref and max width and height (c, e, g; d, f, h); spacing i..l and padding m..p (top, left, bottom, right) */
	public z c, d, e, f, g, h, i, j, k, l, m, n, o, p;
	/** fillX, fillY */
	public Float q, r;
	/** align, expandX, expandY, colspan */
	public Integer s, t, u, v;
	public b_2 y;
	/** actor bounds after layout */
	public float z, A, B, C;
	public com.badlogic.gdx.f.a.e D;
	/** endRow, column, row, index of the cell above */
	public boolean E;
	public int F, G, H = -1;

	/** set: copies every setting of the defaults */
	public void a(k defaults) {
		c = defaults.c;
		d = defaults.d;
		e = defaults.e;
		f = defaults.f;
		g = defaults.g;
		h = defaults.h;
		i = defaults.i;
		j = defaults.j;
		k = defaults.k;
		l = defaults.l;
		m = defaults.m;
		n = defaults.n;
		o = defaults.o;
		p = defaults.p;
		q = defaults.q;
		r = defaults.r;
		setAlignment(defaults.alignment());
		t = defaults.t;
		u = defaults.u;
		v = defaults.v;
	}

	/** merge: copies the settings the defaults have */
	public void b(k defaults) {
		if (defaults == null) return;
		if (defaults.c != null) c = defaults.c;
		if (defaults.d != null) d = defaults.d;
		if (defaults.e != null) e = defaults.e;
		if (defaults.f != null) f = defaults.f;
		if (defaults.g != null) g = defaults.g;
		if (defaults.h != null) h = defaults.h;
		if (defaults.i != null) i = defaults.i;
		if (defaults.j != null) j = defaults.j;
		if (defaults.k != null) k = defaults.k;
		if (defaults.l != null) l = defaults.l;
		if (defaults.m != null) m = defaults.m;
		if (defaults.n != null) n = defaults.n;
		if (defaults.o != null) o = defaults.o;
		if (defaults.p != null) p = defaults.p;
		if (defaults.q != null) q = defaults.q;
		if (defaults.r != null) r = defaults.r;
		if (defaults.alignment() != null) setAlignment(defaults.alignment());
		if (defaults.t != null) t = defaults.t;
		if (defaults.u != null) u = defaults.u;
		if (defaults.v != null) v = defaults.v;
	}

	/** The alignment; Table's cell keeps it in its own field. */
	Integer alignment() {
		return s;
	}

	void setAlignment(Integer align) {
		s = align;
	}

	static float get(z value, b_2 actor, float fallback) {
		return value == null ? fallback : value.a(actor);
	}
}
