/*
 * Drives the app's push extender service directly through Robolectric with a built push intent,
 * then reads what the shadow NotificationManager holds. Each test starts the app against its
 * server and sometimes signs in first. It then sends pushes whose JSON data names a type, a
 * recipient and a sender, and counts the notifications shown. The count push returns covers all
 * notifications still shown, not just the last push. The settings test changes the Settings screen
 * between pushes, so the order of pushes and taps decides the counts.
 */
package com.fentelio.findmate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.fentelio.findmate.screens2.SettingsScreenTest;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push reaches the extender service, which shows it only to its user and as the notification settings allow. */
@RunWith(RobolectricTestRunner.class)
public class OneSignalNotificationExtenderServiceTest {
	/** Hands a push with this additional data to the service as the push SDK does; returns the notifications shown. */
	static List<Notification> push(AppDriver app, String data) {
		// The title, body and JSON data go in as plain intent extras, which is how the service
		// receives a push here.
		Intent intent = new Intent(app.launcher.get(), OneSignalNotificationExtenderService.class)
				.putExtra("title", "Findmate").putExtra("body", "You have something new").putExtra("data", data);
		// create then startCommand(0, 1) runs the service's create and start callbacks with flags
		// 0 and start id 1. The idle that follows lets any posted work finish before the
		// notifications are read.
		Robolectric.buildService(OneSignalNotificationExtenderService.class, intent).create().startCommand(0, 1);
		app.idle(100);
		return shown(app);
	}

	static List<Notification> shown(AppDriver app) {
		// Returns every notification the shadow manager still holds, so within one test the list
		// grows with each shown push and shrinks only when the app cancels some.
		return shadowOf(app.launcher.get().getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void aPushForAnotherUserIsNotShownAndOneForThisUserIs() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			// Ann is the signed-in user, and the push to user 1 is the one shown, so a push to
			// user 2 is dropped and leaves the count at 0.
			assertEquals(0, push(app, "{\"type\":\"message\",\"toUserId\":2,\"fromUserId\":10}").size());
			assertEquals(1, push(app, "{\"type\":\"message\",\"toUserId\":1,\"fromUserId\":10}").size());
		} finally {
			app.stop();
		}
	}

	@Test
	public void turningNewMessagesOffClearsTheShownMessagePushesAndDropsNewOnesButNotInterests() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			push(app, "{\"type\":\"message\",\"toUserId\":1,\"fromUserId\":10}");
			push(app, "{\"type\":\"interest\",\"toUserId\":1,\"fromUserId\":11}");
			// Three pushes of three types to user 1, each from another sender, leave three
			// notifications shown.
			assertEquals(3, push(app, "{\"type\":\"photo\",\"toUserId\":1,\"fromUserId\":12}").size());
			SettingsScreenTest.openSettings(app);
			app.tap("Notifications");
			app.tap("New Messages");
			assertEquals("a shown message or photo push stays", 1, shown(app).size());
			// With New Messages off, a new message push is dropped, so the count stays 1. An
			// interest push is still shown, making 2.
			assertEquals(1, push(app, "{\"type\":\"message\",\"toUserId\":1,\"fromUserId\":13}").size());
			assertEquals(2, push(app, "{\"type\":\"interest\",\"toUserId\":1,\"fromUserId\":13}").size());
		} finally {
			app.stop();
		}
	}

	@Test
	public void signedOutAPushForAUserIsDroppedAndOneForEveryoneIsShown() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			// Signed out, a push naming a user, even toUserId 0, is dropped. A custom push without
			// toUserId is still shown.
			assertEquals(0, push(app, "{\"type\":\"message\",\"toUserId\":0,\"fromUserId\":10}").size());
			assertEquals(1, push(app, "{\"type\":\"custom\"}").size());
		} finally {
			app.stop();
		}
	}
}
