// Stand-in for OneSignal's NotificationBundleProcessor (obfuscated as com.onesignal.o; push SDK 3.x, not rebuilt): shows a job's notification; a tap on it sends the push back to OneSignal (ah), which hands it to the app's opened handler.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.aa;

public final class o {
	private static final String CHANNEL = "push";
	private static int lastId;

	private o() {
	}

	/** Shows the job's notification with its override settings applied, and gives its Android notification id. */
	public static int a(q job) {
		Context context = job.context;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
		}
		int id = job.l != null && job.l.b != null ? job.l.b : ++lastId;
		Intent tap = job.payload.into(new Intent(ah.ACTION_OPENED).setPackage(context.getPackageName()));
		aa.d builder = new aa.d(context, CHANNEL);
		// The small icon is a fixed system icon, where OneSignal uses the app's own small
		// notification icon when the app has one.
		builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(job.payload.title)
				.setContentText(job.payload.body).setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (job.l != null && job.l.a != null) {
			builder = job.l.a.a(builder);
		}
		manager.notify(id, builder.a());
		return id;
	}
}
