/*
 * Imports two album photos through the Facebook photos screen and checks that the server then
 * holds three approved images. The Facebook session and graph answers are written to the app's
 * shared preferences beforehand. The photo downloads are held and released once the page has
 * settled. The libGDX network backend is wrapped so that the import request blocks its sender
 * until answered. loaded walks the stage's actor tree to count the album photos that have finished
 * loading.
 */
package com.fentelio.findmate.photos;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.onboarding.Phone;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Facebook photos screen lists the "Profile Pictures" album; the selected photos are imported to the profile. */
@RunWith(RobolectricTestRunner.class)
public class FacebookPhotosScreenTest {
	@Test
	public void selectedPhotosAreImported() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			String photos = app.server.baseUrl() + "photos/";
			// The phone's Facebook user, signed in before, shares one album of two photos.
			Phone.context().getSharedPreferences(".facebookSessionData", 0).edit().putLong("id", 123456789L).putString("token", "fb:123456789")
					.putString("graph me/albums", "{\"data\": [{\"name\": \"Cover Photos\", \"id\": 7}, {\"name\": \"Profile Pictures\", \"id\": 8}]}")
					.putString("graph 8/photos", "{\"data\": [{\"id\": 81, \"source\": \"" + photos + "2/large\", \"width\": 96, \"height\": 96},"
							+ " {\"id\": 82, \"source\": \"" + photos + "3/large\", \"width\": 96, \"height\": 96}]}").commit();
			// The album's photos come once the page has faded in, as over a phone's network (a photo that comes while the
			// page fades in leaves the grid shifted up: the app lays the grid out again under the running move).
			List<Runnable> held = app.hold(url -> url.equals(photos + "2/large") || url.equals(photos + "3/large"));
			// Nothing in the app opens the screen: the test asks the navigator, as a menu would.
			Gdx.app.a(() -> app.game.navigator.navigateTo(Screen.PROFILE__PHOTOS__FACEBOOK));
			// Both downloads must be requested and held before the page is given a second to
			// settle.
			app.until(() -> held.size() == 2, 10000);
			app.idle(1000);
			app.release(held);
			// Counted from the stage root, both album photos must show loaded images.
			app.until(() -> loaded(app.game.stage.d) == 2, 10000);
			// The two taps hit the row at y 1550, at the centres of the left and right halves of a
			// 1080-wide screen (270 and 810).
			app.tapAt(270, 1550);
			app.tapAt(810, 1550);
			// The import is answered before the app's next frame, as by a server close by: its send waits for the answer.
			com.badlogic.gdx.n net = Gdx.f;
			Gdx.f = new com.badlogic.gdx.n() {
				public void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener) {
					// The latch starts at 1 only for a request matching the import path. A count
					// of 0 makes await return at once, so every other request passes through
					// unblocked.
					CountDownLatch answered = new CountDownLatch(request.b.endsWith("onboarding/facebookPhoto") ? 1 : 0);
					net.sendHttpRequest(request, new Net.HttpResponseListener() {
						// Each outcome reaches the app's listener first and only then releases the
						// wait, so the app has handled the answer before sendHttpRequest returns.
						public void handleHttpResponse(Net.HttpResponse response) { listener.handleHttpResponse(response); answered.countDown(); }
						public void failed(Throwable t) { listener.failed(t); answered.countDown(); }
						public void cancelled() { listener.cancelled(); answered.countDown(); }
					});
					try {
						// Waits at most 10 seconds. A timeout returns quietly, leaving the test to
						// fail on its later checks.
						answered.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException ex) {
						throw new IllegalStateException(ex);
					}
				}
				public void cancelHttpRequest(Net.HttpRequest request) { net.cancelHttpRequest(request); }
				public boolean openURI(String uri) { return net.openURI(uri); }
			};
			app.tap("Upload Selection");
			// Splitting on the quoted status gives n + 1 pieces for n occurrences, so 3 pieces
			// means two photos show it.
			app.until(() -> app.screen().split("\"Uploaded and approved.\"").length == 3, 10000);
			// Three approved: the user's seeded photo plus the two imported ones.
			assertEquals(3, Phone.serverProfile(app).getJSONObject("images").getJSONArray("approved").length());
		} finally {
			app.stop();
		}
	}

	/** How many of the album's photos (ids 81 and 82) show their image. */
	private static int loaded(b_2 actor) {
		if (actor instanceof AvatarImage) {
			AvatarImage photo = (AvatarImage) actor;
			// A photo counts only when it carries one of the album's ids and its load task has
			// finished.
			return (photo.getPhoto().fileId == 81 || photo.getPhoto().fileId == 82) && photo.getLoadTask().state == LoadTask.CountType.LOADED ? 1 : 0;
		}
		int count = 0;
		// Only group actors are descended into; any other actor without a photo counts 0.
		for (int i = 0; actor instanceof e && i < ((e) actor).t.b; i++) count += loaded(((e) actor).t.a(i));
		return count;
	}
}
