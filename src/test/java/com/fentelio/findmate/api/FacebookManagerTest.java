/*
 * Signs a new user in through the Facebook button of the log-in popup, reached from the side menu.
 * It then checks the result: the onboarding screen, the popup closed, both the logged-in and
 * Facebook flags set on the session's account, and phone verification shown as the next step.
 */
package com.fentelio.findmate.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.settings.model.UserAccountSettings.AccountKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in with Facebook from the log-in popup (the side menu's "Sign up or log in"). */
@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
	@Test
	public void aNewFacebookUserIsSignedInAndAskedToCompleteTheProfile() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			// A swipe from the left edge, x 5 to 800 at height 960, opens the side menu that holds
			// Sign up or log in.
			app.swipe(5, 960, 800, 960);
			app.tap("Sign up or log in");
			app.tap(app.waitFor("Log in with Facebook")); // the log-in popup's button
			app.until(() -> app.game.navigator.currentScreen == Screen.ONBOARDING, 10000);
			// A second of idle lets the popup finish closing before its shown flag is checked.
			app.idle(1000);
			assertFalse("the log-in popup is still open", app.game.cardsView.getAboutDialog().shown);
			UserAccountSettings account = app.game.serviceLocator.preferences.session.userAccount;
			assertTrue(account.getBoolean(AccountKey.LOGGED_IN));
			assertTrue(account.getBoolean(AccountKey.ACCOUNT_IS_FACEBOOK));
			app.waitFor("Phone Number Verification");
		} finally {
			app.stop();
		}
	}
}
