// Stand-in for libGDX OrderedMap (obfuscated name v): an ObjectMap (t) that iterates in insertion order.
package com.badlogic.gdx.utils;

public class v<K, V> extends t<K, V> {
	public v() {
	}

	public v(int capacity) {
		super(capacity);
	}
}
