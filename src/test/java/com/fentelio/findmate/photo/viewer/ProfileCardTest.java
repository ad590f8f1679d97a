/*
 * End-to-end Robolectric tests drive the app through AppDriver against a stub server. Jack opens
 * another user's card from his search results, and the tests then check the card's text and photo,
 * the photo viewer, favorites by dragging, the report flow, the share intent, the options menu and
 * a card whose user is gone. The app field is shared by the helper methods. It is started either
 * by openFromSearch or directly by a test that must change server state first, and it is stopped
 * after each test.
 */
package com.fentelio.findmate.photo.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.chat.dialog.base.StatusScreen;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.photoloader.PhotoLoadTask;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another user's card, opened from Jack's search results (Hana of Villeurbanne first, then Ann of Lyon). */
@RunWith(RobolectricTestRunner.class)
public class ProfileCardTest {
	/**
	 * Null until a test or openFromSearch starts the app; stop() only acts when it is set.
	 */
	private AppDriver app;

	@After
	public void stop() {
		if (app != null) app.stop();
	}

	/** Opens Jack's search result of the user from this city (signing in first when the app is not started); returns the card. */
	private PhotoScreen openFromSearch(String city, String title) throws Exception {
		// Tests that must change server state before or right after signing in start the app
		// themselves, so this helper reuses it.
		if (app == null) app = AppDriver.startWithServer().signIn("jack");
		float[] label = AppDriver.bounds(app.waitFor(city));
		// Taps at the label's horizontal centre, 150 units past its y-plus-height edge, where the
		// result for that city is expected.
		app.tapAt(label[0] + label[2] / 2, label[1] + label[3] + 150);
		app.waitFor(title);
		// Waits up to ten seconds for the loading text to go, then lets the app run one more
		// second before the card is read.
		app.until(() -> app.find("Fetching Profile...") == null, 10000);
		app.idle(1000);
		return app.game.cardsView.getDetailPanel(false);
	}

	private int favorites() throws Exception {
		// Asks the server, as user 10, for the favorites list and counts its users.
		return new JSONObject(app.post(10, "api/index/favorite", "{}")).getJSONArray("users").length();
	}

	@Test
	public void searchResultShowsTheUserAndSwipesToTheNext() throws Exception {
		PhotoScreen card = openFromSearch("Villeurbanne", "24, Female");
		assertNotNull(app.find("Villeurbanne"));
		// A downward swipe reveals the lower part of the card with the user's own text.
		app.swipe(540, 300, 540, 1200);
		assertNotNull(app.find("Hana says..."));
		assertNotNull(app.find("Sourdough every Sunday."));
		PageItem photo = card.activeProfile.actions.items.a(0);
		PhotoLoadTask task = (PhotoLoadTask) photo.image.getLoadTask();
		assertEquals(1, card.activeProfile.actions.items.b);
		// Waits for the first photo's load task to finish, then checks that the photo came from
		// the stub server's photos path.
		app.until(() -> task.state == LoadTask.CountType.LOADED, 10000);
		assertTrue(task.photo.largeUrl, task.photo.largeUrl.startsWith(app.server.baseUrl() + "photos/"));
		assertEquals(96, task.photo.width);

		// A left-to-right swipe moves to the next search result, Ann.
		app.swipe(200, 300, 900, 300);
		app.waitFor("Ann");
		app.get("24, Female");
		// Ann lives in Lyon, as Jack does.
		app.get("In your city");
	}

	@Test
	public void photoViewerCountsAndSwipesThePhotos() throws Exception {
		app = AppDriver.startWithServer().signIn("jack");
		byte[] png = Files.readAllBytes(Paths.get("stubs/apiserver/photos/3.png"));
		// Two uploads as user 8 give her card three photos in all, as the counter below shows.
		app.post(8, "api/profile/photoUpload", png);
		app.post(8, "api/profile/photoUpload", png);
		PhotoScreen card = openFromSearch("Villeurbanne", "24, Female");
		app.tap(card.activeProfile.actions.items.a(0).image);
		// The counter sits at the top edge (beside the close button), the title at the bottom.
		assertTrue(AppDriver.bounds(app.get("Photo 1 of 3"))[1] > 1700);
		assertTrue(AppDriver.bounds(app.get("Hana's photos"))[1] < 220);
		// A right-to-left swipe shows the next photo.
		app.swipe(900, 600, 100, 600);
		app.get("Photo 2 of 3");
		// Two taps a second apart are two single taps; a quick double tap zooms the photo threefold.
		b_2 photo = app.game.stage.a(540, 960);
		app.tap(photo);
		app.tap(photo);
		// 1080 is the unzoomed width, checked within one unit.
		assertEquals("two taps a second apart zoomed the photo", 1080, AppDriver.bounds(photo)[2], 1);
		app.doubleTap(photo);
		assertEquals(3240, AppDriver.bounds(photo)[2], 1);
	}

	@Test
	public void draggingToTheStarAddsAFavoriteAndTheNextDragRemovesIt() throws Exception {
		PhotoScreen card = openFromSearch("Villeurbanne", "24, Female");
		float[] bubble = AppDriver.bounds(card.reactions.t.a(0));
		float x = bubble[0] + bubble[2] / 2, y = bubble[1] + bubble[3] / 2;
		// Released below the bubble, away from the heart, star and thumbs: nothing is sent.
		app.drag(x, y, x, y - 300, null);
		// The wait and quiet() let any request from the drag reach the server before the count.
		app.idle(2000);
		app.quiet();
		assertEquals(0, favorites());
		// The callback runs during the drag and checks that the hint is shown before release; the
		// current screen is the failure message.
		app.drag(x, y, x, 1900, () -> assertNotNull(app.screen(), app.find("Release to add Hana to your favorites.")));
		app.until(() -> card.activeProfile.currentPage.favorite, 10000);
		assertEquals(1, favorites());
		// The pause lets the first favorite settle before the second drag toggles it off.
		app.idle(2000);
		app.drag(x, y, x, 1900, () -> assertNotNull(app.screen(), app.find("Release to remove Hana from your favorites")));
		app.until(() -> !card.activeProfile.currentPage.favorite, 10000);
		assertEquals(0, favorites());
	}

	@Test
	public void reportWithAReasonAndTextReachesTheServer() throws Exception {
		PhotoScreen card = openFromSearch("Villeurbanne", "24, Female");
		app.swipe(540, 300, 540, 1200);
		app.tap("Report Hana");
		// Tapping the button while its countdown still shows must not move on.
		app.tap("OK, I UNDERSTAND (3)");
		assertNull("the warning is acknowledged before the countdown ends", app.find("Continue"));
		// After four seconds the countdown has ended and the label has lost its number.
		app.idle(4000);
		app.tap("OK, I UNDERSTAND");
		app.tap("Continue");
		// No reason picked yet: Continue does nothing.
		app.get("Why are you reporting Hana?");
		app.tap("Fake profile");
		app.tap("Continue");
		app.settle("Enter more details here...");
		Field backdrop = StatusScreen.class.getDeclaredField("backdrop");
		backdrop.setAccessible(true);
		assertEquals("the popup is fitted to the comment step once, not again each frame", 0, ((b_2) backdrop.get(card.reportScreen)).d_3.b);
		app.tap("Enter more details here...");
		app.type("Photos of a celebrity");
		app.tap("Submit Report");
		app.waitFor("Report Submitted");
		Map<String, Object> report = app.server.reports().get(0);
		// User 8 is Hana; reason 2 is the one chosen as "Fake profile".
		assertEquals(8, ((Number) report.get("userId")).intValue());
		assertEquals(2L, ((Number) report.get("reasonId")).longValue());
		assertEquals("Photos of a celebrity", report.get("reportText"));
		app.tap(app.waitFor("Close"));
		// A reported user can't be reported again.
		assertNotNull(app.find("Share Hana on Facebook"));
		assertNull(app.find("Report Hana"));
	}

	@Test
	public void shareHandsTheLinkToTheShareSheet() throws Exception {
		// Starts without signing in so that Hana's name can be changed on the server before Jack's
		// search loads.
		app = AppDriver.startWithServer();
		// Her display name has a space, which the link carries encoded.
		app.post(8, "api/onboarding/dynamicUpdate", "{\"slug\": \"Hana Lee\"}");
		app.signIn("jack");
		openFromSearch("Villeurbanne", "24, Female");
		app.swipe(540, 300, 540, 1200);
		app.tap("Share Hana Lee on Facebook");
		// Sharing starts a chooser whose wrapped ACTION_SEND intent carries the encoded link as
		// its text.
		Intent chooser = shadowOf(app.launcher.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://profiles.example/u/Hana%20Lee", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void optionsMenuOffersShareAndReport() throws Exception {
		openFromSearch("Villeurbanne", "24, Female");
		float[] title = AppDriver.bounds(app.get("24, Female"));
		// Taps 30 units beyond the title's right edge, at its vertical centre, to open the options
		// menu.
		app.tapAt(title[0] + title[2] + 30, title[1] + title[3] / 2);
		app.get("Share Hana");
		app.tap("Report Hana");
		app.get("Hana will NOT see this report.");
	}

	/** A full profile load the server refuses (Hana left after the search) closes the card instead of leaving it fetching. */
	@Test
	public void theCardOfAUserWhoLeftClosesItself() throws Exception {
		app = AppDriver.startWithServer().signIn("jack");
		app.waitFor("Villeurbanne");
		// Hana's account is deleted as user 8 after the results are shown but before her card is
		// opened.
		app.post(8, "api/settings/delete", "{}");
		float[] label = AppDriver.bounds(app.get("Villeurbanne"));
		app.tapAt(label[0] + label[2] / 2, label[1] + label[3] + 150);
		PhotoScreen card = app.game.cardsView.getDetailPanel(false);
		// Passes once the card's h() returns null within ten seconds.
		app.until(() -> card.h() == null, 10000);
	}
}
