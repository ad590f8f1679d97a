// Stand-in for libGDX MoveToAction (obfuscated name q): moves the target's bottom-left corner to g, h.
package com.badlogic.gdx.f.a.a;

public class q extends s {
	public float g, h;
	private float startX, startY;

	@Override
	protected void d() {
		startX = b_3.a(align());
		startY = b_3.b(align());
	}

	@Override
	protected void b(float percent) {
		b_3.a(startX + (g - startX) * percent, startY + (h - startY) * percent, align());
	}

	int align() {
		return 12;
	}
}
