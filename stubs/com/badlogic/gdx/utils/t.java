// Stand-in for libGDX ObjectMap (obfuscated name t) and its Entry (t.b): only the members this app calls.
package com.badlogic.gdx.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class t<K, V> {
	/**
	 * Null keys are kept and iteration follows insertion order; libGDX's ObjectMap rejects null
	 * keys and iterates in hash order.
	 */
	final LinkedHashMap<K, V> map;
	public int a;

	public t() {
		this(16);
	}

	public t(int capacity) {
		map = new LinkedHashMap<>(Math.max(1, capacity));
	}

	public V a(K key) {
		return map.get(key);
	}

	public void a(K key, V value) {
		map.put(key, value);
		a = map.size();
	}

	public V b(K key) {
		V value = map.remove(key);
		a = map.size();
		return value;
	}

	public boolean c(K key) {
		return map.containsKey(key);
	}

	public void a() {
		map.clear();
		a = 0;
	}

	/** clear under its real name */
	public void clear() {
		a();
	}

	/** The values. */
	public Iterator<V> d() {
		return map.values().iterator();
	}

	/** The entries, each as a t.b. */
	public Iterator<b<K, V>> c() {
		final Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
		return new Iterator<b<K, V>>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public b<K, V> next() {
				Map.Entry<K, V> e = it.next();
				b<K, V> entry = new b<>();
				entry.a = e.getKey();
				entry.b = e.getValue();
				return entry;
			}
		};
	}

	public static class b<K, V> {
		public K a;
		public V b;
	}
}
