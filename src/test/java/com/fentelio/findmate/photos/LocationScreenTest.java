/*
 * Grants fine location, sets a GPS fix, then opens the location screen from the profile and
 * confirms the city it offers. The permission and the fix are in place before the screen opens.
 * The city name is then checked on the screen, on the profile and on the server.
 */
package com.fentelio.findmate.photos;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.onboarding.Phone;
import com.fentelio.findmate.screen.ScreenManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the profile: "Your Location" offers the city of the phone's GPS fix; "Yes" saves it and the profile shows it. */
@RunWith(RobolectricTestRunner.class)
public class LocationScreenTest {
	@Test
	public void cityOfTheGpsFixIsSavedFromTheProfile() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			Phone.grant(Manifest.permission.ACCESS_FINE_LOCATION);
			// These coordinates must resolve to Berlin, Germany, as the checks below require.
			Phone.locatedAt(52.51, 13.40);
			app.tapAt(90, 1845);
			app.tap("My Profile");
			// The drag brings the current city entry into view before it is tapped.
			app.swipe(540, 300, 540, 1300);
			app.tap("Lyon, France.");
			app.settle("Is this where you live?");
			app.get("Berlin");
			app.get("Germany");
			app.tap("Yes");
			app.waitFor("Your location has been updated.");
			app.until(() -> app.game.navigator.currentScreen == ScreenManager.Screen.PROFILE, 5000);
			// The surrounding quotes make the match cover the whole label.
			app.until(() -> app.screen().contains("\"Berlin, Germany.\""), 5000);
			assertEquals("Berlin", Phone.serverProfile(app).getJSONObject("city").getString("cityName"));
		} finally {
			app.stop();
		}
	}
}
