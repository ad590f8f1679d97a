// Stand-in for libGDX JsonWriter: only its OutputType is used.
package com.badlogic.gdx.utils;

public class JsonWriter {
	public enum OutputType {
		json, javascript, minimal;

		/** json, under its obfuscated name */
		public static final OutputType a = json;
	}
}
