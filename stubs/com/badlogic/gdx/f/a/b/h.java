// Stand-in for libGDX Image (obfuscated name b.h): a drawable fitted into the bounds by scaling t and align u; v/w image x/y; x needs layout.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.utils.z;

/**
 * Fits the drawable into the bounds by the scaling mode, then places the fitted image by the
 * alignment bits.
 */
public class h extends ab {
	public z t = z.stretch;
	public int u = 1;
	public float v, w;
	public boolean x = true;
	/** the app's own flag on an image, kept but not read here */
	public boolean K;
	private float imageWidth, imageHeight;
	private com.badlogic.gdx.f.a.c.g drawable;

	public h() {
	}

	public h(com.badlogic.gdx.f.a.c.g drawable) {
		a(drawable);
		c(j_(), k_());
	}

	public h(com.badlogic.gdx.graphics.g2d.k region) {
		this(new com.badlogic.gdx.f.a.c.m(region));
	}

	public h(com.badlogic.gdx.graphics.l texture) {
		this(new com.badlogic.gdx.graphics.g2d.k(texture));
	}

	/** setDrawable under both names; getDrawable under both names */
	public void a(com.badlogic.gdx.f.a.c.g drawable) {
		if (this.drawable == drawable) return;
		if (drawable == null || j_() != drawable.e() || k_() != drawable.f()) B_();
		this.drawable = drawable;
	}

	public void setDrawable(com.badlogic.gdx.f.a.c.g drawable) {
		a(drawable);
	}

	public com.badlogic.gdx.f.a.c.g t() {
		return drawable;
	}

	public com.badlogic.gdx.f.a.c.g getDrawable() {
		return t();
	}

	/** setScaling under both names, setAlign */
	public void a(z scaling) {
		// libGDX throws on a null scaling; this stub stores it, and the switch in layout then
		// fails.
		t = scaling;
		s();
	}

	public void setScaling(z scaling) {
		a(scaling);
	}

	public void e(int align) {
		u = align;
		s();
	}

	/** invalidate, validate, needsLayout, on the flag x */
	@Override
	public void s() {
		x = true;
	}

	@Override
	public void C() {
		if (E && b_3 != null) c(b_3.j_2, b_3.k_2);
		if (!x) return;
		x = false;
		z();
	}

	@Override
	public boolean K_() {
		return x;
	}

	/** image width and height after layout */
	public float u() {
		return imageWidth;
	}

	public float v() {
		return imageHeight;
	}

	@Override
	public float j_() {
		return drawable == null ? 0 : drawable.e();
	}

	@Override
	public float k_() {
		return drawable == null ? 0 : drawable.f();
	}

	@Override
	public float A() {
		return 0;
	}

	@Override
	public void z() {
		if (drawable == null) return;
		float sourceWidth = drawable.e(), sourceHeight = drawable.f();
		float width = j_2, height = k_2;
		switch (t) {
			case fit:
			case fill: {
				float scale = sourceWidth == 0 || sourceHeight == 0 ? 0
						: t == z.fit ? Math.min(width / sourceWidth, height / sourceHeight) : Math.max(width / sourceWidth, height / sourceHeight);
				width = sourceWidth * scale;
				height = sourceHeight * scale;
				break;
			}
			case fillX:
				height = sourceWidth == 0 ? 0 : sourceHeight * width / sourceWidth;
				break;
			case fillY:
				width = sourceHeight == 0 ? 0 : sourceWidth * height / sourceHeight;
				break;
			case stretchX:
				height = sourceHeight;
				break;
			case stretchY:
				width = sourceWidth;
				break;
			case none:
				width = sourceWidth;
				height = sourceHeight;
				break;
			default:
				break;
		}
		imageWidth = width;
		imageHeight = height;
		// libGDX truncates the image's x and y offsets to whole numbers; this stub keeps
		// fractions.
		v = (u & 8) != 0 ? 0 : (u & 16) != 0 ? j_2 - width : (j_2 - width) / 2;
		w = (u & 4) != 0 ? 0 : (u & 2) != 0 ? k_2 - height : (k_2 - height) / 2;
	}
}
