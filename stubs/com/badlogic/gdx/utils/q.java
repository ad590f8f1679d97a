// Stand-in for libGDX LongArray (obfuscated name q): only the members this app calls.
package com.badlogic.gdx.utils;

import java.util.Arrays;

public class q {
	public long[] a = new long[16];
	public int b;
	public boolean c = true;

	public long a(int index) {
		if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return a[index];
	}

	public void a(long value) {
		if (b == a.length) a = Arrays.copyOf(a, Math.max(8, b * 7 / 4));
		a[b++] = value;
	}

	public void add(long value) {
		a(value);
	}

	public boolean contains(long value) {
		for (int i = 0; i < b; i++)
			if (a[i] == value) return true;
		return false;
	}
}
