// Stand-in for OneSignal's OSNotificationOpenResult (obfuscated as com.onesignal.z; push SDK 3.x, not rebuilt): a notification that the user tapped.
package com.onesignal;

public class z {
	/** The notification tapped. */
	public OSNotification a;
}
