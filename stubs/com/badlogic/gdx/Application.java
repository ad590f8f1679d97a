// Stand-in for libGDX Application under its real name.
package com.badlogic.gdx;

public interface Application extends a_2 {
	/** The real name of a_2.a, for the constants the app compares against. */
	interface ApplicationType {
		/**
		 * libGDX's ApplicationType is an enum with more values, and only WebGL exists here.
		 */
		a WebGL = a.WebGL;
	}

	default void postRunnable(Runnable runnable) {
		a(runnable);
	}

	default a getType() {
		return d();
	}
}
