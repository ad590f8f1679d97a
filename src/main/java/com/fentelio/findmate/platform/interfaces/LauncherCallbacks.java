package com.fentelio.findmate.platform.interfaces;

/**
 * What the app reports back to the activity that launched it.
 */
public interface LauncherCallbacks {
	/**
	 * Called once the first screen has been drawn.
	 */
	void onAppInitialized();
}
