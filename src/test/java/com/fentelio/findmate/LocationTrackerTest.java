/*
 * Checks the own-location page against the device's location permission. With both location
 * permissions denied, it asks for the city by name. Once coarse location is granted and a
 * network-provider fix exists, it proposes that fix's city. Runs signed in against the in-process
 * server.
 */
package com.fentelio.findmate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The own location page asks the device for a fix (LocationTracker), or for the city when location is denied. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
	@Test
	public void aDeniedPermissionAsksForTheCityAndAFixOffersItsCity() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// Denied before the app starts, so the first visit to the page sees no location
		// permission.
		shadowOf(application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			openLocationPage(app);
			app.waitFor("Please type your city name, and select the option when it shows.");
			app.back();

			// Granted only after leaving the page, so the next visit takes the permitted path.
			shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(48.85);
			fix.setLongitude(2.35);
			// Stored as the network provider's last known location; no location updates are sent.
			shadowOf(application.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
			// Taps the location row again from the page that back() returned to, without the menu
			// steps.
			app.tap("Lyon, France.");
			app.waitFor("Is this where you live?");
			app.waitFor("Paris");
		} finally {
			app.stop();
		}
	}

	/** My Profile, then its Location row. */
	private static void openLocationPage(AppDriver app) {
		app.tapAt(90, 1845); // the menu icon
		app.tap("My Profile");
		// A slow drag toward larger stage y (upward on screen), so the location row comes on
		// screen before it is tapped.
		app.drag(540, 300, 540, 1300, null);
		app.tap("Lyon, France.");
		// Fails here, on the screen reached, before any test waits for the page's text.
		assertEquals(Screen.PROFILE__LOCATION, app.game.navigator.currentScreen);
	}
}
