// Stand-in for libGDX LongMap under its real name; the members live in r.
package com.badlogic.gdx.utils;

public class LongMap<V> extends r<V> {
}
