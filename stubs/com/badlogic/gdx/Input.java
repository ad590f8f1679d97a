// Stand-in for libGDX Input (reached only through Gdx.input / g_2.d).
package com.badlogic.gdx;

public interface Input {
	/** setOnscreenKeyboardVisible */
	void a(boolean visible);

	/** vibrate */
	void b(int milliseconds);

	default void vibrate(int milliseconds) {
		b(milliseconds);
	}

	/** getX of the last touch */
	int a();

	/** getY of the last touch */
	int b();

	void setInputProcessor(InputProcessor processor);

	void setCatchBackKey(boolean catchBack);
}
