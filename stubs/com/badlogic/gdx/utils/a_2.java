// Stand-in for libGDX Array (obfuscated name a_2): only the members this app calls.
package com.badlogic.gdx.utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class a_2<T> implements Iterable<T> {
	public T[] a;
	public int b;
	public boolean ordered;

	public a_2() {
		this(true, 16);
	}

	public a_2(int capacity) {
		this(true, capacity);
	}

	public a_2(Class<?> type) {
		this(true, 16, type);
	}

	@SuppressWarnings("unchecked")
	a_2(boolean ordered, int capacity) {
		this.ordered = ordered;
		a = (T[]) new Object[capacity];
	}

	@SuppressWarnings("unchecked")
	public a_2(boolean ordered, int capacity, Class<?> type) {
		this.ordered = ordered;
		a = (T[]) java.lang.reflect.Array.newInstance(type, capacity);
	}

	public void a(T value) {
		if (b == a.length) c(Math.max(8, b * 3 / 4));
		a[b++] = value;
	}

	public void add(T value) {
		a(value);
	}

	public void a(a_2<?> array) {
		c(array.b);
		System.arraycopy(array.a, 0, a, b, array.b);
		b += array.b;
	}

	public T a(int index) {
		if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return a[index];
	}

	public T get(int index) {
		return a(index);
	}

	public void a(int index, T value) {
		if (index > b) throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + b);
		if (b == a.length) c(Math.max(8, b * 3 / 4));
		if (ordered) System.arraycopy(a, index, a, index + 1, b - index);
		else a[b] = a[index];
		b++;
		a[index] = value;
	}

	public void insert(int index, T value) {
		a(index, value);
	}

	public boolean a(T value, boolean identity) {
		return b(value, identity) != -1;
	}

	public boolean contains(T value, boolean identity) {
		return a(value, identity);
	}

	public int b(T value, boolean identity) {
		for (int i = 0; i < b; i++)
			if (identity || value == null ? a[i] == value : value.equals(a[i])) return i;
		return -1;
	}

	public T b(int index) {
		if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		T value = a[index];
		b--;
		if (ordered) System.arraycopy(a, index + 1, a, index, b - index);
		else a[index] = a[b];
		a[b] = null;
		return value;
	}

	public T removeIndex(int index) {
		return b(index);
	}

	public boolean c(T value, boolean identity) {
		int index = b(value, identity);
		if (index == -1) return false;
		b(index);
		return true;
	}

	public boolean removeValue(T value, boolean identity) {
		return c(value, identity);
	}

	/** Last item (peek). */
	public T b() {
		if (b == 0) throw new IllegalStateException("Array is empty.");
		return a[b - 1];
	}

	/** First item. */
	public T c() {
		if (b == 0) throw new IllegalStateException("Array is empty.");
		return a[0];
	}

	/** Makes room for the given number of further items and returns the backing array. */
	public T[] c(int additional) {
		int needed = b + additional;
		if (needed > a.length) a = Arrays.copyOf(a, Math.max(8, needed));
		return a;
	}

	/** Sets the size, growing the backing array if needed; dropped items are cleared. */
	public T[] d(int newSize) {
		if (newSize > a.length) a = Arrays.copyOf(a, Math.max(8, newSize));
		if (newSize < b) Arrays.fill(a, newSize, b, null);
		b = newSize;
		return a;
	}

	public void d() {
		Arrays.fill(a, 0, b, null);
		b = 0;
	}

	public void clear() {
		d();
	}

	/**
	 * A new iterator on every call, so nesting is unlimited here; libGDX reuses two iterators per
	 * array and throws GdxRuntimeException on deeper nesting.
	 */
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			int index;

			public boolean hasNext() {
				return index < b;
			}

			public T next() {
				if (index >= b) throw new NoSuchElementException();
				return a[index++];
			}

			public void remove() {
				b(--index);
			}
		};
	}
}
