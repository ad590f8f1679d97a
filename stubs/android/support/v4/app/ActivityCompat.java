// Stand-in for the support library's ActivityCompat (Android support library, not rebuilt): the runtime permission request, for every Android version the app runs on.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat extends a {
	/** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		if (Build.VERSION.SDK_INT >= 23) {
			activity.requestPermissions(permissions, requestCode);
			return;
		}
		// Before Android 6 permissions are granted at install, so the answer is the current state.
		int[] results = new int[permissions.length];
		for (int k = 0; k < permissions.length; k++) {
			results[k] = a(activity, permissions[k]);
		}
		activity.onRequestPermissionsResult(requestCode, permissions, results);
	}
}
