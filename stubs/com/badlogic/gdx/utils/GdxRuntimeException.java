// Stand-in for libGDX GdxRuntimeException.
package com.badlogic.gdx.utils;

public class GdxRuntimeException extends RuntimeException {
	public GdxRuntimeException(String message) { super(message); }
}
