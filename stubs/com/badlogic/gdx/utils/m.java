// Stand-in for libGDX JsonReader (obfuscated name m): a small JSON parser building JsonValue trees.
package com.badlogic.gdx.utils;

public class m {
	String s;
	int p;

	/** parse(String) */
	public synchronized JsonValue a(String json) {
		s = json;
		p = 0;
		// Parse errors surface as IllegalArgumentException here; libGDX's parse throws
		// SerializationException.
		try {
			JsonValue value = value();
			skip();
			if (p < s.length()) throw error("Unexpected trailing text");
			return value;
		} finally {
			s = null;
		}
	}

	public JsonValue parse(String json) {
		return a(json);
	}

	RuntimeException error(String message) {
		return new IllegalArgumentException(message + " at " + p + " in: " + (s.length() > 200 ? s.substring(0, 200) + "..." : s));
	}

	void skip() {
		while (p < s.length() && Character.isWhitespace(s.charAt(p)))
			p++;
	}

	char next() {
		skip();
		if (p >= s.length()) throw error("Unexpected end of JSON");
		return s.charAt(p);
	}

	void expect(char c) {
		if (next() != c) throw error("Expected '" + c + "'");
		p++;
	}

	JsonValue value() {
		char c = next();
		if (c == '{') {
			p++;
			JsonValue object = new JsonValue(JsonValue.ValueType.object);
			if (next() == '}') {
				p++;
				return object;
			}
			do {
				// Only quoted names and strict commas are accepted; libGDX's reader also takes
				// unquoted names and values, comments and missing commas.
				if (next() != '"') throw error("Expected a name");
				String name = string();
				expect(':');
				object.add(name, value());
			} while (comma('}'));
			return object;
		}
		if (c == '[') {
			p++;
			JsonValue array = new JsonValue(JsonValue.ValueType.array);
			if (next() == ']') {
				p++;
				return array;
			}
			do {
				array.add(null, value());
			} while (comma(']'));
			return array;
		}
		if (c == '"') {
			JsonValue value = new JsonValue(JsonValue.ValueType.stringValue);
			value.text = string();
			return value;
		}
		if (s.startsWith("true", p) || s.startsWith("false", p)) {
			JsonValue value = new JsonValue(JsonValue.ValueType.booleanValue);
			value.bool = c == 't';
			p += value.bool ? 4 : 5;
			return value;
		}
		if (s.startsWith("null", p)) {
			p += 4;
			return new JsonValue(JsonValue.ValueType.nullValue);
		}
		int start = p;
		while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0)
			p++;
		if (start == p) throw error("Unexpected character '" + c + "'");
		String number = s.substring(start, p);
		boolean integer = number.matches("-?\\d+");
		JsonValue value = new JsonValue(integer ? JsonValue.ValueType.longValue : JsonValue.ValueType.doubleValue);
		value.text = number;
		try {
			value.number = Double.parseDouble(number);
		} catch (NumberFormatException ex) {
			throw error("Bad number " + number);
		}
		return value;
	}

	boolean comma(char close) {
		char c = next();
		p++;
		if (c == ',') return true;
		if (c == close) return false;
		p--;
		throw error("Expected ',' or '" + close + "'");
	}

	String string() {
		p++;
		java.lang.StringBuilder out = new java.lang.StringBuilder();
		while (true) {
			if (p >= s.length()) throw error("Unterminated string");
			char c = s.charAt(p++);
			if (c == '"') return out.toString();
			if (c != '\\') {
				out.append(c);
				continue;
			}
			if (p >= s.length()) throw error("Unterminated string");
			char e = s.charAt(p++);
			switch (e) {
			case 'b': out.append('\b'); break;
			case 'f': out.append('\f'); break;
			case 'n': out.append('\n'); break;
			case 'r': out.append('\r'); break;
			case 't': out.append('\t'); break;
			case 'u':
				if (p + 4 > s.length()) throw error("Bad unicode escape");
				out.append((char) Integer.parseInt(s.substring(p, p + 4), 16));
				p += 4;
				break;
			default: out.append(e);
			}
		}
	}
}
