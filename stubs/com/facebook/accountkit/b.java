// Stand-in for Account Kit's AccountKit (obfuscated as com.facebook.accountkit.b; phone sign-in, not rebuilt): the SDK set-up, which the stand-in does not need.
package com.facebook.accountkit;

public final class b {
	private b() {
	}

	/** initialize. */
	public static void d() {
	}
}
