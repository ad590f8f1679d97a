package com.fentelio.findmate.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.pay.a;
import com.badlogic.gdx.pay.g;
import com.badlogic.gdx.pay.h;
import com.badlogic.gdx.pay.i;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.chat.bubble.Chats;
import com.fentelio.findmate.core.controls.settings.rows.IconButton;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.photo.viewer.Card;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jack, no member, subscribes from the membership notice of a chat. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreenTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Taps the membership notice; the sample users' search is answered once the screen has come in, as over a phone's
	 * network (an answer that comes while it comes in leaves its rows shifted: the app lays them out again under the
	 * running moves, and a tap then lands on the wrong control).
	 */
	private void openFromNotice() {
		List<Runnable> held = app.hold(url -> url.endsWith("/search"));
		app.tap(app.settle("Membership required to see messages"));
		app.until(() -> held.size() == 1, 10000);
		app.idle(1000);
		app.release(held);
	}

	/** The places of the visible avatars on the subscription screen (the sample users, each in its own cell). */
	private int avatars() {
		Set<String> places = new HashSet<>();
		avatars(Chats.find(app.game.stage.d, SubscriptionScreen.class), places);
		return places.size();
	}

	private static void avatars(b_2 actor, Set<String> places) {
		if (actor instanceof AvatarImage && actor.f_3 && actor.q.L > 0) places.add(Arrays.toString(AppDriver.bounds(actor)));
		if (actor instanceof com.badlogic.gdx.f.a.e && actor.f_3) {
			for (b_2 child : ((com.badlogic.gdx.f.a.e) actor).t) avatars(child, places);
		}
	}

	@Test
	public void unpaidThePurchaseIsCancelledAnUnconfirmedOrderIsRefusedTheTestsConfirmedOrderMakesAMemberWhoReadsTheChat() throws Exception {
		app = AppDriver.startWithServer();
		// Zoe, new and without a photo, writes to Jack
		int zoe = new JSONObject(app.post(10, "api/user/facebookLogin", "{\"accessToken\":\"fb:555\"}")).getJSONObject("user").getInt("userId");
		app.post(zoe, "api/onboarding/dynamicUpdate", "{\"slug\":\"Zoe\"}");
		Chats.write(app, zoe, 10, "Hello Jack");
		app.signIn("jack");
		app.swipe(2, 1000, 800, 1000);
		app.tap("Messages");
		app.tap(app.settle("Zoe"));
		openFromNotice();
		app.settle("Findmate Full Access: $12.99/month");
		app.until(() -> avatars() == 7, 10000);
		app.tap("More Info");
		app.settle("100% Money Back, Guaranteed");
		app.tap("Less Info");
		app.settle("More Info");
		app.tap(Chats.find(app.game.stage.d, IconButton.class));
		app.settle("Subscription Cancelled");
		app.get("Sorry, there was a problem");

		// The test's store takes the payment; the server grants no order that the test has not confirmed as paid
		a product = new a();
		product.b = "Full Access";
		product.c = "$9.99";
		g observer = app.game.serviceLocator.membershipService.purchaseHandler.purchaseListener;
		h.installForTest(observer, product);
		app.tapAt(540, 100);
		openFromNotice();
		app.settle("Full Access: $9.99/month");
		app.tap(Chats.find(app.game.stage.d, IconButton.class));
		app.settle("Your purchase could not be confirmed.");

		h.installForTest(new g() {
			public void a(i order) { app.server.paidOrders.add(order.c); observer.a(order); }
			public void a(Throwable error) { observer.a(error); }
			public void a() { observer.a(); }
		}, product);
		app.tapAt(540, 100);
		openFromNotice();
		app.settle("Full Access: $9.99/month");
		app.tap(Chats.find(app.game.stage.d, IconButton.class));
		app.settle("Awesome!");
		app.get("You now have full access to Findmate. Thanks for subscribing! If you need assistance at anytime, don't hesitate to contact us.");
		JSONObject membership = new JSONObject(app.post(10, "api/profile/get/me", "{}")).getJSONObject("user").getJSONObject("membership");
		assertTrue(membership.getBoolean("active"));
		assertEquals("monthly_access_basic1299", membership.getString("purchaseIdentifier"));
		app.until(() -> app.game.serviceLocator.membershipService.membership.active, 10000);
		app.tap("Continue");
		app.idle(1000);
		assertNull("members see the messages", app.find("Membership required to see messages"));
		app.get("Hello Jack");
	}

	@Test
	public void fewerThanSevenSampleUsersLeaveCellsEmpty() throws Exception {
		app = AppDriver.startWithServer();
		// Of the eight women of 18-25 Jack has blocked two
		app.post(10, "api/interact/block", "{\"userId\":1}");
		app.post(10, "api/interact/block", "{\"userId\":2}");
		app.signIn("jack");
		// From the Chat tab of Hana's card: the notice is on screen and takes the tap
		float[] city = AppDriver.bounds(app.waitFor("Villeurbanne"));
		app.tapAt(city[0] + city[2] / 2, city[1] + city[3] + 150);
		Card.await(app, "Hana");
		app.tap("Chat");
		openFromNotice();
		app.settle("Findmate Full Access: $12.99/month");
		app.until(() -> avatars() == 6, 10000);
		app.tap("More Info");
		app.settle("Less Info");
	}
}
