// Stand-in for libGDX BaseDrawable (obfuscated name c.b): holds the paddings (a_4 left, b_3 right, c_3 top, d bottom) and the minimum size (e, f_3); draws nothing.
package com.badlogic.gdx.f.a.c;

public class b implements g {
	public float a_4, b_3, c_3, d, e, f_3;

	public b() {
	}

	/**
	 * libGDX's BaseDrawable copy constructor also copies the name; this class has none.
	 */
	public b(g drawable) {
		a_4 = drawable.a();
		b_3 = drawable.b();
		c_3 = drawable.c();
		d = drawable.d();
		e = drawable.e();
		f_3 = drawable.f();
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height) {
	}

	public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
	}

	public float a() {
		return a_4;
	}

	public void a(float leftWidth) {
		a_4 = leftWidth;
	}

	public float b() {
		return b_3;
	}

	public void b(float rightWidth) {
		b_3 = rightWidth;
	}

	public float c() {
		return c_3;
	}

	public void c(float topHeight) {
		c_3 = topHeight;
	}

	public float d() {
		return d;
	}

	public void d(float bottomHeight) {
		d = bottomHeight;
	}

	public float e() {
		return e;
	}

	public void e(float minWidth) {
		e = minWidth;
	}

	public float f() {
		return f_3;
	}

	public void f(float minHeight) {
		f_3 = minHeight;
	}

	/** setMinSize */
	public void a(float minWidth, float minHeight) {
		e(minWidth);
		f(minHeight);
	}
}
