// Stand-in for OneSignal's OSNotification (push SDK 3.x, not rebuilt): a shown notification.
package com.onesignal;

public class OSNotification {
	/** The push it shows. */
	public OSNotificationPayload d;
}
