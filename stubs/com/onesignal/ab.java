// Stand-in for OneSignal's OSNotificationReceivedResult (obfuscated as com.onesignal.ab; push SDK 3.x, not rebuilt): a push as it reaches NotificationExtenderService.
package com.onesignal;

public class ab {
	/** The push. */
	public OSNotificationPayload c;
}
