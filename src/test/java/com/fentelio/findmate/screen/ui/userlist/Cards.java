/*
 * Helpers that read and drive the people lists through an AppDriver. shown walks the stage's actor
 * tree with collect, keeps the user cards that are on screen and sorts them into reading order,
 * and await polls shown until it matches. The other helpers open side-menu pages, switch the
 * emulated network on or off, and read a card's time label or a private field by reflection.
 */
package com.fentelio.findmate.screen.ui.userlist;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.fentelio.findmate.AppDriver;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Test helper for the people lists: the user cards a list shows, the side menu, the phone's network. */
public final class Cards {
	private Cards() {
	}

	/** The names on the user cards shown on screen, row by row from the top, left to right. */
	public static List<String> shown(AppDriver app) {
		List<UserList.UserElement> cards = new ArrayList<>();
		collect(app.game.stage.d, cards);
		// Bottom edges within 1 unit of each other count as one row, which is then ordered by x;
		// otherwise the higher y comes first, so a card at y 1200 comes before one at y 900.
		cards.sort((a, b) -> {
			float[] p = AppDriver.bounds(a), q = AppDriver.bounds(b);
			return Math.abs(p[1] - q[1]) > 1 ? Float.compare(q[1], p[1]) : Float.compare(p[0], q[0]);
		});
		List<String> names = new ArrayList<>();
		for (UserList.UserElement card : cards) names.add(card.profile.firstName);
		return names;
	}

	private static void collect(b_2 actor, List<UserList.UserElement> out) {
		// An actor whose f_3 is false or whose q.L is not positive is skipped together with all of
		// its children.
		if (!actor.f_3 || actor.q.L <= 0) return;
		float[] b = AppDriver.bounds(actor);
		// A card must fit fully within the 1080-unit width but only needs to overlap the 1920-unit
		// height; any other actor of type e is searched child by child.
		if (actor instanceof UserList.UserElement && b[0] >= 0 && b[0] + b[2] <= 1080 && b[1] + b[3] > 0 && b[1] < 1920) out.add((UserList.UserElement) actor);
		else if (actor instanceof e) for (int i = 0; i < ((e) actor).t.b; i++) collect(((e) actor).t.a(i), out);
	}

	/** Waits until the list shows exactly these users. */
	public static void await(AppDriver app, String... names) {
		// The comparison is ordered, so the same users in another order keep it waiting; with no
		// names it waits for an empty list.
		app.until(() -> shown(app).equals(List.of(names)), 10000);
	}

	/** The time label of a shown user's card ("now", "5 minutes ago" ...). */
	public static String time(AppDriver app, String name) {
		return ((UserList.UserElement) app.get(name).b_3).selectionBox.t.toString();
	}

	/** A field the object keeps to itself (which list a tabbed page holds active). */
	public static Object field(Object owner, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Opens a page from the side menu (the top bar's menu icon, then the item). */
	public static void open(AppDriver app, String item) {
		app.tapAt(90, 1845);
		app.tap(item);
	}

	/** Turns the phone's network on or off and sends the connectivity broadcast, as the system does. */
	public static void network(AppDriver app, boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Gives the app half a second to handle the broadcast before the caller goes on.
		app.idle(500);
	}
}
