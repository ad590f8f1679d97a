// Stand-in for libGDX Align: the alignment bits.
package com.badlogic.gdx.utils;

public class Align {
	public static final int center = 1, top = 2, bottom = 4;
}
