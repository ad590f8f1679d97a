// Stand-in for libGDX FloatArray (obfuscated name g): only the members this app calls.
package com.badlogic.gdx.utils;

import java.util.Arrays;

public class g {
	public float[] a = new float[16];
	public int b;

	public void a(float value) {
		if (b == a.length) a = Arrays.copyOf(a, Math.max(8, b * 7 / 4));
		a[b++] = value;
	}

	public float a(int index) {
		if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return a[index];
	}

	public void a(int index, float value) {
		if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		a[index] = value;
	}
}
