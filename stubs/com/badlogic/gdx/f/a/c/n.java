// Stand-in for libGDX TiledDrawable (obfuscated name c.n): h is its tint.
package com.badlogic.gdx.f.a.c;

/**
 * Draws nothing, unlike libGDX's TiledDrawable.
 */
public class n extends m {
	public final com.badlogic.gdx.graphics.b h = new com.badlogic.gdx.graphics.b(1, 1, 1, 1);

	public n(com.badlogic.gdx.graphics.g2d.k region) {
		super(region);
	}
}
