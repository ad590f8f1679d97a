// Stand-in for libGDX StretchViewport: a Viewport (utils.c.c) that stretches its world over the whole screen.
package com.badlogic.gdx.utils.viewport;

public class StretchViewport extends com.badlogic.gdx.utils.c.c {
	public StretchViewport(float worldWidth, float worldHeight) {
		setWorldSize(worldWidth, worldHeight);
	}
}
