// Stand-in for libGDX AndroidApplicationConfiguration (obfuscated name): the launcher sets these, nothing here reads them.
package com.badlogic.gdx.backends.android;

public class b {
	/** numSamples and four feature switches */
	public int g;
	public boolean h, j, n, o;
}
