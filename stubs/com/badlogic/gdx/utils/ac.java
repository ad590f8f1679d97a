// Stand-in for libGDX SnapshotArray (obfuscated name ac): begin() hands out a copy, so changes while iterating are safe.
package com.badlogic.gdx.utils;

import java.util.Arrays;

public class ac<T> extends a_2<T> {
	public ac() {
	}

	public ac(boolean ordered, int capacity, Class<?> type) {
		super(ordered, capacity, type);
	}

	/** begin(): a snapshot of the items, unaffected by later changes. */
	public T[] f() {
		// A fresh exact-size copy every call; libGDX returns its own backing array.
		return Arrays.copyOf(a, b);
	}

	/** end(): nothing to release, every snapshot is its own copy. */
	public void g() {
	}
}
