package com.fentelio.findmate.settings.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.core.controls.settings.rows.ToggleButton;
import com.fentelio.findmate.screens2.SettingsScreenTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A notification toggle turned off stays off when the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsPageTest {
	@Test
	public void toggledOffStaysOffAfterARestart() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			SettingsScreenTest.openSettings(app);
			app.tap("Notifications");
			assertTrue(toggle(app, "New Messages").checked);
			app.tap("New Messages");
			assertFalse(toggle(app, "New Messages").checked);

			app = app.restart();
			SettingsScreenTest.openSettings(app);
			app.tap("Notifications");
			assertFalse(toggle(app, "New Messages").checked);
			assertTrue(toggle(app, "New Interests").checked);
		} finally {
			app.stop();
		}
	}

	private static ToggleButton.Toggle toggle(AppDriver app, String text) {
		return ((ToggleButton) app.settle(text).b_3).toggle;
	}
}
