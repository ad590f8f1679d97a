/*
 * Signs in, opens the account settings through SettingsScreenTest.openSettings and checks three
 * things: that signing out works, that the account can be turned private, and that a failed change
 * with the server stopped leaves the toggle off.
 */
package com.fentelio.findmate.settings.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.core.controls.settings.rows.ToggleButton;
import com.fentelio.findmate.onboarding.Phone;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.screens2.SettingsScreenTest;
import com.fentelio.findmate.settings.model.UserAccountSettings.AccountKey;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The private toggle; signing out from the account settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsPageTest {
	@Test
	public void signOutReturnsToTheWelcomeScreenWithTheCachesCleared() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			SettingsScreenTest.openSettings(app);
			app.tap("Account");
			app.tap("Sign Out");
			// Signing out lands on the welcome screen at once, without any wait.
			assertEquals(Screen.WELCOME_NOT_SIGNED_IN, app.game.navigator.currentScreen);
			app.get("Username | Email | Phone Number");
			// The session flag, the stored token and the user id are all reset, and the cached own
			// profile is emptied: id 0 and no first name.
			assertFalse(app.game.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN));
			PrivateAccountSettings account = app.game.serviceLocator.preferences.settings.userAccount;
			assertEquals("", account.getString(PrivateAccountSettings.AccountStringKey.FMA_AUTH_TOKEN));
			assertEquals(0, account.getInt(PrivateAccountSettings.AccountIntKey.USER_ID));
			assertEquals(0, app.game.serviceLocator.messageCache.ownProfile.id);
			assertNull(app.game.serviceLocator.messageCache.ownProfile.firstName);
			// Opening the drawer now shows the guest header.
			app.swipe(5, 960, 800, 960);
			app.get("Not Signed In");
			app.get("Sign up or log in");
		} finally {
			app.stop();
		}
	}

	@Test
	public void privateTurnsTheAccountPrivateAndShowsTheIcon() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			SettingsScreenTest.openSettings(app);
			app.tap("Account");
			ToggleButton.Toggle toggle = ((ToggleButton) app.get("Private").b_3).toggle;
			app.tap("Private");
			// Being checked is not enough on its own; the wait also needs isPending to be false.
			app.until(() -> toggle.checked && !toggle.isPending(), 10000);
			// The server's record holds the change.
			assertEquals(1, Phone.serverProfile(app).getJSONObject("user").getInt("private"));
			// The lock icon left of the bell leads back to these settings.
			app.back();
			app.tapAt(990, 1845);
			assertEquals(Screen.SETTINGS__ACCOUNT, app.game.navigator.currentScreen);
		} finally {
			app.stop();
		}
	}

	@Test
	public void aFailedChangeTurnsTheToggleBack() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			SettingsScreenTest.openSettings(app);
			app.tap("Account");
			ToggleButton.Toggle toggle = ((ToggleButton) app.get("Private").b_3).toggle;
			// With the server stopped, the request the tap makes cannot succeed.
			app.server.stop();
			app.tap("Private");
			app.until(() -> !toggle.isPending(), 10000);
			// Once nothing is pending, the toggle is back to unchecked.
			assertFalse(toggle.checked);
		} finally {
			app.stop();
		}
	}
}
