package com.fentelio.findmate.sync;

import com.badlogic.gdx.Gdx;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.screen.ui.userlist.Cards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sync times on sign-out (SyncManager.onClearCaches). */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
	@Test
	public void afterASignOutTheNextAccountLoadsItsListsInFullAndNoneOfTheLastOnes() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.post(2, "api/interact/favorite", "{\"userId\":1}"); // Bea's favorite, older than Jack's sync
			app.post(10, "api/interact/favorite", "{\"userId\":8}");
			app.signIn("jack");
			Cards.open(app, "Favorites");
			Cards.await(app, "Hana");
			Gdx.app.a(() -> app.game.profileLoader.logout()); // Sign Out
			app.idle(1000);
			app.signIn("bea");
			Cards.open(app, "Favorites");
			Cards.await(app, "Ann");
		} finally {
			app.stop();
		}
	}
}
