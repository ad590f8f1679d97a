// Stand-in for libGDX TextureRegionDrawable under its real name; the members live in f.a.c.m.
package com.badlogic.gdx.scenes.scene2d.utils;

public class TextureRegionDrawable extends com.badlogic.gdx.f.a.c.m implements Drawable {
	public TextureRegionDrawable(com.badlogic.gdx.graphics.g2d.k region) {
		super(region);
	}
}
