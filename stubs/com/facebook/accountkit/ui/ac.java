// Stand-in for Account Kit's LoginType (obfuscated as com.facebook.accountkit.ui.ac; phone sign-in, not rebuilt).
package com.facebook.accountkit.ui;

public enum ac {
	PHONE
}
