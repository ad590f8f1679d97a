// Stand-in for libGDX Preferences (obfuscated name); the backend keeps them in SharedPreferences.
package com.badlogic.gdx;

import java.util.Map;

public interface o {
	/** get: all values */
	Map<String, ?> a();

	/** flush */
	void b();

	void a(String key, boolean value);

	void a(String key, int value);

	void a(String key, long value);

	void a(String key, String value);
}
