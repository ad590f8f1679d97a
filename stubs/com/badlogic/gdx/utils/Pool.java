// Stand-in for libGDX Pool under its real name; the members live in w.
package com.badlogic.gdx.utils;

public abstract class Pool<T> extends w<T> {
	public interface Poolable extends w.a {
	}
}
