// Stand-in for libGDX IntIntMap (obfuscated name k) and its Entry (k.b): only the members this app calls.
package com.badlogic.gdx.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class k implements Iterable<k.b> {
	final HashMap<Integer, Integer> map = new HashMap<>();
	public int a;

	public void a(int key, int value) {
		map.put(key, value);
		a = map.size();
	}

	public void put(int key, int value) {
		a(key, value);
	}

	public int b(int key, int defaultValue) {
		Integer value = map.get(key);
		return value == null ? defaultValue : value;
	}

	public int get(int key, int defaultValue) {
		return b(key, defaultValue);
	}

	public void a() {
		map.clear();
		a = 0;
	}

	/**
	 * Entries are new objects and remove() is unsupported; libGDX reuses one Entry and supports
	 * remove().
	 */
	public Iterator<b> iterator() {
		final Iterator<Map.Entry<Integer, Integer>> it = map.entrySet().iterator();
		return new Iterator<b>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public b next() {
				Map.Entry<Integer, Integer> e = it.next();
				b entry = new b();
				entry.a = e.getKey();
				entry.b = e.getValue();
				return entry;
			}
		};
	}

	public static class b {
		public int a, b;
	}
}
