package com.fentelio.findmate.ui.about;

import static org.junit.Assert.assertNull;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.screens2.SettingsScreenTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taps low on the About page, left and right in turn six times, unlock the logo, which opens the Pine credits. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
	private static final float LEFT = 270, RIGHT = 810, LOW = 200;

	@Test
	public void alternatingTapsThenTheLogoOpenTheCredits() throws Exception {
		AppDriver app = open();
		try {
			for (int i = 0; i < 3; i++) {
				app.tapAt(LEFT, LOW);
				app.tapAt(RIGHT, LOW);
			}
			app.tapAt(540, 1300);
			app.waitFor("Pine & Findmate app by RT");
		} finally {
			app.stop();
		}
	}

	@Test
	public void aWrongSideTapStartsTheSequenceOver() throws Exception {
		AppDriver app = open();
		try {
			for (float x : new float[] {LEFT, RIGHT, LEFT, RIGHT, LEFT, LEFT, RIGHT}) app.tapAt(x, LOW);
			app.tapAt(540, 1300);
			app.idle(2000);
			assertNull(app.find("Pine & Findmate app by RT"));
		} finally {
			app.stop();
		}
	}

	private static AppDriver open() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		SettingsScreenTest.openSettings(app);
		app.tap("About");
		app.settle("About Findmate");
		return app;
	}
}
