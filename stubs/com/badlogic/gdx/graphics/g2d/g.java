// Stand-in for libGDX Sprite (obfuscated name): a region with a tint.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;

public class g extends k {
	public final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b(1, 1, 1, 1);
	/** width, height */
	public float b = getRegionWidth(), c = getRegionHeight();

	public g(k region) {
		super(region);
	}

	public g(l texture) {
		super(texture);
	}

	/** setColor */
	public void a(com.badlogic.gdx.graphics.b tint) {
		color.a(tint);
	}
}
