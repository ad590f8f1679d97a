// Stand-in for libGDX GL20 (obfuscated name): there is no GL here, so every call does nothing.
package com.badlogic.gdx.graphics;

import java.nio.IntBuffer;

public interface e {
	default void glClearColor(float red, float green, float blue, float alpha) {
	}

	default void glClear(int mask) {
	}

	default void glEnable(int cap) {
	}

	default void glDisable(int cap) {
	}

	default boolean glIsEnabled(int cap) {
		// Always false here, whatever glEnable was given, where GL reports the actual state.
		return false;
	}

	default void glGetIntegerv(int name, IntBuffer params) {
	}

	default void glScissor(int x, int y, int width, int height) {
	}

	default void glUniform4f(int location, float x, float y, float z, float w) {
	}
}
