/*
 * Tests the side menu: it opens from the menu icon or a left-edge swipe, and it shuts after an
 * item is tapped. It also tests the back key on the welcome and search screens. topBar.isAtStart()
 * is read as "menu shut" throughout, and the launcher activity's isFinishing() shows whether back
 * left the app.
 */
package com.fentelio.findmate.citysearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu (the top bar's menu icon or a left-edge swipe), its pages, and the back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/** The top bar's menu icon (x 63-117; the back arrow on a page under another), inside the left-edge swipe strip. */
	static void tapMenuIcon(AppDriver app) {
		app.tapAt(90, 1845);
	}

	@Test
	public void theMenuIconOpensTheSignedInMenuAndEachItemOpensItsPage() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			tapMenuIcon(app);
			assertFalse("the menu icon left the side menu shut", app.game.topBar.isAtStart());
			app.get("Ann");
			app.get("profile: 55%"); // the profile meter under the header
			// An item's label runs from beside its icon to the item's right edge, inside the screen.
			float[] text = AppDriver.bounds(app.get("Messages")), item = AppDriver.bounds(app.get("Messages").b_3);
			// The item's right edge (x plus width) and the label's right edge must agree within 1
			// pixel; app.screen() is the failure message.
			assertEquals(app.screen(), item[0] + item[2], text[0] + text[2], 1);
			// The label must start right of 0 and end at or before 1080, the screen's right edge.
			assertTrue(text[0] > 0 && text[0] + text[2] <= 1080);
			Object[][] pages = {{"Messages", Screen.CHATLIST}, {"Interests", Screen.INTERESTS}, {"Favorites", Screen.FAVORITES},
					{"Views", Screen.VIEWS}, {"My Profile", Screen.PROFILE}, {"Search", Screen.SEARCH}};
			// Each item shuts the menu, so the icon is tapped again whenever the menu is shut.
			for (Object[] page : pages) {
				if (app.game.topBar.isAtStart()) tapMenuIcon(app);
				app.tap((String) page[0]);
				assertEquals(page[1], app.game.navigator.currentScreen);
				assertTrue(page[0] + " left the menu open", app.game.topBar.isAtStart());
			}
			tapMenuIcon(app);
			float[] label = AppDriver.bounds(app.get("Settings"));
			// The gear has no text to find, so the tap lands 50 px right of the label's end, at
			// its vertical middle.
			app.tapAt(label[0] + label[2] + 50, label[1] + label[3] / 2); // the gear beside "Settings"
			assertEquals(Screen.SETTINGS, app.game.navigator.currentScreen);
			app.tap("Notifications");
			tapMenuIcon(app); // on a page under another it is the back arrow
			// The back arrow returns from Notifications to its parent, Settings.
			assertEquals(Screen.SETTINGS, app.game.navigator.currentScreen);
		} finally {
			app.stop();
		}
	}

	@Test
	public void aSignedOutSwipeShowsSearchAndSignUpAndBackClosesTheMenuFirst() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.swipe(5, 960, 800, 960);
			assertNotNull(app.find("Sign up or log in"));
			assertNull(app.find("My Profile"));
			// With the menu open, back shuts it, stays on the welcome screen and leaves the
			// activity running.
			app.back();
			assertTrue(app.game.topBar.isAtStart());
			assertEquals(Screen.WELCOME_NOT_SIGNED_IN, app.game.navigator.currentScreen);
			assertFalse(app.launcher.get().isFinishing());
		} finally {
			app.stop();
		}
	}

	@Test
	public void onSearchASecondBackWithinTwoSecondsExitsAndOneAfterThemDoesNot() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			app.until(() -> app.game.navigator.currentScreen == Screen.SEARCH, 10000);
			app.back();
			// 2 s pass between the first two presses, so the second one counts as a new first
			// press.
			app.idle(2000);
			app.back();
			assertFalse("two backs 3 s apart exit", app.launcher.get().isFinishing());
			// This press comes right after the previous one, so the activity finishes.
			app.back();
			assertTrue("two quick backs on Search don't exit", app.launcher.get().isFinishing());
		} finally {
			app.stop();
		}
	}
}
