// Stand-in for libGDX JsonValue under its real name; the members live in n. The parser creates only JsonValues.
package com.badlogic.gdx.utils;

public class JsonValue extends n {
	public enum ValueType {
		object, array, stringValue, doubleValue, longValue, booleanValue, nullValue
	}

	JsonValue(ValueType type) {
		super(type);
	}

	public static class PrettyPrintSettings {
		public JsonWriter.OutputType outputType;
		public int singleLineColumns;
	}
}
