/*
 * Favorites added through the server as user 10 reach the open Favorites list only through a sync:
 * one at sign-in, one when the network comes back after being lost. A repeated connected report
 * starts no sync, so that favorite appears only after a restart.
 */
package com.fentelio.findmate;

import static org.junit.Assert.assertEquals;

import com.fentelio.findmate.screen.NetworkStatus;
import com.fentelio.findmate.screen.ui.userlist.Cards;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user lists sync at the start and when the network comes back (NetworkChangeReceiver). */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	@Test
	public void listsSyncAtTheStartAndWhenTheNetworkComesBackButNotOnAnUnchangedStatus() throws Exception {
		// restarted takes over once restart() has destroyed the first launcher, so the finally
		// block stops whichever instance is live.
		AppDriver app = AppDriver.startWithServer(), restarted = null;
		try {
			// Jack's favorites, made on his other phone
			app.post(10, "api/interact/favorite", "{\"userId\":1}");
			app.signIn("jack");
			Cards.open(app, "Favorites");
			Cards.await(app, "Ann");
			Cards.network(app, false);
			// The app must record the lost connection before the next favorite is added, so that
			// favorite can only arrive through the reconnect sync.
			assertEquals(NetworkStatus.NOT_CONNECTED, app.game.profileLoader.syncState);
			app.post(10, "api/interact/favorite", "{\"userId\":8}");
			Cards.network(app, true);
			Cards.await(app, "Hana", "Ann");

			app.post(10, "api/interact/favorite", "{\"userId\":5}");
			Cards.network(app, true); // connected again: no change, no sync
			// quiet() and a simulated second let any request the repeated status might have
			// started finish, so an unchanged list shows that none ran.
			app.quiet();
			app.idle(1000);
			assertEquals(List.of("Hana", "Ann"), Cards.shown(app));
			// The start of the new instance syncs again, so the favorite skipped above now shows
			// as well.
			restarted = app.restart();
			Cards.open(restarted, "Favorites");
			Cards.await(restarted, "Eva", "Hana", "Ann");
		} finally {
			(restarted != null ? restarted : app).stop();
		}
	}
}
