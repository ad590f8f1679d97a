// Stand-in for OneSignal's OSNotificationDisplayedResult (obfuscated as com.onesignal.y; push SDK 3.x, not rebuilt): a push that was shown.
package com.onesignal;

public class y {
	/** The Android notification id it was shown under. */
	public int a;
}
