/*
 * Opens the settings menu from the drawer and checks that Privacy Policy sends its address to the
 * phone's browser. The settings page tests also use openSettings.
 */
package com.fentelio.findmate.screens2;

import static org.junit.Assert.assertEquals;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.onboarding.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings menu, from the drawer's gear; its legal rows open their addresses in the phone's browser. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	@Test
	public void privacyPolicyOpensItsAddress() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			Phone.hasBrowser();
			openSettings(app);
			app.tap("Privacy Policy");
			assertEquals("https://dating.example/content/privacy", Phone.browsed(app));
		} finally {
			app.stop();
		}
	}

	/** Opens the drawer and taps its gear, right of "Settings". */
	public static void openSettings(AppDriver app) {
		// Starting at x 5 puts the swipe inside the left edge strip, which opens the drawer.
		app.swipe(5, 960, 800, 960);
		float[] settings = AppDriver.bounds(app.get("Settings"));
		// Taps 50 units to the right of the label's right edge, level with its middle.
		app.tapAt(settings[0] + settings[2] + 50, settings[1] + settings[3] / 2);
		app.settle("Blocked Users");
	}
}
