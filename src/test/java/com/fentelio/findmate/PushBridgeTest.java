/*
 * Follows a tapped push back into the app and checks that this device's push id is registered. The
 * first test makes Ann a member and has user 10 write to her through the server. It waits until
 * the message is stored, fires the shown notification's content intent and continues the app from
 * the SplashActivity it starts. The second test reads the push id that the OneSignal SDK keeps in
 * its shared preferences and waits for the server to hold the same id for user 1.
 */
package com.fentelio.findmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import com.fentelio.findmate.chat.bubble.Chats;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tapped push opens the app on its page; signing in registers the device's push id with the server. */
@RunWith(RobolectricTestRunner.class)
public class PushBridgeTest {
	@Test
	public void tappingAMessagePushOpensTheChatWithItsSender() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		Chats.member(app, 1); // she reads his message
		app.signIn("ann");
		try {
			app.post(10, "api/message/send", "{\"toUserId\":1,\"messageType\":\"text\",\"content\":\"Hello Ann\",\"instanceId\":\"5\"}");
			AppDriver first = app;
			// Polls the message store's unread count for up to 10 seconds, so the push below
			// refers to a message the app already holds.
			first.until(() -> first.game.serviceLocator.database.analyticsStore.recordDao.getUnreadCount() > 0, 10000); // the message came
			// push returns every shown notification, and here it is the only one, so get(0) is
			// this push; sending its content intent acts as the tap.
			OneSignalNotificationExtenderServiceTest.push(app, "{\"type\":\"message\",\"toUserId\":1,\"fromUserId\":10}").get(0).contentIntent.send();
			app.idle(500);
			Intent started;
			// Other activities may have been started before the tap. The loop skips them until it
			// finds a SplashActivity intent or the queue runs out, so null means no SplashActivity
			// was started.
			do started = shadowOf(app.launcher.get().getApplication()).getNextStartedActivity();
			while (started != null && !new ComponentName(app.launcher.get(), SplashActivity.class).equals(started.getComponent()));
			assertNotNull("the tap opened no SplashActivity", started);
			// follow continues the app from the started intent, so the screens after it are those
			// a tap would open.
			app = app.follow(started);
			assertEquals(Screen.CHATLIST__CHAT, app.game.navigator.currentScreen);
			app.get("Jack");
			app.waitFor("Hello Ann");
			app = app.restart();
			assertEquals("a later start is a plain one", Screen.SEARCH, app.game.navigator.currentScreen);
		} finally {
			app.stop();
		}
	}

	@Test
	public void signingInSendsThisDevicesPushIdToTheServer() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("ann");
		try {
			String pushId = app.launcher.get().getSharedPreferences("OneSignal", Context.MODE_PRIVATE).getString("userId", null);
			assertNotNull(pushId);
			// The server gets the id after sign-in, not during it, so the test polls for up to 10
			// seconds rather than asserting at once; Ann is user 1.
			app.until(() -> pushId.equals(app.server.pushUserId(1)), 10000);
		} finally {
			app.stop();
		}
	}
}
