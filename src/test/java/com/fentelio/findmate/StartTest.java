/*
 * Checks where the app lands after a start. A fresh install reaches the welcome screen with its
 * main texts inside the 1080 by 1920 screen. A signed-in user with a complete profile reaches
 * search again after a restart.
 */
package com.fentelio.findmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.fentelio.findmate.screen.ScreenManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh install starts from SplashActivity to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void freshInstallStartsAtTheWelcomeScreen() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			assertTrue("the splash is still open", app.splash.get().isFinishing());
			assertEquals(View.VISIBLE, app.rootLayout().getVisibility());
			assertEquals(ScreenManager.Screen.WELCOME_NOT_SIGNED_IN, app.game.navigator.currentScreen);
			for (String words : new String[] {"Findmate", "Log in with Facebook", "Username | Email | Phone Number", "Look Around First"}) {
				float[] b = AppDriver.bounds(app.get(words));
				// bounds gives x, y, width and height. Each text needs a positive size and must
				// end within 1080 by 1920; a text at x 900 with width 200 fails, because 1100
				// exceeds 1080.
				assertTrue(words + " is not inside the screen", b[0] >= 0 && b[1] >= 0 && b[2] > 0 && b[3] > 0 && b[0] + b[2] <= 1080 && b[1] + b[3] <= 1920);
			}
		} finally {
			app.stop();
		}
	}

	@Test
	public void restartedSignedInWithACompleteProfileItStartsAtSearch() throws Exception {
		// first stays unchanged for the lambda below, while app is reassigned by restart and is
		// the one the finally block stops.
		AppDriver first = AppDriver.startWithServer().signIn("ann"), app = first;
		try {
			// Waits for SEARCH in the first run, so the restart begins from a completed sign-in.
			first.until(() -> first.game.navigator.currentScreen == ScreenManager.Screen.SEARCH, 10000);
			app = first.restart();
			assertEquals(ScreenManager.Screen.SEARCH, app.game.navigator.currentScreen);
			app.tapAt(90, 1845); // the menu icon: the side menu's header shows the own profile
			app.get("Ann");
		} finally {
			app.stop();
		}
	}
}
