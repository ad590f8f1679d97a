// Stand-in for libGDX MathUtils: only the members this app calls (also reached as f).
package com.badlogic.gdx.math;

import java.util.Random;

public class MathUtils {
	/**
	 * A java.util.Random, while libGDX's MathUtils uses its own RandomXS128, so the number
	 * sequences differ.
	 */
	static final Random random = new Random();

	/** random(start, end) */
	public static float a(float start, float end) {
		return start + random.nextFloat() * (end - start);
	}

	/** random(start, end), both inclusive */
	public static int a(int start, int end) {
		return start + random.nextInt(end - start + 1);
	}

	/** clamp */
	public static float a(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}

	/** clamp */
	public static int a(int value, int min, int max) {
		return value < min ? min : value > max ? max : value;
	}

	/** randomBoolean */
	public static boolean b() {
		return random.nextBoolean();
	}

	/** randomBoolean */
	public static boolean c() {
		return random.nextBoolean();
	}

	/** lerp(from, to, progress) */
	public static float b(float from, float to, float progress) {
		return from + (to - from) * progress;
	}

	/** sinDeg */
	public static float c(float degrees) {
		// Exact Math.sin here; libGDX's sinDeg reads a lookup table, so results can differ
		// slightly.
		return (float) Math.sin(Math.toRadians(degrees));
	}

	/** cosDeg */
	public static float d(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	/** floor */
	public static int e(float value) {
		return (int) Math.floor(value);
	}

	/** ceil */
	public static int f(float value) {
		return (int) Math.ceil(value);
	}

	/** round */
	public static int g(float value) {
		return Math.round(value);
	}
}
