/*
 * Signs in through openHub and checks the user's own profile hub: that its rows are centred, that
 * the headline editor opens and can be cancelled, and that an answer picked for a question shows
 * beside it and reaches the server's profile.
 */
package com.fentelio.findmate.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.onboarding.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The own profile hub shows what the server holds and opens its editors; an answer picked in Q & A is saved and shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {
	@Test
	public void hubShowsTheProfileAndOpensTheHeadlineEditor() throws Exception {
		AppDriver app = openHub();
		try {
			float[] name = AppDriver.bounds(app.get("Ann"));
			// 540 is half of the 1080-unit width; the centre may be up to 1 unit off.
			assertEquals("the hub's rows stand centred", 540, name[0] + name[2] / 2, 1);
			app.get("\"Coffee lover\"");
			app.get("May 12th, 2002 (24 years old)");
			app.tap("Headline");
			app.settle("Change your headline");
			app.get("Coffee lover");
			// "Coffee lover" has 12 characters, and 60 - 12 = 48.
			app.get("48 of 60 characters remaining");
			app.tap("Cancel");
			app.until(() -> app.find("Change your headline") == null, 5000);
		} finally {
			app.stop();
		}
	}

	@Test
	public void pickedAnswerShowsAfterTheReload() throws Exception {
		AppDriver app = openHub();
		try {
			// A long drag up the screen scrolls the page so that the questions come into view.
			app.drag(540, 150, 540, 1750, null);
			float[] question = AppDriver.bounds(app.get("Do you drink?"));
			// x 800 lies to the right of the question, on its row.
			app.tapAt(800, question[1] + question[3] / 2);
			app.settle("Socially");
			app.tap("Socially");
			app.until(() -> "Socially".equals(answerBeside(app, "Do you drink?")), 10000);
			assertTrue(Phone.serverProfile(app).getJSONArray("answers").toString().contains("{\"questionId\":2,\"answerId\":22}"));
		} finally {
			app.stop();
		}
	}

	private static AppDriver openHub() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		app.tapAt(90, 1845);
		app.tap("My Profile");
		app.settle("Your Profile");
		return app;
	}

	/** The text shown right of the question, on its line. */
	private static String answerBeside(AppDriver app, String question) {
		float[] q = AppDriver.bounds(app.get(question));
		for (String line : app.screen().split("\n")) {
			// The rounded y goes into the pattern: a question whose bounds start at y 612.4
			// matches lines that contain ",612 ". The answer is the text between that line's first
			// and last quotes.
			if (line.contains(String.format(",%.0f ", q[1])) && !line.contains(question) && line.contains("\"")) return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
		}
		return null;
	}
}
