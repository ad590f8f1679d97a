// Stand-in for libGDX LongMap (obfuscated name r): only the members this app calls.
package com.badlogic.gdx.utils;

import java.util.HashMap;

public class r<V> {
	final HashMap<Long, V> map = new HashMap<>();

	public V a(long key) {
		return map.get(key);
	}

	public void a(long key, V value) {
		map.put(key, value);
	}

	public V c(long key) {
		return map.remove(key);
	}

	public void a() {
		map.clear();
	}

	/** get, clear and values under their real names */
	public V get(long key) {
		return a(key);
	}

	public void clear() {
		a();
	}

	/** A copy of the values, so the map may change while they are walked. */
	public Iterable<V> values() {
		return new java.util.ArrayList<>(map.values());
	}
}
