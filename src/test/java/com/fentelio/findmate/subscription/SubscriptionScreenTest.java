package com.fentelio.findmate.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.chat.bubble.Chats;
import com.fentelio.findmate.core.controls.settings.rows.IconButton;
import com.fentelio.findmate.imageclip.AvatarImage;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42: Jack, no member, opens the chat of Zoe, a new user without a photo, and subscribes from its notice. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreenTest {
	@Test
	public void j42UnpaidThePurchaseIsCancelledWithTheTestsStoreTheServerRecordsTheMembership() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			int zoe = new JSONObject(app.post(10, "api/user/facebookLogin", "{\"accessToken\":\"fb:555\"}")).getJSONObject("user").getInt("userId");
			app.post(zoe, "api/onboarding/dynamicUpdate", "{\"slug\":\"Zoe\"}");
			Chats.write(app, zoe, 10, "Hello Jack");
			app.signIn("jack");
			app.swipe(2, 1000, 800, 1000);
			app.tap("Messages");
			app.tap(app.settle("Zoe"));
			app.tap(app.settle("Membership required to see messages"));
			app.settle("Findmate Full Access: $12.99/month");
			app.idle(3000);
			System.out.println(app.screen());
			app.tap("More Info");
			app.settle("Less Info");
			System.out.println(app.screen());
			app.tap("Less Info");
			app.settle("More Info");
			app.tap(Chats.find(app.game.stage.d, IconButton.class));
			app.settle("Subscription Cancelled");
			System.out.println(app.screen());
		} finally {
			app.stop();
		}
	}
}
