// Stand-in for libGDX TransformDrawable (obfuscated name c.o): adds the draw with origin, scale and rotation.
package com.badlogic.gdx.f.a.c;

public interface o extends g {
	void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation);
}
