// Stand-in for libGDX IntMap (obfuscated name l) and its Entry (l.b): only the members this app calls.
package com.badlogic.gdx.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class l<V> implements Iterable<l.b<V>> {
	final HashMap<Integer, V> map;
	public int a;

	public l() {
		this(16);
	}

	public l(int capacity) {
		map = new HashMap<>(Math.max(1, capacity));
	}

	public void a(int key, V value) {
		map.put(key, value);
		a = map.size();
	}

	public V b(int key) {
		return map.get(key);
	}

	public void a() {
		map.clear();
		a = 0;
	}

	/** The entries. */
	public Iterable<b<V>> b() {
		return this;
	}

	public Iterator<b<V>> iterator() {
		final Iterator<Map.Entry<Integer, V>> it = map.entrySet().iterator();
		return new Iterator<b<V>>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public b<V> next() {
				Map.Entry<Integer, V> e = it.next();
				// A new Entry on each next(); libGDX reuses one Entry object, so a kept entry
				// would change there.
				b<V> entry = new b<>();
				entry.a = e.getKey();
				entry.b = e.getValue();
				return entry;
			}

			public void remove() {
				it.remove();
				a = map.size();
			}
		};
	}

	public static class b<V> {
		public int a;
		public V b;
	}
}
