// Stand-in for libGDX Interpolation (obfuscated name e): the curves this app uses, by their usual formulas.
// Every constant is an Interpolation (which extends e), so it fits where either name is expected.
package com.badlogic.gdx.math;

public abstract class e {
	/** apply(alpha) */
	public abstract float a(float t);

	/** linear */
	public static final Interpolation a = new Interpolation() {
		public float a(float t) {
			return t;
		}
	};
	/** fade (smoother step) */
	public static final Interpolation e = new Interpolation() {
		public float a(float t) {
			// No clamp here; libGDX's fade clamps the result to 0..1, which only matters for t
			// outside 0..1.
			return t * t * t * (t * (t * 6 - 15) + 10);
		}
	};
	/** pow2In */
	public static final l g = new l(2);
	/** slowFast */
	public static final l h = new l(2);
	/** pow5Out */
	public static final Interpolation w = new Interpolation() {
		public float a(float t) {
			return (float) Math.pow(t - 1, 5) + 1;
		}
	};
	/** sine */
	public static final Interpolation x = new Interpolation() {
		public float a(float t) {
			// Exact Math.cos here; libGDX's sine goes through the MathUtils.cos lookup table, so
			// values can differ slightly.
			return (1 - (float) Math.cos(t * Math.PI)) / 2;
		}
	};
	/** exp5Out: 1 - 2^(-5t), rescaled to end exactly at 1 */
	public static final Interpolation F = new Interpolation() {
		final float min = (float) Math.pow(2, -5), scale = 1 / (1 - min);

		public float a(float t) {
			return 1 - ((float) Math.pow(2, -5 * t) - min) * scale;
		}
	};
	/** circle */
	public static final Interpolation G = new Interpolation() {
		public float a(float t) {
			if (t <= 0.5f) {
				t *= 2;
				return (1 - (float) Math.sqrt(1 - t * t)) / 2;
			}
			t = (t - 1) * 2;
			return ((float) Math.sqrt(1 - t * t) + 1) / 2;
		}
	};
	/** circleIn */
	public static final Interpolation H = new Interpolation() {
		public float a(float t) {
			return 1 - (float) Math.sqrt(1 - t * t);
		}
	};
	/** elastic: base 2, power 10, 7 bounces, scale 1 */
	public static final Interpolation J = new Interpolation() {
		final float bounces = 7 * (float) Math.PI * -1;

		public float a(float t) {
			if (t <= 0.5f) {
				t *= 2;
				// Math.sin here, where libGDX's elastic curves use the MathUtils.sin table.
				return (float) Math.pow(2, 10 * (t - 1)) * (float) Math.sin(t * bounces) / 2;
			}
			t = (1 - t) * 2;
			return 1 - (float) Math.pow(2, 10 * (t - 1)) * (float) Math.sin(t * bounces) / 2;
		}
	};
	/** elasticIn: base 2, power 10, 6 bounces, scale 1 */
	public static final Interpolation K = new Interpolation() {
		final float bounces = 6 * (float) Math.PI;

		public float a(float t) {
			if (t >= 0.99f) return 1;
			return (float) Math.pow(2, 10 * (t - 1)) * (float) Math.sin(t * bounces);
		}
	};
	/** swing, overshoot 1.5 */
	public static final o M = new o(1.5f);
	/** bounce: falls in, then bounces out, with 4 bounces */
	public static final Interpolation P = new Interpolation() {
		float out(float t) {
			// arcs 1 - 4h*u*(1-u) of shrinking width and height; t starts at the bottom of the first arc
			if (t >= 1) return 1;
			final float[] widths = {0.68f, 0.34f, 0.2f, 0.15f}, heights = {1, 0.26f, 0.11f, 0.03f};
			t += widths[0] / 2;
			int i = 0;
			while (i < widths.length - 1 && t > widths[i])
				t -= widths[i++];
			float u = t / widths[i];
			return 1 - 4 * heights[i] * u * (1 - u);
		}

		public float a(float t) {
			if (t <= 0.5f) return (1 - out(1 - t * 2)) / 2;
			return out(t * 2 - 1) / 2 + 0.5f;
		}
	};

	/** PowIn: t^power */
	public static class l extends Interpolation {
		final int power;

		l(int power) {
			this.power = power;
		}

		public float a(float t) {
			return (float) Math.pow(t, power);
		}
	}

	/** Swing: overshoots at both ends */
	public static class o extends Interpolation {
		final float scale;

		o(float scale) {
			this.scale = scale * 2;
		}

		public float a(float t) {
			if (t <= 0.5f) {
				t *= 2;
				return t * t * ((scale + 1) * t - scale) / 2;
			}
			t = (t - 1) * 2;
			return t * t * ((scale + 1) * t + scale) / 2 + 1;
		}
	}
}
