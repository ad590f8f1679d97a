// Stand-in for libGDX Container (obfuscated name b.g): one actor x, sized, padded, filled (E = fillX) and aligned inside the container.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class g<T extends Actor> extends ac {
	public T x;
	public float E;
	private float fillY;
	private z width, height;
	private float padTop, padLeft, padBottom, padRight;
	private int align = 1;
	private com.badlogic.gdx.f.a.c.g background;
	private boolean clip;

	public g() {
	}

	public g(T actor) {
		e(actor);
	}

	/** setActor */
	public g<T> e(T actor) {
		if (x == actor) return this;
		if (x != null) super.a((b_2) x, true);
		x = actor;
		if (actor != null) c((b_2) actor);
		return this;
	}

	@Override
	public boolean a(b_2 actor, boolean unfocus) {
		if (!super.a(actor, unfocus)) return false;
		if (actor == x) x = null;
		return true;
	}

	/** setBackground: its paddings become the container's */
	public g<T> a(com.badlogic.gdx.f.a.c.g drawable) {
		background = drawable;
		if (drawable != null) {
			padTop = drawable.c();
			padLeft = drawable.a();
			padBottom = drawable.d();
			padRight = drawable.b();
		}
		B_();
		return this;
	}

	/** size, size(value), width, height, size(width, height) */
	public g<T> i(float size) {
		return g(size, size);
	}

	public g<T> a(z size) {
		width = height = size;
		B_();
		return this;
	}

	public g<T> j(float width) {
		this.width = new z.a(width);
		B_();
		return this;
	}

	public g<T> k(float height) {
		this.height = new z.a(height);
		B_();
		return this;
	}

	public g<T> g(float width, float height) {
		this.width = new z.a(width);
		this.height = new z.a(height);
		B_();
		return this;
	}

	/** padTop, padLeft, padBottom, padRight */
	public g<T> l(float pad) {
		padTop = pad;
		B_();
		return this;
	}

	public g<T> m(float pad) {
		padLeft = pad;
		B_();
		return this;
	}

	public g<T> n(float pad) {
		padBottom = pad;
		B_();
		return this;
	}

	public g<T> o(float pad) {
		padRight = pad;
		B_();
		return this;
	}

	/** invalidate */
	public void D() {
		invalidateLayout();
	}

	/** setClip: a clipping container only takes touches inside its bounds */
	public void a_(boolean clip) {
		this.clip = clip;
	}

	@Override
	public b_2 a(float x, float y, boolean touchable) {
		if (clip && (x < 0 || x >= j_2 || y < 0 || y >= k_2)) return null;
		return super.a(x, y, touchable);
	}

	/** fill */
	public g<T> E() {
		E = fillY = 1;
		B_();
		return this;
	}

	private float actorWidth() {
		b_2 actor = (b_2) x;
		return width != null ? width.a(actor) : actor == null ? 0 : ac.prefWidth(actor);
	}

	private float actorHeight() {
		b_2 actor = (b_2) x;
		return height != null ? height.a(actor) : actor == null ? 0 : ac.prefHeight(actor);
	}

	@Override
	public float j_() {
		float pref = actorWidth() + padLeft + padRight;
		return background == null ? pref : Math.max(pref, background.e());
	}

	@Override
	public float k_() {
		float pref = actorHeight() + padTop + padBottom;
		return background == null ? pref : Math.max(pref, background.f());
	}

	@Override
	public void z() {
		if (x == null) return;
		float availableWidth = j_2 - padLeft - padRight, availableHeight = k_2 - padTop - padBottom;
		float w = E > 0 ? availableWidth * E : Math.min(actorWidth(), availableWidth);
		float h = fillY > 0 ? availableHeight * fillY : Math.min(actorHeight(), availableHeight);
		float ax = (align & 8) != 0 ? padLeft : (align & 16) != 0 ? j_2 - padRight - w : padLeft + (availableWidth - w) / 2;
		float ay = (align & 4) != 0 ? padBottom : (align & 2) != 0 ? k_2 - padTop - h : padBottom + (availableHeight - h) / 2;
		b_2 actor = (b_2) x;
		actor.a(ax, ay, w, h);
		ac.validate(actor);
	}
}
