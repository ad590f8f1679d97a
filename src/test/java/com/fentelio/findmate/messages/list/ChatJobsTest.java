package com.fentelio.findmate.messages.list;

import com.fentelio.findmate.AppDriver;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	static String post(AppDriver app, int asUser, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + "mobile-api/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Authorization", "Bearer " + app.server.actAs(asUser));
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void explore() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("jack");
		try {
			System.out.println(post(app, 1, "message/send", "{\"toUserId\":10,\"messageType\":\"text\",\"content\":\"Hello Jack\",\"instanceId\":\"5\"}"));
			app.idle(3000);
			app.swipe(2, 1000, 800, 1000);
			app.tap("Messages");
			app.tap("Ann");
			app.idle(2000);
			app.tap("Send a message...");
			app.type("Hi");
			System.out.println(app.screen());
			java.lang.reflect.Field f = com.fentelio.findmate.chat.bubble.ChatInputBar.class.getDeclaredField("sendIcon");
			f.setAccessible(true);
			java.lang.reflect.Field f2 = com.fentelio.findmate.ui.message.MessageScreen.class.getDeclaredField("bubbleLayout");
			f2.setAccessible(true);
			com.badlogic.gdx.f.a.b_2 send = (com.badlogic.gdx.f.a.b_2) f.get(f2.get(app.game.navigator.messageScreen));
			app.idle(1000);
			float[] b = AppDriver.bounds(send);
			com.badlogic.gdx.f.a.b_2 hit = app.game.stage.d.a(b[0] + b[2] / 2, b[1] + b[3] / 2, true);
			System.out.println("HIT " + hit + " " + (hit == null ? "" : hit.getClass().getName() + " " + hit.e_3 + " send " + send.e_3 + " listeners " + send.c_3.b));
			app.tap(send);
			System.out.println(app.screen());
			app.idle(3000);
			System.out.println(app.screen());
			System.out.println(post(app, 1, "message/loadConversations", "{}"));
		} finally {
			app.stop();
		}
	}
}
