/*
 * Drives the profile editor end to end against the test server. edit() signs a user in, opens the
 * section's editor from the side menu and empties its field. Each test then checks what tapping
 * Save does and reads the server profile back to see what was stored. The field is emptied with
 * the text view's selectAll followed by an empty type, the single edit a user makes.
 */
package com.fentelio.findmate.chat.dialog.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.onboarding.Phone;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.text.wrap.input.TextWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A profile text edited from the hub is saved on the server and shown; an empty one can't be saved; a refused one can be fixed. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileFieldScreenTest {
	@Test
	public void newHeadlineIsSavedAndShownOnTheHub() throws Exception {
		AppDriver app = edit("Headline", "Coffee lover");
		try {
			TextButton save = (TextButton) app.get("Save Changes").b_3;
			assertTrue("an empty headline can be saved", save.r());
			// Tapping Save on the emptied field leaves the editor open: its title is still found
			// on the next line.
			app.tap(save);
			app.get("Change your headline");
			app.tap("Please enter a headline...");
			app.type("Hiking fan");
			app.tap("Save Changes");
			app.until(() -> app.find("\"Hiking fan\"") != null, 10000);
			// The new headline must be both shown on the hub and stored by the server.
			assertEquals("Hiking fan", Phone.serverProfile(app).getJSONObject("user").getString("headline"));
		} finally {
			app.stop();
		}
	}

	@Test
	public void refusedNameShowsWhyAndGivesTheFormBack() throws Exception {
		AppDriver app = edit("Display Name", "Ann");
		try {
			// Three spaces count as blank. The save is refused with a message, the form comes
			// back, and after Cancel the server still holds the old name.
			app.type("   ");
			app.tap("Save Changes");
			app.waitFor("Please enter a display name.");
			app.settle("Change your display name");
			app.tap("Cancel");
			app.until(() -> app.find("Change your display name") == null, 5000);
			// The display name is stored under the server's slug field.
			assertEquals("Ann", Phone.serverProfile(app).getJSONObject("user").getString("slug"));
		} finally {
			app.stop();
		}
	}

	/** Opens the hub's editor of this section and empties its field as the user does (select all, delete). */
	private static AppDriver edit(String section, String text) throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		// The top bar's menu icon, as in HomeScreenTest.tapMenuIcon.
		app.tapAt(90, 1845);
		app.tap("My Profile");
		app.tap(app.settle(section));
		app.tap(app.settle(text));
		((TextWrapper) app.game.listener).editor.view.selectAll();
		app.type("");
		return app;
	}
}
