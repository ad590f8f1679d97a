// Stand-in for libGDX StreamUtils.
package com.badlogic.gdx.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[4096];
		for (int n; (n = input.read(buffer)) != -1;)
			output.write(buffer, 0, n);
	}

	/** Reads the stream as UTF-8; the size is only a hint for the buffer. */
	public static String copyStreamToString(InputStream input, int estimatedSize) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(estimatedSize, 0));
		copyStream(input, output);
		return output.toString("UTF-8");
	}

	public static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (Throwable ignored) {
		}
	}
}
