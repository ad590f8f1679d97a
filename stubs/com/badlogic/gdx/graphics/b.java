// Stand-in for libGDX Color (obfuscated name): r, g, b, a are I, J, K, L; the constants are Colors so both names take them.
package com.badlogic.gdx.graphics;

public class b {
	/** CLEAR, BLACK, WHITE, LIGHT_GRAY, GRAY, DARK_GRAY, BLUE, GREEN, YELLOW, GOLD, ORANGE, RED */
	public static final Color a = new Color(0, 0, 0, 0), b = new Color(0, 0, 0, 1), c = new Color(1, 1, 1, 1),
			d = new Color(0.75f, 0.75f, 0.75f, 1), e = new Color(0.5f, 0.5f, 0.5f, 1), f = new Color(0.25f, 0.25f, 0.25f, 1),
			g = new Color(0, 0, 1, 1), n = new Color(0, 1, 0, 1), s = new Color(1, 1, 0, 1),
			t = new Color(1, 0.84f, 0, 1), v = new Color(1, 0.65f, 0, 1), z = new Color(1, 0, 0, 1);

	public float I, J, K, L;

	public b() {
	}

	public b(float r, float g, float b, float a) {
		a(r, g, b, a);
	}

	public b(b color) {
		a(color);
	}

	/** cpy */
	public Color c() {
		return new Color(this);
	}

	/** set */
	public b a(b color) {
		return a(color.I, color.J, color.K, color.L);
	}

	/** set */
	public b a(float r, float g, float b, float a) {
		I = r;
		J = g;
		K = b;
		L = a;
		return a();
	}

	/** mul */
	public b b(float r, float g, float b, float a) {
		return a(I * r, J * g, K * b, L * a);
	}

	/** lerp towards target by t */
	public b a(b target, float t) {
		return a(I + t * (target.I - I), J + t * (target.J - J), K + t * (target.K - K), L + t * (target.L - L));
	}

	/** clamp to 0..1 */
	public b a() {
		I = Math.max(0, Math.min(1, I));
		J = Math.max(0, Math.min(1, J));
		K = Math.max(0, Math.min(1, K));
		L = Math.max(0, Math.min(1, L));
		return this;
	}

	/** rgba8888 */
	public static int d(float r, float g, float b, float a) {
		return ((int) (r * 255) << 24) | ((int) (g * 255) << 16) | ((int) (b * 255) << 8) | (int) (a * 255);
	}

}
