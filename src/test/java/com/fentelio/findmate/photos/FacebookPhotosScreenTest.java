package com.fentelio.findmate.photos;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.onboarding.Phone;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: the Facebook photos screen lists the "Profile Pictures" album; the selected photos are imported to the profile. */
@RunWith(RobolectricTestRunner.class)
public class FacebookPhotosScreenTest {
	@Test
	public void selectedPhotosAreImported() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			String photos = app.server.baseUrl() + "photos/";
			// The phone's Facebook user, signed in before, shares one album of two photos.
			Phone.context().getSharedPreferences(".facebookSessionData", 0).edit().putLong("id", 123456789L).putString("token", "fb:123456789")
					.putString("graph me/albums", "{\"data\": [{\"name\": \"Cover Photos\", \"id\": 7}, {\"name\": \"Profile Pictures\", \"id\": 8}]}")
					.putString("graph 8/photos", "{\"data\": [{\"id\": 81, \"source\": \"" + photos + "2/large\", \"width\": 96, \"height\": 96},"
							+ " {\"id\": 82, \"source\": \"" + photos + "3/large\", \"width\": 96, \"height\": 96}]}").commit();
			// Nothing in the app opens the screen: the test asks the navigator, as a menu would.
			Gdx.app.a(() -> app.game.navigator.navigateTo(Screen.PROFILE__PHOTOS__FACEBOOK));
			app.until(() -> app.screen().contains("AvatarImage"), 10000);
			app.idle(1000);
			app.tapAt(270, 1550);
			app.tapAt(810, 1550);
			app.tap("Upload Selection");
			app.until(() -> app.screen().split("\"Uploaded and approved.\"").length == 3, 10000);
			assertEquals(3, Phone.serverProfile(app).getJSONObject("images").getJSONArray("approved").length());
		} finally {
			app.stop();
		}
	}
}
