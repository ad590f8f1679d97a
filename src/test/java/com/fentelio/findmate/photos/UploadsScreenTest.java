/*
 * Takes a photo through a camera activity installed on the simulated phone and uploads it from the
 * uploads screen. The app's capture intent is answered by hand. The test writes a JPEG to the
 * EXTRA_OUTPUT uri the intent carries, then replies RESULT_OK with no data. Tapping the card off
 * and on checks that the upload button hides and returns, and the server's approved count is
 * checked last.
 */
package com.fentelio.findmate.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.onboarding.Phone;
import com.fentelio.findmate.scene.page.PageScene;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * From the profile: "Profile Photo Uploads" takes a photo with the phone's camera; a card tapped off leaves only
 * "Back To Upload Options"; the selected photo is uploaded and its approval comes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadsScreenTest {
	@Test
	public void photoFromTheCameraIsUploadedAndApproved() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			Phone.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			Phone.hasCamera();
			app.tapAt(90, 1845);
			app.tap("My Profile");
			app.tap("1 Photo");
			app.settle("Approved (1)");
			// A fixed tap point, which must open the upload screen checked next.
			app.tapAt(945, 135);
			app.settle("Profile Photo Uploads");
			app.tap("Take Photo");

			// The camera app writes the photo where the app asked, and answers RESULT_OK without data.
			ShadowActivity.IntentForResult shot = app.startedForResult(intent -> MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()));
			Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Opens the app's uri for writing through the content resolver, so the image lands
			// wherever that uri points; writeImage closes the stream.
			Phone.writeImage(new FileOutputStream(Phone.context().getContentResolver().openFileDescriptor(output, "w").getFileDescriptor()), 640, 480, Color.BLUE);
			app.reply(shot, Activity.RESULT_OK, null);
			app.settle("Upload Selection (1)");
			// The card is found by its class, the first match in a depth-first walk from the stage
			// root.
			b_2 card = card(app.game.stage.d);
			app.tap(card);
			app.settle("Back To Upload Options");
			assertNull(app.find("Upload Selection (1)"));
			// Tapping the same card again selects it back, and the upload button returns.
			app.tap(card);
			app.settle("Upload Selection (1)");
			app.tap("Upload Selection (1)");
			app.waitFor("Photo approved.");
			// Two approved: the seeded photo plus the new one.
			assertEquals(2, Phone.serverProfile(app).getJSONObject("images").getJSONArray("approved").length());
		} finally {
			app.stop();
		}
	}

	/** The first photo card shown. */
	private static b_2 card(b_2 actor) {
		// Matches any class nested in PageScene by the $ that follows its name.
		if (actor.getClass().getName().startsWith(PageScene.class.getName() + "$")) return actor;
		// Depth first: returns the first match in child order, or null when the tree holds none.
		for (int i = 0; actor instanceof e && i < ((e) actor).t.b; i++) {
			b_2 found = card(((e) actor).t.a(i));
			if (found != null) return found;
		}
		return null;
	}
}
