// Stand-in for Account Kit's ThemeUIManager (obfuscated as com.facebook.accountkit.ui.as; phone sign-in, not rebuilt).
package com.facebook.accountkit.ui;

public class as extends am {
	public as(int themeId) {
		a(themeId);
	}
}
