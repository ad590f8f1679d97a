// Stand-in for libGDX SpriteDrawable (obfuscated name c.l): the sprite g; its size is the minimum size.
package com.badlogic.gdx.f.a.c;

/**
 * Draws nothing, unlike libGDX's SpriteDrawable.
 */
public class l extends b implements o {
	public com.badlogic.gdx.graphics.g2d.g g;

	public l() {
	}

	public l(com.badlogic.gdx.graphics.g2d.g sprite) {
		g = sprite;
		a(sprite.getRegionWidth(), sprite.getRegionHeight());
	}

	public l(l drawable) {
		super(drawable);
		g = drawable.g;
	}
}
