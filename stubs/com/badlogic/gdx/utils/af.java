// Stand-in for libGDX StringBuilder (obfuscated name af): only the members this app calls.
package com.badlogic.gdx.utils;

/**
 * Keeps its text in a java.lang.StringBuilder and passes each call to it, unlike libGDX, whose
 * builder exposes its own char array.
 */
public class af implements CharSequence {
	final java.lang.StringBuilder s = new java.lang.StringBuilder();

	/** setLength */
	public void a(int length) {
		s.setLength(length);
	}

	/** append(int) */
	public af b(int value) {
		s.append(value);
		return this;
	}

	public af a(char value) {
		s.append(value);
		return this;
	}

	public af a(char[] value) {
		s.append(value);
		return this;
	}

	public af a(String value) {
		s.append(value);
		return this;
	}

	public af a(CharSequence value) {
		s.append(value);
		return this;
	}

	public af a(CharSequence value, int start, int end) {
		s.append(value, start, end);
		return this;
	}

	public af a(long value) {
		s.append(value);
		return this;
	}

	public af a(double value) {
		s.append(value);
		return this;
	}

	public int length() {
		return s.length();
	}

	public char charAt(int index) {
		return s.charAt(index);
	}

	public CharSequence subSequence(int start, int end) {
		return s.subSequence(start, end);
	}

	public String toString() {
		return s.toString();
	}
}
