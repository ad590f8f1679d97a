// Stand-in for libGDX BaseDrawable (obfuscated name c.b): holds the paddings (c_3 top, d bottom) and the minimum size; draws nothing.
package com.badlogic.gdx.f.a.c;

public class b implements g {
	private float leftWidth, rightWidth, minWidth, minHeight;
	public float c_3, d;

	public b() {
	}

	public b(g drawable) {
		leftWidth = drawable.a();
		rightWidth = drawable.b();
		c_3 = drawable.c();
		d = drawable.d();
		minWidth = drawable.e();
		minHeight = drawable.f();
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height) {
	}

	public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
	}

	public float a() {
		return leftWidth;
	}

	public void a(float leftWidth) {
		this.leftWidth = leftWidth;
	}

	public float b() {
		return rightWidth;
	}

	public void b(float rightWidth) {
		this.rightWidth = rightWidth;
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
		return minWidth;
	}

	public void e(float minWidth) {
		this.minWidth = minWidth;
	}

	public float f() {
		return minHeight;
	}

	public void f(float minHeight) {
		this.minHeight = minHeight;
	}

	/** setMinSize */
	public void a(float minWidth, float minHeight) {
		e(minWidth);
		f(minHeight);
	}
}
