// Stand-in for libGDX NinePatch (obfuscated name): its region, patch sizes, paddings (-1 = unset) and tint.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;

public class e {
	public final k a;
	/** left, right, middle width, middle height, top, bottom */
	public float b_3, c, d, e, f, g;
	/** padLeft, padRight, padTop, padBottom */
	public float k = -1, l_2 = -1, m = -1, n = -1;
	public final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b(1, 1, 1, 1);
	/** the tint under its obfuscated name (the same object) */
	public final com.badlogic.gdx.graphics.b j = color;

	public e(k region, int left, int right, int top, int bottom) {
		a = region;
		b_3 = left;
		c = right;
		d = region.getRegionWidth() - left - right;
		e = region.getRegionHeight() - top - bottom;
		f = top;
		g = bottom;
	}

	public e(l texture, int left, int right, int top, int bottom) {
		this(new k(texture), left, right, top, bottom);
	}

	/** A copy with the given tint. */
	public e(e patch, com.badlogic.gdx.graphics.b tint) {
		a = patch.a;
		b_3 = patch.b_3;
		c = patch.c;
		d = patch.d;
		e = patch.e;
		f = patch.f;
		g = patch.g;
		k = patch.k;
		l_2 = patch.l_2;
		m = patch.m;
		n = patch.n;
		color.a(tint);
	}

	/** setColor */
	public void a(com.badlogic.gdx.graphics.b tint) {
		color.a(tint);
	}
}
