// Stand-in for libGDX TextureRegion (obfuscated name): l is the texture.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;

public class k {
	public l l;
	private final int x, y, width, height;
	private boolean flipX, flipY;

	public k(l texture) {
		this(texture, 0, 0, texture.c(), texture.d());
	}

	public k(l texture, int x, int y, int width, int height) {
		l = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public k(k region) {
		this(region.l, region.x, region.y, region.width, region.height);
	}

	public int getRegionWidth() {
		return width;
	}

	public int getRegionHeight() {
		return height;
	}

	/** isFlipY */
	public boolean d() {
		return flipY;
	}

	/** flip(x, y): toggles the flips that are asked for */
	public void a(boolean x, boolean y) {
		if (x) flipX = !flipX;
		if (y) flipY = !flipY;
	}
}
