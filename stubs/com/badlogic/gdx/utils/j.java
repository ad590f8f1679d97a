// Stand-in for libGDX IntArray (obfuscated name j): only the members this app calls.
package com.badlogic.gdx.utils;

import java.util.Arrays;

public class j {
	public int[] a;
	public int b;

	public j() {
		this(16);
	}

	public j(int capacity) {
		a = new int[capacity];
	}

	public void a(int value) {
		if (b == a.length) a = Arrays.copyOf(a, Math.max(8, b * 7 / 4));
		a[b++] = value;
	}

	public void addAll(j array, int offset, int length) {
		// No check that offset + length stays within the source's size; libGDX throws
		// IllegalArgumentException there.
		if (b + length > a.length) a = Arrays.copyOf(a, Math.max(8, b + length));
		System.arraycopy(array.a, offset, a, b, length);
		b += length;
	}

	public int b(int index) {
		if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return a[index];
	}

	public boolean c(int value) {
		return d(value) != -1;
	}

	public int d(int value) {
		for (int i = 0; i < b; i++)
			if (a[i] == value) return i;
		return -1;
	}

	public int e(int index) {
		int value = b(index);
		b--;
		System.arraycopy(a, index + 1, a, index, b - index);
		return value;
	}

	public void clear() {
		b = 0;
	}
}
