// Stand-in for libGDX JsonValue (obfuscated name n): the members this app calls, under both names.
// The parser (m) only creates JsonValue, so children are typed JsonValue.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class n {
	/** type() */
	public JsonValue.ValueType a;
	/** name: the key of this value in its parent object */
	public String b_3;
	/** size: the number of children */
	public int g;
	String text;
	double number;
	boolean bool;
	final ArrayList<JsonValue> children = new ArrayList<>();

	n(JsonValue.ValueType type) {
		a = type;
	}

	public n(String value) {
		a = value == null ? JsonValue.ValueType.nullValue : JsonValue.ValueType.stringValue;
		text = value;
	}

	void add(String name, JsonValue child) {
		child.b_3 = name;
		children.add(child);
		g = children.size();
	}

	public JsonValue.ValueType type() {
		return a;
	}

	/** get(int): the child at the index, or null. */
	public JsonValue a(int index) {
		return index >= 0 && index < g ? children.get(index) : null;
	}

	public JsonValue get(int index) {
		return a(index);
	}

	/** get(String): the child with the name, or null. */
	public JsonValue a(String name) {
		// Matching is case-sensitive here; libGDX's get(String) ignores case, so names differing
		// only in case find nothing here.
		for (JsonValue child : children)
			if (name.equals(child.b_3)) return child;
		return null;
	}

	public JsonValue get(String name) {
		return a(name);
	}

	public boolean b(String name) {
		return a(name) != null;
	}

	public boolean has(String name) {
		return b(name);
	}

	JsonValue require(String name) {
		JsonValue child = a(name);
		if (child == null) throw new IllegalArgumentException("Named value not found: " + name);
		return child;
	}

	public String c(String name) {
		return require(name).a();
	}

	public String getString(String name) {
		return c(name);
	}

	public long d(String name) {
		return require(name).d();
	}

	public long getLong(String name) {
		return d(name);
	}

	public int e(String name) {
		return require(name).asInt();
	}

	public int getInt(String name) {
		return e(name);
	}

	public boolean f(String name) {
		return require(name).asBoolean();
	}

	public boolean getBoolean(String name) {
		return f(name);
	}

	IllegalStateException notA(String what) {
		return new IllegalStateException("Value cannot be converted to " + what + ": " + a);
	}

	/** asString() */
	public String a() {
		switch (a) {
		case stringValue:
		case doubleValue:
		case longValue:
			return text;
		case booleanValue:
			return bool ? "true" : "false";
		case nullValue:
			return null;
		default:
			throw notA("string");
		}
	}

	public String asString() {
		return a();
	}

	double asDouble(String what) {
		switch (a) {
		case stringValue:
			return Double.parseDouble(text);
		case doubleValue:
		case longValue:
			return number;
		case booleanValue:
			return bool ? 1 : 0;
		default:
			throw notA(what);
		}
	}

	/** asLong() */
	public long d() {
		if (a == JsonValue.ValueType.stringValue) return Long.parseLong(text);
		if (a == JsonValue.ValueType.longValue) return Long.parseLong(text);
		return (long) asDouble("long");
	}

	public long asLong() {
		return d();
	}

	public int asInt() {
		if (a == JsonValue.ValueType.stringValue) return Integer.parseInt(text);
		return (int) d();
	}

	public float asFloat() {
		return (float) asDouble("float");
	}

	public boolean asBoolean() {
		if (a == JsonValue.ValueType.booleanValue) return bool;
		if (a == JsonValue.ValueType.stringValue) return text.equalsIgnoreCase("true");
		return asDouble("boolean") != 0;
	}

	/** ValueType constants under the obfuscated name n.c. */
	public static final class c {
		public static final JsonValue.ValueType object = JsonValue.ValueType.object, array = JsonValue.ValueType.array,
			stringValue = JsonValue.ValueType.stringValue, doubleValue = JsonValue.ValueType.doubleValue,
			longValue = JsonValue.ValueType.longValue, booleanValue = JsonValue.ValueType.booleanValue,
			nullValue = JsonValue.ValueType.nullValue;
	}
}
