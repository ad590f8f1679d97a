// Stand-in for libGDX BufferUtils.
package com.badlogic.gdx.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BufferUtils {
	/** newByteBuffer: a direct buffer in native order. */
	public static ByteBuffer a(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}
}
