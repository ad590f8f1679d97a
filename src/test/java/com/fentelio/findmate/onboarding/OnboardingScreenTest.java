/*
 * Drives a brand-new account through every onboarding step and then checks that the server profile
 * holds every value. The steps are location (first by GPS fix, then by typed search), phone number
 * through the AccountKitActivity, display name, basic details with the date and range pickers, and
 * two gallery photos. Phone sets up permissions, location and gallery contents before the screens
 * that need them. app.finish answers a launched activity by acting on its views in a lambda.
 * chooserFits() checks that each open date chooser stays inside the 1080-wide screen.
 */
package com.fentelio.findmate.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.badlogic.gdx.f.a.b_2;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.chat.bubble.Chats;
import com.fentelio.findmate.chat.dialog.base.DatePicker;
import com.fentelio.findmate.citysearch.ChoiceWidget;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.text.wrap.input.TextWrapper;
import com.zhihu.matisse.ui.MatisseActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In onboarding: a new account (Facebook sign-in) is taken through every step with real input and lands on
 * search, and the server holds what was entered; an empty name keeps "Submit" disabled, an unset birth date is
 * highlighted and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingScreenTest {
	@Test
	public void newAccountGoesThroughEveryStepToSearch() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			// Permissions and the fix are set before sign-in, so the location step can read them.
			Phone.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			Phone.locatedAt(45.76, 4.84);
			app.tap("Log in with Facebook");
			app.waitFor("Thanks for joining Findmate! Before you begin, we need to know a few things about you so we can verify your account.");
			// Every step of the plan must be listed on the intro screen.
			for (String step : new String[] {"Location", "Phone Number Verification", "Display Name", "Basic Details", "Profile Photo"}) {
				assertNotNull(step, app.waitFor(step));
			}
			app.settle("Get Started");
			app.tap("Get Started");

			// Location: the GPS fix gives Lyon; "No" twice leads to the typed search.
			app.settle("Is this where you live?");
			app.get("Lyon");
			app.get("France");
			// The bars and accents above and below the step (behind the step rows) end at the screen's right edge.
			com.badlogic.gdx.f.a.e wizard = app.get("Location").b_3.b_3;
			// Every child's right edge (x plus width) must be at or before 1080.
			for (int i = 0; i < wizard.t.b; i++) {
				float[] b = AppDriver.bounds(wizard.t.a(i));
				assertTrue(app.screen(), b[0] + b[2] <= 1080);
			}
			app.tap("No");
			app.settle("Do you live in one of these areas?");
			app.get("Villeurbanne");
			app.tap("No");
			app.waitFor("Please type your city name, and select the option when it shows.");
			// Confirm waits for a suggestion to be chosen.
			app.tap("Type City Name...");
			app.type("Berl");
			TextButton confirm = (TextButton) app.get("Confirm").b_3;
			assertTrue("a typed name can be confirmed", confirm.r());
			app.tap(app.waitFor("Berlin"));
			assertFalse(confirm.r());
			// The picked name deleted in one edit (select all, delete) empties the field, and Confirm waits again.
			app.tap("Berlin");
			((TextWrapper) app.game.listener).editor.view.selectAll();
			app.type("");
			app.get("Type City Name...");
			assertTrue(confirm.r());
			// The search is typed and picked again, so Confirm sends Berlin, which the server
			// check at the end expects.
			app.type("Berl");
			app.tap(app.waitFor("Berlin"));
			assertFalse(confirm.r());
			app.tap("Confirm");
			app.waitFor("Your location has been updated.");

			// Phone number: Account Kit hands back the number the user typed.
			app.finish(AccountKitActivity.class, kit -> {
						// In the activity's content view, the first child holds the number field
						// at index 0 and the submit view at index 1.
						ViewGroup form = (ViewGroup) ((ViewGroup) kit.findViewById(android.R.id.content)).getChildAt(0);
						((EditText) form.getChildAt(0)).setText("+33 6 12 34 56 78");
						form.getChildAt(1).performClick();
					});
			app.waitFor("Your phone number has been verified.");

			// Display name: Submit stays disabled while the name is empty or blank.
			app.settle("15 of 15 characters remaining");
			TextButton submit = (TextButton) app.get("Submit Display Name").b_3;
			assertTrue("an empty name can be submitted", submit.r());
			app.type("Anna");
			assertFalse(submit.r());
			app.tap("Submit Display Name");
			app.waitFor("Your display name has been updated.");

			// Basic details: submitted unset, each date box is highlighted and nothing is sent.
			app.settle("Submit Details");
			app.tap("Submit Details");
			// All three missing parts are listed, separated by newlines.
			app.get("Please complete the following details;\nYour date of birth\nYour gender\nThe gender you are seeking");
			DatePicker date = (DatePicker) app.get("Day").b_3.b_3;
			// The picker's centre (x plus half its width) must be within 1 of 540, half of 1080.
			assertEquals("the date picker stands centred", 540, AppDriver.bounds(date)[0] + AppDriver.bounds(date)[2] / 2, 1);
			assertTrue(date.yearBox.highlighted && date.monthBox.highlighted && date.dayBox.highlighted);
			// Once the app is quiet, the server still has no birth date, which shows nothing was
			// sent.
			app.quiet();
			assertTrue(Phone.serverProfile(app).getJSONObject("meta").isNull("dateOfBirth"));
			app.waitFor("Submit Details");
			app.tap("Year");
			chooserFits(app);
			// The year takes two taps: its decade, then the year.
			app.tap("1990s");
			app.tap("1994");
			app.tap("Month");
			chooserFits(app);
			app.tap("May");
			app.tap("Day");
			chooserFits(app);
			app.tap("12");
			// Choosing the day clears its highlight.
			assertFalse(date.dayBox.highlighted);
			app.tap("Female");
			app.tap("Guys");
			// The lower age handle is dragged until 25 shows and the upper one until 35, giving
			// the 25-35 range checked at the end.
			app.dragUntil("18", 10, 0, () -> app.find("25") != null);
			app.dragUntil("30", 10, 0, () -> app.find("35") != null);
			app.tap("Submit Details");
			app.waitFor("Your basic details have been updated.");

			// Profile photo: two images chosen in the gallery are uploaded and approved.
			Phone.galleryHolds(Color.RED, Color.GREEN);
			app.settle("Gallery");
			app.tap("Gallery");
			app.finish(MatisseActivity.class, gallery -> {
						ViewGroup picker = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
						((ListView) picker.getChildAt(0)).setItemChecked(0, true);
						((ListView) picker.getChildAt(0)).setItemChecked(1, true);
						picker.getChildAt(1).performClick();
					});
			app.settle("Upload Selection (2)");
			app.tap("Upload Selection (2)");
			app.waitFor("All photos approved.");
			app.until(() -> app.game.navigator.currentScreen == ScreenManager.Screen.SEARCH, 10000);

			JSONObject profile = Phone.serverProfile(app);
			JSONObject user = profile.getJSONObject("user"), birth = profile.getJSONObject("meta").getJSONObject("dateOfBirth");
			assertEquals("Anna", user.getString("slug"));
			assertEquals(1, user.getInt("phoneNumberVerified"));
			// The birth date is joined as year-month-day without padding, giving 1994-5-12.
			assertEquals("1994-5-12", birth.getInt("year") + "-" + birth.getInt("month") + "-" + birth.getInt("day"));
			// Expected: gender 2, seeking 1, then the 25-35 range from the drags, joined with
			// spaces.
			assertEquals("2 1 25 35", user.getInt("gender") + " " + user.getInt("seeking") + " " + user.getInt("ageFrom") + " " + user.getInt("ageTo"));
			assertEquals("Berlin", profile.getJSONObject("city").getString("cityName"));
			assertEquals(2, profile.getJSONObject("images").getJSONArray("approved").length());
		} finally {
			app.stop();
		}
	}

	/** The open date chooser ends inside the screen. */
	private static void chooserFits(AppDriver app) {
		// Chats.find locates the ChoiceWidget among the stage's actors. Each part's left edge must
		// be at least 0 and its right edge at most 1080.
		for (b_2 part : ((com.badlogic.gdx.f.a.e) Chats.find(app.game.stage.d, ChoiceWidget.class)).t) {
			float[] b = AppDriver.bounds(part);
			assertTrue(app.screen(), b[0] >= 0 && b[0] + b[2] <= 1080);
		}
	}
}
