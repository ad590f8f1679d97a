// Stand-in for Account Kit's UIManager (obfuscated as com.facebook.accountkit.ui.au; phone sign-in, not rebuilt): the look of the sign-in screens.
package com.facebook.accountkit.ui;

public interface au {
	/** setThemeId. */
	void a(int themeId);
}
