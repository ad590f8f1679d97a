// Stand-in for Account Kit's AdvancedUIManagerWrapper (obfuscated as com.facebook.accountkit.ui.h; phone sign-in, not rebuilt): the app's own screens with a theme.
package com.facebook.accountkit.ui;

public class h extends am {
	public h(g advancedUiManager, int themeId) {
		a(themeId);
	}
}
