// Stand-in for OneSignal (obfuscated as com.onesignal.ah; push SDK 3.x, not rebuilt): init, the device's ids, cancelling a notification, and handing a tapped notification to the opened handler given at init, then opening the app.
package com.onesignal;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class ah {
	/** The broadcast that a tap on a shown notification sends, carrying the push. */
	static final String ACTION_OPENED = "com.onesignal.NOTIFICATION_OPENED";
	static Context appContext;
	private static a current;
	private static BroadcastReceiver openedReceiver;
	private static Context receiverContext;

	private ah() {
	}

	/**
	 * Init settings (Builder): a the context, b the opened handler, f unsubscribe when notifications
	 * are turned off, h carry the display option over, i the in-focus display option.
	 */
	public static final class a {
		public Context a;
		public i b;
		public boolean f, h;
		public int i;

		a(Context context) {
			a = context;
		}
	}

	/** In-focus display options: c shows the push as a notification. */
	public static final class k {
		public static final int c = 2;
	}

	/** IdsAvailableHandler: the device's user id and push registration id. */
	public interface g {
		void a(String userId, String registrationId);
	}

	/** NotificationOpenedHandler. */
	public interface i {
		void a(z result);
	}

	/** startInit: new init settings, which become the current ones. */
	public static a a(Context context) {
		current = new a(context);
		return current;
	}

	/** The current init settings. */
	public static a c() {
		if (current == null) {
			current = new a(appContext);
		}
		return current;
	}

	/** init: from now on a tapped notification reaches builder.b. */
	public static void a(a builder) {
		// Only the context and the opened handler take effect; the unsubscribe and in-focus
		// display settings (f, h, i) are kept but never read, whereas OneSignal applies them.
		current = builder;
		appContext = builder.a.getApplicationContext();
		// Once for the application (a test's new application gets its own).
		if (openedReceiver == null || receiverContext != appContext) {
			receiverContext = appContext;
			openedReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (current.b != null) {
						z result = new z();
						result.a = new OSNotification();
						result.a.d = OSNotificationPayload.from(intent);
						current.b.a(result);
					}
					// As the SDK does by default, the tap also opens the app (its launcher activity).
					Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					if (launch != null) {
						launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						context.startActivity(launch);
					}
				}
			};
			IntentFilter filter = new IntentFilter(ACTION_OPENED);
			if (Build.VERSION.SDK_INT >= 33) {
				appContext.registerReceiver(openedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				appContext.registerReceiver(openedReceiver, filter);
			}
		}
	}

	/**
	 * idsAvailable: the device's user id, made once and kept, and no registration id, as the stand-in
	 * registers with no push service. Before init there are no ids, and the handler is not called.
	 */
	public static void a(g handler) {
		if (appContext == null) {
			return;
		}
		SharedPreferences preferences = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
		String userId = preferences.getString("userId", null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			preferences.edit().putString("userId", userId).apply();
		}
		handler.a(userId, null);
	}

	/** cancelNotification. */
	public static void a(int id) {
		if (appContext != null) {
			((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
		}
	}
}
