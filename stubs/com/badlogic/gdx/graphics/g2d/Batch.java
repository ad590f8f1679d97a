// Stand-in for libGDX Batch under its real name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;

public interface Batch extends a {
	default void setColor(float r, float g, float b, float a) {
		a(r, g, b, a);
	}

	void setBlendFunction(int src, int dst);

	void draw(l texture, float x, float y);
}
