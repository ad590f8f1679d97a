// Stand-in for libGDX ScaleToAction (obfuscated name o).
package com.badlogic.gdx.f.a.a;

public class o extends s {
	private float startX, startY, endX, endY;

	/** setScale */
	public void a(float x, float y) {
		endX = x;
		endY = y;
	}

	@Override
	protected void d() {
		startX = b_3.n_2;
		startY = b_3.o_2;
	}

	@Override
	protected void b(float percent) {
		b_3.f(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
	}
}
