// Stand-in for libGDX TextureRegionDrawable (obfuscated name c.m): the region g; its size is the minimum size.
package com.badlogic.gdx.f.a.c;

/**
 * Draws nothing, unlike libGDX's TextureRegionDrawable.
 */
public class m extends b implements o {
	public com.badlogic.gdx.graphics.g2d.k g;

	public m() {
	}

	public m(com.badlogic.gdx.graphics.g2d.k region) {
		g = region;
		a(region.getRegionWidth(), region.getRegionHeight());
	}

	public m(m drawable) {
		super(drawable);
		g = drawable.g;
	}
}
