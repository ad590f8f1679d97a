/*
 * Gives a user one approved, one pending and one rejected photo before signing in, then checks
 * each tab's count. With auto approval off, both uploads stay pending, and moderate rejects one of
 * them. The approved one is the seeded photo.
 */
package com.fentelio.findmate.photos;

import android.graphics.Color;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.onboarding.Phone;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's photo count opens the own photos, counted by status on the tabs. */
@RunWith(RobolectricTestRunner.class)
public class YourPhotosScreenTest {
	@Test
	public void photosAreSortedByStatus() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			// Turned off before the uploads, so they arrive pending.
			app.server.autoApprove = false;
			// The token for user 1, used through Phone.serverCall outside the app.
			String ann = app.server.actAs(1);
			upload(app, ann, Color.BLUE);
			long rejected = upload(app, ann, Color.GREEN);
			app.server.moderate(rejected, false, "Your photo must show your face.");
			// Sign-in comes after the server changes, so the app loads the final state.
			app.signIn("ann");
			app.tapAt(90, 1845);
			app.tap("My Profile");
			app.tap(app.settle("1 Photo"));
			app.settle("Your Photos");
			app.get("Approved (1)");
			app.get("Pending (1)");
			app.get("Rejected (1)");
		} finally {
			app.stop();
		}
	}

	private static long upload(AppDriver app, String token, int color) throws Exception {
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		Phone.writeImage(photo, 600, 800, color);
		// The upload's imageId is the id that moderate takes.
		return Phone.serverCall(app, token, "profile/photoUpload", photo.toByteArray()).getLong("imageId");
	}
}
