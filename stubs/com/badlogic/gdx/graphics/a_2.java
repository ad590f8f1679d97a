// Stand-in for libGDX Camera (obfuscated name): f is the combined matrix, which nothing renders with.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public class a_2 {
	/**
	 * Never recomputed, as update does nothing here, where libGDX's Camera.update rebuilds
	 * projection, view and this combined matrix.
	 */
	public final Matrix4 f = new Matrix4();

	/** update */
	public void a() {
	}
}
