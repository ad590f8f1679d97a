// Stand-in for libGDX Application (obfuscated name), with its ApplicationType as a.
package com.badlogic.gdx;

public interface a_2 {
	enum a { Android, Desktop, Applet, WebGL }

	/** postRunnable: runs on the render thread before the next frame. */
	void a(Runnable runnable);

	ApplicationListener a();

	/** getType */
	a d();

	/** getClipboard */
	com.badlogic.gdx.utils.d e();

	/** exit */
	void f();

	/** getPreferences */
	o a_(String name);
}
