// Stand-in for the support library's NotificationCompat (obfuscated as android.support.v4.app.aa; Android support library, not rebuilt): its Builder (d) over the platform builder, and the Extender (f) that changes a builder.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

public class aa {
	/** Extender: changes a builder before its notification is built. */
	public interface f {
		d a(d builder);
	}

	/** Builder: the platform builder, posting to the given channel from Android 8 on. */
	public static class d extends Notification.Builder {
		public d(Context context, String channelId) {
			super(context);
			if (Build.VERSION.SDK_INT >= 26) {
				setChannelId(channelId);
			}
		}

		/** Builds the notification. */
		public Notification a() {
			return build();
		}
	}
}
