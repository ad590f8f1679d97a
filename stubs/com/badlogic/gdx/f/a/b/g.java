// Stand-in for libGDX Container (obfuscated name b.g): one actor x, sized, padded, filled and aligned (E = align) inside the container; y/z_3 = the actor's width/height Values.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Sizes and places one actor inside the padding, from the width and height values or else the
 * actor's preferred size, with optional fill and alignment bits; the preferred size adds the
 * padding and respects the background's size.
 */
public class g<T extends Actor> extends ac {
	public T x;
	/** align bits (1 centre, 2 top, 4 bottom, 8 left, 16 right) */
	public int E = 1;
	private float fillX, fillY;
	public z y, z_3;
	/** padTop A, padLeft B, padBottom C, padRight D (Values, as the app sets them) */
	public z A = new z.a(0), B = new z.a(0), C = new z.a(0), D = new z.a(0);
	private com.badlogic.gdx.f.a.c.g background;
	private boolean clip;

	/** As in libGDX, a container takes touches only through its actor (Touchable.childrenOnly). */
	{
		e_3 = com.badlogic.gdx.f.a.l.c;
	}

	public g() {
	}

	public g(T actor) {
		e(actor);
	}

	/** setActor */
	public g<T> e(T actor) {
		// libGDX throws when a container is given itself as its actor; this stub takes it without
		// a check.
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
			A = new z.a(drawable.c());
			B = new z.a(drawable.a());
			C = new z.a(drawable.d());
			D = new z.a(drawable.b());
		}
		B_();
		return this;
	}

	/** size, size(value), width, height, size(width, height) */
	public g<T> i(float size) {
		return g(size, size);
	}

	public g<T> a(z size) {
		y = z_3 = size;
		B_();
		return this;
	}

	public g<T> j(float width) {
		this.y = new z.a(width);
		B_();
		return this;
	}

	public g<T> k(float height) {
		this.z_3 = new z.a(height);
		B_();
		return this;
	}

	public g<T> g(float width, float height) {
		this.y = new z.a(width);
		this.z_3 = new z.a(height);
		B_();
		return this;
	}

	/** padTop, padLeft, padBottom, padRight */
	public g<T> l(float pad) {
		A = new z.a(pad);
		B_();
		return this;
	}

	public g<T> m(float pad) {
		B = new z.a(pad);
		B_();
		return this;
	}

	public g<T> n(float pad) {
		C = new z.a(pad);
		B_();
		return this;
	}

	public g<T> o(float pad) {
		D = new z.a(pad);
		B_();
		return this;
	}

	/** fill (the app calls it on a fresh container, e.g. a carousel page's slot, or after size(w, h)) */
	public g<T> D() {
		fillX = fillY = 1;
		B_();
		return this;
	}

	/** setClip: a clipping container only takes touches inside its bounds */
	public void a_(boolean clip) {
		this.clip = clip;
	}

	@Override
	public b_2 a(float x, float y, boolean touchable) {
		// For a disabled container, libGDX also returns null here when touchable is asked; this
		// stub checks the bounds only.
		if (clip && (x < 0 || x >= j_2 || y < 0 || y >= k_2)) return null;
		return super.a(x, y, touchable);
	}

	/** right (align), as ChatInputBar's icon cells sit at the bar's right edge */
	public g<T> E() {
		E = (E | 16) & ~8;
		B_();
		return this;
	}

	private float actorWidth() {
		b_2 actor = (b_2) x;
		return y != null ? y.a(actor) : actor == null ? 0 : ac.prefWidth(actor);
	}

	private float actorHeight() {
		b_2 actor = (b_2) x;
		return z_3 != null ? z_3.a(actor) : actor == null ? 0 : ac.prefHeight(actor);
	}

	@Override
	public float j_() {
		float pref = actorWidth() + B.a(this) + D.a(this);
		return background == null ? pref : Math.max(pref, background.e());
	}

	@Override
	public float k_() {
		float pref = actorHeight() + A.a(this) + C.a(this);
		return background == null ? pref : Math.max(pref, background.f());
	}

	@Override
	public void z() {
		if (x == null) return;
		float padTop = A.a(this), padLeft = B.a(this), padBottom = C.a(this), padRight = D.a(this);
		float availableWidth = j_2 - padLeft - padRight, availableHeight = k_2 - padTop - padBottom;
		float w = fillX > 0 ? availableWidth * fillX : Math.min(actorWidth(), availableWidth);
		float h = fillY > 0 ? availableHeight * fillY : Math.min(actorHeight(), availableHeight);
		float ax = (E & 8) != 0 ? padLeft : (E & 16) != 0 ? j_2 - padRight - w : padLeft + (availableWidth - w) / 2;
		float ay = (E & 4) != 0 ? padBottom : (E & 2) != 0 ? k_2 - padTop - h : padBottom + (availableHeight - h) / 2;
		b_2 actor = (b_2) x;
		// Position and size are not rounded here, unlike libGDX, whose container rounds them by
		// default.
		actor.a(ax, ay, w, h);
		ac.validate(actor);
	}
}
