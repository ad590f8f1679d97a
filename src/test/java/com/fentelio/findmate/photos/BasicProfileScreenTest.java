/*
 * Changes the signed-in user's date of birth and seeking choice on the basic details screen, then
 * checks both the profile view and the server. The screen is reached through a tap at a fixed
 * point followed by menu labels. The server side is read with Phone.serverProfile, apart from the
 * app's cache.
 */
package com.fentelio.findmate.photos;

import static org.junit.Assert.assertEquals;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.onboarding.Phone;
import com.fentelio.findmate.screen.ScreenManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the profile: "Basic Profile Details" shows the saved details; changed ones are saved and the profile shows them. */
@RunWith(RobolectricTestRunner.class)
public class BasicProfileScreenTest {
	@Test
	public void changedDetailsAreSavedFromTheProfile() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			app.tapAt(90, 1845);
			app.tap("My Profile");
			app.tap("Basics");
			app.settle("Basic Profile Details");
			// Checks that the saved month is shown before the day is changed from 12 to 14.
			app.get("May");
			app.tap("12");
			app.tap("14");
			app.tap("Girls");
			app.tap("Submit Details");
			app.waitFor("Your basic details have been updated.");
			app.until(() -> app.game.navigator.currentScreen == ScreenManager.Screen.PROFILE, 5000);
			// The opening quote anchors the match to a label that starts with this text, whatever
			// year follows.
			app.until(() -> app.screen().contains("\"May 14th, "), 5000);
			JSONObject profile = Phone.serverProfile(app);
			assertEquals(14, profile.getJSONObject("meta").getJSONObject("dateOfBirth").getInt("day"));
			// Picking Girls must be stored on the server as seeking 2.
			assertEquals(2, profile.getJSONObject("user").getInt("seeking"));
		} finally {
			app.stop();
		}
	}
}
