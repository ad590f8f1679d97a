// Stand-in for the support library's ContextCompat (obfuscated as android.support.v4.app.a; Android support library, not rebuilt): the permission check.
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class a {
	/** checkSelfPermission: PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
	public static int a(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
