// Stand-in for libGDX Table's Cell (obfuscated name b.f): chained setters over the cell settings of k; r holds the alignment.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

public class f extends k {
	/** top */
	public static final Integer a = 2;
	public Integer r;

	@Override
	Integer alignment() {
		return r;
	}

	@Override
	void setAlignment(Integer align) {
		r = align;
	}

	private static z.a fixed(float value) {
		return new z.a(value);
	}

	/** setActor */
	public f a(b_2 actor) {
		if (y != null && y != actor && y.b_3 == D) D.a(y, true);
		y = actor;
		// Skips an actor that is already in this table, whereas libGDX Cell.setActor calls
		// addActor for every new actor, which moves the actor to the end of the children.
		if (actor != null && actor.b_3 != D) D.c(actor);
		return this;
	}

	/** size, width, height; d and e set the minimum height and width */
	public f a(float size) {
		return a(size, size);
	}

	public f a(float width, float height) {
		return a(fixed(width), fixed(height));
	}

	public f a(z size) {
		return a(size, size);
	}

	private f a(z width, z height) {
		c = e = g = width;
		d = f = h = height;
		return this;
	}

	public f b(float width) {
		return b(fixed(width));
	}

	public f b(z width) {
		c = e = g = width;
		return this;
	}

	public f c(float height) {
		d = f = h = fixed(height);
		return this;
	}

	public f d(float minHeight) {
		d = fixed(minHeight);
		return this;
	}

	public f e(float minWidth) {
		c = fixed(minWidth);
		return this;
	}

	/** i pad (all), h/g spaceTop/spaceBottom, l space (all), f/j/k/m padTop/padBottom/padLeft/padRight */
	public f i(float pad) {
		m = n = o = p = fixed(pad);
		return this;
	}

	public f h(float spaceTop) {
		i = fixed(spaceTop);
		return this;
	}

	public f g(float spaceBottom) {
		k = fixed(spaceBottom);
		return this;
	}

	public f l(float space) {
		i = j = k = l = fixed(space);
		return this;
	}

	public f f(float padTop) {
		m = fixed(padTop);
		return this;
	}

	public f j(float padBottom) {
		o = fixed(padBottom);
		return this;
	}

	public f k(float padLeft) {
		n = fixed(padLeft);
		return this;
	}

	public f m(float padRight) {
		p = fixed(padRight);
		return this;
	}

	/** colspan */
	public f a(int colspan) {
		v = colspan;
		return this;
	}

	/** fill, fillX, fillY */
	public f b() {
		q = 1f;
		((k) this).r = 1f;
		return this;
	}

	public f c() {
		q = 1f;
		return this;
	}

	public f d() {
		((k) this).r = 1f;
		return this;
	}

	/** center, top, left, bottom */
	public f e() {
		r = 1;
		return this;
	}

	public f f() {
		r = r == null ? a : (r | 2) & ~4;
		return this;
	}

	public f g() {
		r = r == null ? 8 : (r | 8) & ~16;
		return this;
	}

	public f h() {
		r = r == null ? 4 : (r | 4) & ~2;
		return this;
	}

	/** grow, growX (expandX and fillX), expand, expandX; m grows too */
	public f i() {
		return k().b();
	}

	public f j() {
		t = 1;
		return c();
	}

	public f k() {
		t = u = 1;
		return this;
	}

	public f l() {
		t = 1;
		return this;
	}

	public f m() {
		return i();
	}

	/** the preferred height (known before layout: the chat tab and the subscription header size themselves by it) */
	public float n() {
		return com.badlogic.gdx.f.a.b.k.get(f, y, y == null ? 0 : ac.prefHeight(y));
	}

	/** row: the next cell starts a new row */
	public void o() {
		((w) D).row();
	}
}
