// Stand-in for libGDX Scaling under its real name: the constants of the enum z.
package com.badlogic.gdx.utils;

public final class Scaling {
	public static final z fit = z.fit, fillY = z.fillY, stretch = z.stretch;
}
