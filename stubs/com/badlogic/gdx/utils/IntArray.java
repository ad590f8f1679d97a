// Stand-in for libGDX IntArray under its real name; the members live in j.
package com.badlogic.gdx.utils;

public class IntArray extends j {
}
