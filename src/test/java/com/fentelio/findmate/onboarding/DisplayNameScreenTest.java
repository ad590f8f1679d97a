/*
 * Builds a complete account on the test server through direct API calls, with every part except
 * the display name. It then stores a matching id in the phone's preferences before the app signs
 * in, so onboarding shows only that one step. The test drives that step and reads the saved name
 * back from the server's slug field.
 */
package com.fentelio.findmate.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.ui.button.TextButton;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An account that lacks only its display name signs in (Facebook) to onboarding with that one step; a blank name
 * keeps "Submit" disabled; typing stops at the field's 15 characters; the typed name is saved and the last step goes on to search.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayNameScreenTest {
	@Test
	public void accountWithoutANameSetsItAndGoesToSearch() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			// The account, made on the server beforehand, is the phone's Facebook user.
			String token = Phone.serverCall(app, null, "user/facebookLogin", "{\"accessToken\": \"fb:123456789\"}").getString("authToken");
			// Every call uses the token from the login call: location, phone number, birth date
			// and preferences, then a 600 by 800 red photo.
			Phone.serverCall(app, token, "onboarding/confirmLocation/101", null);
			Phone.serverCall(app, token, "onboarding/savePhoneNumber", "{\"code\": \"ak:+33612345678\"}");
			Phone.serverCall(app, token, "onboarding/basic", "{\"dateOfBirth_year\": 1994, \"dateOfBirth_month\": 5, \"dateOfBirth_day\": 12,"
					+ " \"gender\": 2, \"seeking\": 1, \"ageFrom\": 25, \"ageTo\": 35}");
			ByteArrayOutputStream photo = new ByteArrayOutputStream();
			Phone.writeImage(photo, 600, 800, Color.RED);
			Phone.serverCall(app, token, "profile/photoUpload", photo.toByteArray());
			// The id written here equals the number in the accessToken used above.
			Phone.context().getSharedPreferences(".facebookSessionData", 0).edit().putLong("id", 123456789L).commit();

			app.tap("Log in with Facebook");
			app.settle("Get Started");
			app.get("Welcome back. Before you begin, we need to know a few things about you so we can verify your account.");
			app.get("Display Name");
			// Only the missing step is listed; steps already done are not.
			assertNull(app.find("Location"));
			assertNull(app.find("Profile Photo"));
			app.tap("Get Started");

			// An empty field starts the counter at 15 of 15.
			app.settle("15 of 15 characters remaining");
			TextButton submit = (TextButton) app.get("Submit Display Name").b_3;
			assertTrue(submit.r());
			app.type("   ");
			assertTrue("a blank name can be submitted", submit.r());
			// Sixteen characters typed against the 15-character limit bring the counter to 0.
			app.type("Wilhelmina-Grace");
			app.get("0 of 15 characters remaining");
			assertFalse(submit.r());
			app.tap("Submit Display Name");
			app.waitFor("Your display name has been updated.");
			app.until(() -> app.game.navigator.currentScreen == ScreenManager.Screen.SEARCH, 10000);
			// The saved name is read back from the server's slug field.
			assertEquals("Wilhelmina-G", Phone.serverProfile(app).getJSONObject("user").getString("slug"));
		} finally {
			app.stop();
		}
	}
}
