// Stand-in for libGDX BooleanArray (obfuscated name c_2): only the members this app calls.
package com.badlogic.gdx.utils;

import java.util.Arrays;

public class c_2 {
	boolean[] items;
	int size;

	public c_2(int capacity) {
		items = new boolean[capacity];
	}

	public void a(boolean value) {
		if (size == items.length) items = Arrays.copyOf(items, Math.max(8, size * 7 / 4));
		items[size++] = value;
	}

	public boolean a(int index) {
		if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		return items[index];
	}

	/** Clears the flag at the index. */
	public void b(int index) {
		if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		items[index] = false;
	}
}
