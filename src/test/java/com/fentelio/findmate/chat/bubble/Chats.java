/*
 * Shared steps for the chat tests, all acting through an AppDriver started with the server. write
 * and member post to the server as another user's app would. openChatWithAnn chains membership,
 * sign-in, Ann's message and navigation into one open chat. send, icon, field and find reach the
 * chat bar's widgets through private fields by reflection, or by walking the actor tree.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.AppDriver;
import java.lang.reflect.Field;

/** Steps the chat tests share: a user of the server writes to Jack, who opens the chat from Messages; sending from the bar; a membership. */
public final class Chats {
	private Chats() {
	}

	/** A text message from one server user to another, sent through the server's API as the sender's app would (with its own local id). */
	public static void write(AppDriver app, int from, int to, String text) throws Exception {
		// The text goes into the JSON as is, so it must not contain a quote or a backslash.
		// System.nanoTime gives each call its own instanceId.
		app.post(from, "api/message/send", "{\"toUserId\":" + to + ",\"messageType\":\"text\",\"content\":\"" + text + "\",\"instanceId\":\"" + System.nanoTime() + "\"}");
	}

	/** The user's app confirms a membership purchase to the server, with an order that the test's own call marks as paid. */
	public static void member(AppDriver app, int user) throws Exception {
		// The order id is registered as paid before the post that uses it.
		app.server.paidOrders.add("test-order-of-" + user);
		app.post(user, "api/membership/add", "{\"purchaseIdentifier\":\"monthly_access_basic1299\",\"orderId\":\"test-order-of-" + user + "\"}");
	}

	/** Jack (user 10), a member, signs in; Ann (user 1) writes "Hello Jack"; he opens the side menu, Messages, then her row. */
	public static AppDriver openChatWithAnn() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		// Jack's membership is in place before he signs in, so his app starts as a member.
		member(app, 10);
		app.signIn("jack");
		write(app, 1, 10, "Hello Jack");
		// A swipe from x 2 to 1000 at height 1000 opens the side menu that holds Messages.
		app.swipe(2, 1000, 800, 1000);
		app.tap("Messages");
		app.tap(app.settle("Ann"));
		app.waitFor("Hello Jack");
		return app;
	}

	/** Taps the bar's field, types the text and taps the send icon. */
	public static void send(AppDriver app, String text) {
		app.tap("Send a message...");
		app.type(text);
		app.idle(500);
		app.tap(icon(app, "sendIcon"));
	}

	/** One of the open chat bar's icons: sendIcon, cameraIcon or pictureIcon. */
	public static b_2 icon(AppDriver app, String name) {
		// Reads bubbleLayout from the message screen, then the named icon from that layout. A
		// wrong name throws IllegalStateException from field.
		return (b_2) field(field(app.game.navigator.messageScreen, "bubbleLayout"), name);
	}

	public static Object field(Object owner, String name) {
		try {
			// getDeclaredField sees only fields declared on the owner's own class, not inherited
			// ones, so the owner must be the declaring class.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The first visible actor of the type under the actor, or null. */
	public static b_2 find(b_2 actor, Class<?> type) {
		// An actor whose f_3 is false ends the search at that point, children included. Otherwise
		// the actor itself matches first, then the first match found depth-first among the t
		// children of a com.badlogic.gdx.f.a.e.
		if (!actor.f_3) return null;
		if (type.isInstance(actor)) return actor;
		if (actor instanceof com.badlogic.gdx.f.a.e) {
			for (b_2 child : ((com.badlogic.gdx.f.a.e) actor).t) {
				b_2 found = find(child, type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
