/*
 * Changes server state from outside the app while a user is signed in, then waits for the app to
 * reflect it. The tests cover a profile view reaching the viewers list, moderation verdicts on an
 * own photo, and unread counts after sign-in. ownPhoto looks for the photo's approval on the
 * cached own profile first, then among moderated pictures, so a verdict is found wherever the app
 * keeps it.
 */
package com.fentelio.findmate.push.handler;

import static org.junit.Assert.assertEquals;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.cache.store.MessageDao;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.ImageInfo.ApprovalStatus;
import com.fentelio.findmate.model.UserProfile;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What other users and the moderators do on the server reaches the app as realtime events. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {
	/** The approval of the own photo with this id: on the profile, or held back by moderation; null when neither has it. */
	private static ApprovalStatus ownPhoto(AppDriver app, long imageId) {
		UserProfile own = app.game.serviceLocator.messageCache.ownProfile;
		// When both hold the id, the profile's photos take precedence over the moderated picture
		// cache.
		for (ImageInfo photo : own.photos) if (photo.fileId == imageId) return photo.approval;
		ImageInfo moderated = app.game.serviceLocator.messageCache.pictureCache.findChat(imageId);
		return moderated == null ? null : moderated.approval;
	}

	@Test
	public void aViewShowsTheViewerOnViewedMeAndPhotoVerdictsChangeTheOwnPhoto() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("jack");
		try {
			// The swipe starts at the very left edge, x 2, before the Views item is tapped.
			app.swipe(2, 1000, 800, 1000);
			app.tap("Views");
			app.settle("Viewed Me");
			// User 1 views the profile of user 10, the signed-in user, which must put the viewer
			// on the list.
			app.post(1, "api/profile/get/10", "{}");
			app.waitFor("Ann");

			// Rejects and then approves image 10; each verdict must reach the app within 15
			// seconds.
			app.server.moderate(10, false, "Blurry");
			app.until(() -> ownPhoto(app, 10) == ApprovalStatus.REJECTED, 15000);
			app.server.moderate(10, true, null);
			app.until(() -> ownPhoto(app, 10) == ApprovalStatus.APPROVED, 15000);
		} finally {
			app.stop();
		}
	}

	@Test
	public void whatHappenedBeforeTheSignInComesWithTheSyncAlone() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			// Ann writes to Jack, who reads it on another phone before he signs in on this one.
			String sent = app.post(1, "api/message/send", "{\"toUserId\":10,\"messageType\":\"text\",\"content\":\"Hello Jack\",\"instanceId\":\"5\"}");
			// User 10 marks the message seen before signing in on this phone.
			app.post(10, "api/message/seen/" + new JSONObject(sent).getLong("messageId"), "{}");
			app.signIn("jack");
			// Unread counts come from the local store, looked up by the sender's id.
			MessageDao messages = app.game.serviceLocator.database.analyticsStore.recordDao;
			app.post(2, "api/message/send", "{\"toUserId\":10,\"messageType\":\"text\",\"content\":\"Hi Jack\",\"instanceId\":\"6\"}");
			// Waiting for user 2's later message first shows that the sync has run before user 1's
			// count is checked.
			app.until(() -> messages.getFriendsNotReadCount(2) == 1, 10000); // a later message came
			assertEquals("read on the other phone", 0, messages.getFriendsNotReadCount(1));
		} finally {
			app.stop();
		}
	}
}
