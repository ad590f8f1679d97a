// Stand-in for libGDX Drawable (obfuscated name c.g): left/right/top/bottom widths a..d, min width/height e/f, draw.
package com.badlogic.gdx.f.a.c;

public interface g {
	void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height);

	float a();

	void a(float leftWidth);

	float b();

	void b(float rightWidth);

	float c();

	void c(float topHeight);

	float d();

	void d(float bottomHeight);

	float e();

	void e(float minWidth);

	float f();

	void f(float minHeight);
}
