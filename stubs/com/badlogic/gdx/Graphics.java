// Stand-in for libGDX Graphics (reached only through Gdx.graphics / g_2.b).
package com.badlogic.gdx;

public interface Graphics {
	/** getWidth */
	int b();

	/** getHeight */
	int c();

	/** getDensity */
	float g();

	float getDeltaTime();

	/** setContinuousRendering */
	void a(boolean continuous);

	/** isContinuousRendering */
	boolean i();

	/** requestRendering */
	void j();
}
