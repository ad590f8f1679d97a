// Stand-in for libGDX RelativeTemporalAction (obfuscated name i): c(float) gets the change of percent since the last step.
package com.badlogic.gdx.f.a.a;

public class i extends s {
	private float last;

	@Override
	protected void d() {
		last = 0;
	}

	@Override
	protected void b(float percent) {
		c(percent - last);
		last = percent;
	}

	protected void c(float percentDelta) {
	}
}
