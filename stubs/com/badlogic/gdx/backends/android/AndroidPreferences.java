// Stand-in for libGDX AndroidPreferences: Preferences kept in the SharedPreferences file of the same name.
package com.badlogic.gdx.backends.android;

import android.content.SharedPreferences;

import com.badlogic.gdx.o;

import java.util.Map;

class AndroidPreferences implements o {
	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	AndroidPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
		editor = preferences.edit();
	}

	public Map<String, ?> a() {
		return preferences.getAll();
	}

	public void b() {
		editor.commit();
	}

	public void a(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public void a(String key, int value) {
		editor.putInt(key, value);
	}

	public void a(String key, long value) {
		editor.putLong(key, value);
	}

	public void a(String key, String value) {
		editor.putString(key, value);
	}
}
