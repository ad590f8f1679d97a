// Stand-in for libGDX Pools: one pool per class, whose objects are made with the no-arg constructor.
package com.badlogic.gdx.utils;

import java.util.HashMap;

public class Pools {
	static final HashMap<Class<?>, Pool<?>> pools = new HashMap<>();

	@SuppressWarnings("unchecked")
	public static <T> Pool<T> a(final Class<T> type) {
		Pool<T> pool = (Pool<T>) pools.get(type);
		if (pool == null) {
			pool = new Pool<T>() {
				protected T newObject() {
					try {
						java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
						ctor.setAccessible(true);
						return ctor.newInstance();
					} catch (ReflectiveOperationException ex) {
						throw new GdxRuntimeException("Unable to create " + type.getName() + ": " + ex);
					}
				}
			};
			pools.put(type, pool);
		}
		return pool;
	}

	public static <T> T b(Class<T> type) {
		return a(type).b();
	}

	public static <T> T obtain(Class<T> type) {
		return b(type);
	}

	@SuppressWarnings("unchecked")
	public static void a(Object object) {
		((Pool<Object>) a(object.getClass())).a(object);
	}

	/**
	 * libGDX throws IllegalArgumentException on null and ignores objects whose class has no pool;
	 * here a pool is created and the object kept.
	 */
	public static void free(Object object) {
		a(object);
	}
}
