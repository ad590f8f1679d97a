// Stand-in for libGDX TextureRegionDrawable (obfuscated name c.m): the region's size is the minimum size.
package com.badlogic.gdx.f.a.c;

public class m extends b implements o {
	private final com.badlogic.gdx.graphics.g2d.k region;

	public m(com.badlogic.gdx.graphics.g2d.k region) {
		this.region = region;
		a(region.getRegionWidth(), region.getRegionHeight());
	}

	public m(m drawable) {
		super(drawable);
		region = drawable.region;
	}
}
