// Stand-in for libGDX TextureAtlas: the app ships no packed atlas, so it finds no region and callers load the single image files.
package com.badlogic.gdx.graphics.g2d;

public class TextureAtlas {
	public static class AtlasRegion extends TextureRegion {
		private AtlasRegion(k region) {
			super(region);
		}
	}

	public AtlasRegion findRegion(String name) {
		return null;
	}
}
