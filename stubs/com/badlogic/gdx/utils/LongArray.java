// Stand-in for libGDX LongArray under its real name; the members live in q.
package com.badlogic.gdx.utils;

public class LongArray extends q {
}
