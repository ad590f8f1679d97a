// Stand-in for libGDX SpriteDrawable under its real name; the members live in f.a.c.l.
package com.badlogic.gdx.scenes.scene2d.utils;

public class SpriteDrawable extends com.badlogic.gdx.f.a.c.l implements Drawable {
	public SpriteDrawable(com.badlogic.gdx.graphics.g2d.g sprite) {
		super(sprite);
	}
}
