// Stand-in for libGDX TextureRegion under its real name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;

public class TextureRegion extends k {
	public TextureRegion(l texture) {
		super(texture);
	}

	public TextureRegion(l texture, int x, int y, int width, int height) {
		super(texture, x, y, width, height);
	}

	public TextureRegion(k region) {
		super(region);
	}
}
