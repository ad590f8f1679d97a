/*
 * Sends the install-referrer broadcast to InstallReferrerReceiver before the app starts. It then
 * launches the app without a server and reads the referrer back from its analytics storage.
 */
package com.fentelio.findmate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.fentelio.findmate.sync.prefs.local.stores.AnalyticsStorage.AnalyticsKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's install-referrer broadcast is kept where the app's analytics storage reads it. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
	@Test
	public void theInstallReferrerBroadcastStoresItsReferrer() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// The explicit component delivers the broadcast straight to the receiver, whatever other
		// receivers are registered.
		application.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setComponent(new ComponentName(application, InstallReferrerReceiver.class)).putExtra("referrer", "utm_source=test"));
		// Idling the main looper delivers the broadcast before start(), so the value is stored
		// before the app launches.
		shadowOf(Looper.getMainLooper()).idle();
		AppDriver app = AppDriver.start();
		try {
			assertEquals("utm_source=test", app.game.serviceLocator.preferences.settings.analytics.getString(AnalyticsKey.INSTALL_REFERRER));
		} finally {
			app.stop();
		}
	}
}
