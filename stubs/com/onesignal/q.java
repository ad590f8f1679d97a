// Stand-in for OneSignal's NotificationGenerationJob (obfuscated as com.onesignal.q; push SDK 3.x, not rebuilt): a push to show, with its override settings.
package com.onesignal;

import android.content.Context;

public class q {
	/** The override settings to show it with; null for none. */
	public NotificationExtenderService.a l;
	final Context context;
	final OSNotificationPayload payload;

	q(Context context, OSNotificationPayload payload) {
		this.context = context;
		this.payload = payload;
	}
}
