// Stand-in for libGDX Pool (obfuscated name w) and Pool.Poolable (w.a): only the members this app calls.
package com.badlogic.gdx.utils;

public abstract class w<T> {
	final a_2<T> free = new a_2<>(false, 16);

	/** Poolable: reset() and a() are one method under two names; implementers override either. */
	public interface a {
		default void a() {
			reset();
		}

		default void reset() {
			a();
		}
	}

	/** newObject(); subclasses override either name. */
	protected T a() {
		return newObject();
	}

	protected T newObject() {
		return a();
	}

	public T b() {
		return free.b == 0 ? a() : free.b(free.b - 1);
	}

	public T obtain() {
		return b();
	}

	public void a(T object) {
		if (object == null) throw new IllegalArgumentException("object cannot be null.");
		if (object instanceof a) ((a) object).a();
		free.a(object);
	}

	public void free(T object) {
		a(object);
	}

	public void a(a_2<T> objects) {
		for (int i = 0; i < objects.b; i++) {
			T object = objects.a[i];
			if (object != null) a(object);
		}
	}

	public void freeAll(a_2<T> objects) {
		a(objects);
	}
}
