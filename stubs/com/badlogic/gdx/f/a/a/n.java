// Stand-in for libGDX RunnableAction (obfuscated name n): runs once; d() is the run hook.
package com.badlogic.gdx.f.a.a;

public class n extends com.badlogic.gdx.f.a.a_2 {
	/**
	 * Kept by reset here; libGDX RunnableAction clears it on reset.
	 */
	Runnable runnable;
	private boolean ran;

	@Override
	public boolean a(float delta) {
		if (!ran) {
			ran = true;
			d();
		}
		return true;
	}

	/** run */
	public void d() {
		if (runnable != null) runnable.run();
	}

	@Override
	public void b() {
		ran = false;
	}
}
