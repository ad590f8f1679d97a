// Stand-in for libGDX Pixmap (obfuscated name), with Blending a, Filter b and Format c.
package com.badlogic.gdx.graphics;

public class j extends Pixmap {
	/** Blending: a = None, b = SourceOver */
	public enum a { a, b }

	/** Filter: a = NearestNeighbour, b = BiLinear */
	public enum b { a, b }

	/**
	 * Only three of libGDX's Pixmap formats are here; the real Format also has Intensity, RGB565,
	 * RGBA4444 and RGB888.
	 */
	public enum c { Alpha, LuminanceAlpha, RGBA8888 }

	public j(int width, int height, c format) {
		super(width, height, format);
	}

	public j(com.badlogic.gdx.c.a file) {
		super(file);
	}

	public j(byte[] data, int length) {
		super(data, length);
	}
}
