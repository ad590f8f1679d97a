// Stand-in for libGDX Sprite under its real name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;

public class Sprite extends g {
	public Sprite(k region) {
		super(region);
	}

	public Sprite(l texture) {
		super(texture);
	}

	public void setColor(com.badlogic.gdx.graphics.b tint) {
		a(tint);
	}
}
