package com.fentelio.findmate.screens.interests;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.fentelio.findmate.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InterestsScreenTest {
	static void network(AppDriver app, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.idle(1000);
	}

	@Test
	public void explore() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.post(2, "api/profile/get/10", "{}");
			app.post(10, "api/interact/favorite", "{\"userId\":8}");
			app.post(10, "api/interact/block", "{\"userId\":11}");
			app.signIn("jack");
			app.idle(2000);
			app.tapAt(90, 1845);
			app.tap("Favorites");
			app.idle(2000);
			app.post(10, "api/interact/favorite", "{\"userId\":1}");
			network(app, false); network(app, true); app.idle(2000);
			System.out.println(app.screen());
			com.badlogic.gdx.f.a.b.l t = (com.badlogic.gdx.f.a.b.l) app.get("Hana").b_3.b_3;
			System.out.println("I=" + t.I + " L=" + t.L + " P=" + t.P + " R=" + t.R + " w=" + t.j_2 + " D=" + t.D + " X=" + t.X + " E=" + t.E + " class " + t.getClass());
			for (int i = 0; i < t.t.b; i++) { com.badlogic.gdx.f.a.b_2 c = t.t.a(i); System.out.println(" child " + c + " x=" + c.h_3 + " y=" + c.i_3 + " w=" + c.j_2 + " vis=" + c.f_3 + " a=" + c.q.L); }
			System.out.println("favorites in db " + app.game.serviceLocator.database.analyticsStore.userDao.getCounter(3) + " server " + app.post(10, "api/index/favorite", "{}"));
			app.tapAt(90, 1845);
			app.tap("Views");
			app.idle(2000);
			System.out.println(app.screen());
			network(app, false);
			System.out.println("syncState " + app.game.profileLoader.syncState);
			app.post(4, "api/profile/get/10", "{}");
			network(app, true);
			System.out.println("syncState " + app.game.profileLoader.syncState);
			app.idle(2000);
			System.out.println(app.screen());
			app.tapAt(90, 1845);
			float[] label = AppDriver.bounds(app.get("Settings"));
			app.tapAt(label[0] + label[2] + 50, label[1] + label[3] / 2);
			app.tap("Blocked Users");
			app.idle(2000);
			System.out.println(app.screen());
		} finally {
			app.stop();
		}
	}
}
