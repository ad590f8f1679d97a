package com.fentelio.findmate.screens.interests;

import com.fentelio.findmate.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterestsScreenTest {
	@Test
	public void explore() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.post(2, "api/interact/interest", "{\"userId\":10}");
			app.post(10, "api/interact/interest", "{\"userId\":2}");
			app.post(10, "api/interact/interest", "{\"userId\":3}");
			app.post(4, "api/interact/interest", "{\"userId\":10}");
			app.signIn("jack");
			app.idle(2000);
			app.tapAt(90, 1845);
			app.tap("Interests");
			app.idle(2000);
			System.out.println(app.screen());
			app.tap("Interested in Me");
			System.out.println(app.screen());
			app.tap("Matches");
			System.out.println(app.screen());
		} finally {
			app.stop();
		}
	}
}
