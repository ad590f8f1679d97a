// Stand-in for libGDX Graphics (reached only through Gdx.graphics / g_2.b).
package com.badlogic.gdx;

public interface Graphics {
	/** getWidth */
	int b();

	/** getHeight */
	int c();

	/** getPpiX: pixels per inch (ScreenScale turns inches into world units with it) */
	float g();

	float getDeltaTime();

	/** setContinuousRendering */
	void a(boolean continuous);

	/** isContinuousRendering */
	boolean i();

	/** requestRendering */
	void j();
}
