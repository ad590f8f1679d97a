// Stand-in for libGDX SizeToAction (obfuscated name r).
package com.badlogic.gdx.f.a.a;

public class r extends s {
	private float startWidth, startHeight, endWidth, endHeight;

	/** setSize */
	public void a(float width, float height) {
		endWidth = width;
		endHeight = height;
	}

	@Override
	protected void d() {
		startWidth = b_3.j_2;
		startHeight = b_3.k_2;
	}

	@Override
	protected void b(float percent) {
		b_3.c(startWidth + (endWidth - startWidth) * percent, startHeight + (endHeight - startHeight) * percent);
	}
}
