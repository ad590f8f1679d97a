/*
 * Signs in, opens Delete Account from the account settings and checks both ways out. Confirming
 * opens the deletion address in the browser and stays on the page; taking the private offer then
 * returns to the account settings with the profile private.
 */
package com.fentelio.findmate.settings.page;

import static org.junit.Assert.assertEquals;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.core.controls.settings.rows.ToggleButton;
import com.fentelio.findmate.onboarding.Phone;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.screens2.SettingsScreenTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The delete page offers a private profile instead, and sends the sure ones to the deletion page's address. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountPageTest {
	@Test
	public void setsTheProfilePrivateOrOpensTheDeletionAddress() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			Phone.hasBrowser();
			SettingsScreenTest.openSettings(app);
			app.tap("Account");
			app.tap("Delete Account");
			// settle returns the confirmation's actor once it shows, and that actor is then
			// tapped.
			app.tap(app.settle("I'm sure I want to delete my account, I understand this is permanent."));
			assertEquals("https://dating-app.example/delete", Phone.browsed(app));
			// Opening the browser does not move the app off this page.
			assertEquals(Screen.SETTINGS__ACCOUNT__DELETE_PROFILE_PAGE, app.game.navigator.currentScreen);

			app.tap("SET PROFILE TO PRIVATE");
			assertEquals(Screen.SETTINGS__ACCOUNT, app.game.navigator.currentScreen);
			ToggleButton toggle = (ToggleButton) app.get("Private").b_3;
			// Waits until the toggle shows checked and has no change pending.
			app.until(() -> toggle.toggle.checked && !toggle.toggle.isPending(), 10000);
			assertEquals(1, Phone.serverProfile(app).getJSONObject("user").getInt("private"));
		} finally {
			app.stop();
		}
	}
}
