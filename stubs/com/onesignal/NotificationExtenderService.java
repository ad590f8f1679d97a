// Stand-in for OneSignal's NotificationExtenderService (push SDK 3.x, not rebuilt): an Android Service that takes a push as intent extras "title", "body" and "data" (the additional data as JSON object text), hands it to the app's a(ab) as the SDK hands a received push, and shows it itself when the app returns false.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {
	/** Override settings: a the extender applied to the notification builder, b the Android notification id to use. */
	public static class a {
		public android.support.v4.app.aa.f a;
		public Integer b;
	}

	/** The current push once shown; null until then. */
	protected y i;
	/** The current push's base override settings; the stand-in restores no pushes, so there are none. */
	protected a j;
	private OSNotificationPayload payload;

	/** onNotificationProcessing: true when the app has dealt with the push, false to have it shown. */
	protected abstract boolean a(ab receivedResult);

	/** A job that shows the current push. */
	protected q d() {
		return new q(this, payload);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (ah.appContext == null) {
				ah.appContext = getApplicationContext();
			}
			payload = OSNotificationPayload.from(intent);
			i = null;
			ab received = new ab();
			received.c = payload;
			if (!a(received) && i == null) {
				i = new y();
				i.a = o.a(d());
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
