// Stand-in for libGDX MoveByAction (obfuscated name f).
package com.badlogic.gdx.f.a.a;

public class f extends i {
	private float amountX, amountY;

	/** setAmount */
	public void a(float x, float y) {
		amountX = x;
		amountY = y;
	}

	@Override
	protected void c(float percentDelta) {
		b_3.b(amountX * percentDelta, amountY * percentDelta);
	}
}
