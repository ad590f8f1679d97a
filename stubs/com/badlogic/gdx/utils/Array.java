// Stand-in for libGDX Array under its real name; the members live in a_2.
package com.badlogic.gdx.utils;

public class Array<T> extends a_2<T> {
	public Array() {
	}

	public Array(int capacity) {
		super(capacity);
	}

	public Array(Class<?> type) {
		super(type);
	}
}
