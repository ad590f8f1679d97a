// Stand-in for Account Kit's BaseUIManager (obfuscated as com.facebook.accountkit.ui.am; phone sign-in, not rebuilt): keeps the theme id; the stand-in screen does not use it.
package com.facebook.accountkit.ui;

public class am implements au {
	int themeId = -1;

	@Override
	public void a(int themeId) {
		this.themeId = themeId;
	}
}
