// Stand-in for libGDX Gdx2DPixmap: the pixel store of a Pixmap, RGBA8888 rows from the top; b is the width, c the height.
package com.badlogic.gdx.graphics.g2d;

import java.nio.ByteBuffer;

public class Gdx2DPixmap {
	public final int b, c;
	public final ByteBuffer a;

	public Gdx2DPixmap(int width, int height) {
		b = width;
		c = height;
		// Heap memory, not native; big-endian, so putInt stores R, G, B, A in that order.
		a = ByteBuffer.allocate(width * height * 4);
	}
}
