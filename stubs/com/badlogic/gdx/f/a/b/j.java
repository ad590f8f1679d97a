// Stand-in for the app's libGDX Label (obfuscated name b.j): text t in style u's font, measured with the font's fixed glyph metrics;
// B: the label takes its text's size at each text change (then C runs, e.g. to re-anchor it); d(boolean) wraps.
package com.badlogic.gdx.f.a.b;

/**
 * Measures its text from the font's line height and fixed advance, and optionally wraps it to its
 * width.
 */
public class j extends ab {
	/** LabelStyle: a font, b font colour, c background, d font size; g, h and i are the app's style flags */
	public static class a {
		public com.badlogic.gdx.graphics.g2d.b a;
		public com.badlogic.gdx.graphics.b b;
		public com.badlogic.gdx.f.a.c.g c;
		public float d;
		public boolean g, h, i;

		public a() {
		}

		public a(com.badlogic.gdx.graphics.g2d.b font, com.badlogic.gdx.graphics.b color) {
			a = font;
			b = color;
		}

		public a(a style) {
			a = style.a;
			b = style.b == null ? null : new com.badlogic.gdx.graphics.b(style.b);
			c = style.c;
			d = style.d;
			g = style.g;
			h = style.h;
			i = style.i;
		}
	}

	public a u;
	public final StringBuilder t = new StringBuilder();
	public boolean B;
	public Runnable C;
	private boolean wrap;

	public j(a style) {
		this("", style);
	}

	public j(CharSequence text, a style) {
		if (text != null) t.append(text);
		u = style;
		if (t.length() > 0) c(j_(), k_());
	}

	public j(CharSequence text, a style, int align) {
		this(text, style);
	}

	public j(a style, int align) {
		this("", style, align);
	}

	/** setText under both names; a(long) shows a number */
	public void a(CharSequence text) {
		setText(text);
	}

	public void setText(CharSequence text) {
		if (text == null) text = "";
		if (t.toString().contentEquals(text)) return;
		t.setLength(0);
		t.append(text);
		B_();
		if (B) c(j_(), k_());
		if (C != null) C.run();
	}

	public void a(long number) {
		a(Long.toString(number));
	}

	/** setStyle under both names */
	public void a(a style) {
		// libGDX throws on a null style or a style without a font; this stub accepts both, and the
		// label then measures as zero.
		u = style;
		B_();
	}

	public void setStyle(a style) {
		a(style);
	}

	/** setWrap, setAlignment */
	public void d(boolean wrap) {
		this.wrap = wrap;
		B_();
	}

	public void e(int align) {
		// The alignment is ignored here; libGDX stores it and lays the text out by it.
		s();
	}

	/** layout now, so the sizes are known (both names are used) */
	public void u() {
		C();
	}

	public void v() {
		C();
	}

	/** The font face of the style's size (the face whose line is d tall), else the first. */
	private com.badlogic.gdx.graphics.g2d.b.BitmapFontData face() {
		if (u == null || u.a == null || u.a.a.b == 0) return null;
		for (com.badlogic.gdx.graphics.g2d.b.BitmapFontData face : u.a.a) if (face.lineHeight == u.d) return face;
		return u.a.a.a(0);
	}

	private float advance() {
		com.badlogic.gdx.graphics.g2d.b.BitmapFontData face = face();
		return face == null ? 0 : face.advance;
	}

	private float lineHeight() {
		com.badlogic.gdx.graphics.g2d.b.BitmapFontData face = face();
		return face == null ? 0 : face.lineHeight;
	}

	/** The number of lines the text takes at a width; 0 means no wrapping. */
	private int lines(float width) {
		float advance = advance();
		int lines = 0;
		for (String line : t.toString().split("\n", -1)) {
			int columns = width > 0 && advance > 0 ? Math.max(1, (int) (width / advance)) : Integer.MAX_VALUE;
			lines += Math.max(1, (line.length() + columns - 1) / columns);
		}
		return lines;
	}

	private float lastPrefHeight;

	/** layout: a wrapped label whose height changed with its width asks its parents to lay out again */
	@Override
	public void z() {
		if (!wrap) return;
		float prefHeight = k_();
		if (prefHeight == lastPrefHeight) return;
		lastPrefHeight = prefHeight;
		B_();
	}

	@Override
	public float j_() {
		if (wrap) return 0;
		int longest = 0;
		for (String line : t.toString().split("\n", -1)) longest = Math.max(longest, line.length());
		return longest * advance();
	}

	@Override
	public float k_() {
		return (wrap ? lines(j_2) : lines(0)) * lineHeight();
	}
}
