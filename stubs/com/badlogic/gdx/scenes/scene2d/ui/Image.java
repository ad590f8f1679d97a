// Stand-in for libGDX Image under its real name; the members live in f.a.b.h.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Image extends com.badlogic.gdx.f.a.b.h {
	public Image() {
	}

	public Image(com.badlogic.gdx.f.a.c.g drawable) {
		super(drawable);
	}

	public Image(com.badlogic.gdx.graphics.g2d.k region) {
		super(region);
	}
}
