// Stand-in for libGDX MoveToAction with alignment (obfuscated name g): the point of the target at alignment i goes to g, h.
package com.badlogic.gdx.f.a.a;

public class g extends q {
	public int i = 12;
	/** the app's own field on the action, kept but not read here */
	public int e;

	/** setPosition */
	public void a(float x, float y) {
		g = x;
		h = y;
	}

	public void a(float x, float y, int align) {
		a(x, y);
		i = align;
	}

	@Override
	int align() {
		return i;
	}

	@Override
	public void a() {
		super.a();
		i = 12;
	}
}
