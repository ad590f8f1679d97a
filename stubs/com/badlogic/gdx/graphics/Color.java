// Stand-in for libGDX Color under its real name; its setters return Color so chains on a Color stay Colors.
package com.badlogic.gdx.graphics;

public class Color extends b {
	public Color() {
	}

	public Color(float r, float g, float b, float a) {
		super(r, g, b, a);
	}

	public Color(b color) {
		super(color);
	}

	@Override
	public Color a(float r, float g, float b, float a) {
		super.a(r, g, b, a);
		return this;
	}

	@Override
	public Color a(b color) {
		return a(color.I, color.J, color.K, color.L);
	}

	@Override
	public Color b(float r, float g, float b, float a) {
		return a(I * r, J * g, K * b, L * a);
	}
}
