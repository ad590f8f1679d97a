// Stand-in for libGDX Viewport (obfuscated name utils.c.c): maps the screen onto a world of a given size.
package com.badlogic.gdx.utils.c;

import com.badlogic.gdx.math.l;

public class c {
	/** the camera */
	public final com.badlogic.gdx.graphics.a_2 a = new com.badlogic.gdx.graphics.a_2();
	float worldWidth, worldHeight;
	int screenWidth, screenHeight;

	public void setWorldSize(float worldWidth, float worldHeight) {
		this.worldWidth = worldWidth;
		this.worldHeight = worldHeight;
	}

	/** The screen size in pixels; the world is stretched over all of it, and the camera shows all of the world. */
	public void update(int screenWidth, int screenHeight, boolean centerCamera) {
		// centerCamera is ignored here; libGDX moves the camera to the world's center when it is
		// true.
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		a.f.a(0, 0, worldWidth, worldHeight);
	}

	public float getWorldWidth() {
		return worldWidth;
	}

	public float getWorldHeight() {
		return worldHeight;
	}

	/** Screen pixels (y down) to world coordinates (y up), in place. */
	public l unproject(l screen) {
		return screen.a(screen.d * worldWidth / screenWidth, (screenHeight - screen.e) * worldHeight / screenHeight);
	}
}
