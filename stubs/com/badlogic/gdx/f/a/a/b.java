// Stand-in for libGDX AlphaAction (obfuscated name b): the target's alpha goes to g.
package com.badlogic.gdx.f.a.a;

public class b extends s {
	public float g;
	private float start;

	@Override
	protected void d() {
		// Always fades the target's own color; libGDX AlphaAction can be given another Color to
		// fade.
		start = b_3.q.L;
	}

	@Override
	protected void b(float percent) {
		b_3.q.L = start + (g - start) * percent;
	}
}
