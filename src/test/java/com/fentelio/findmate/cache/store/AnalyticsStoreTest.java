/*
 * Fills the analytics table up to its sending threshold and watches the server for the stash.
 * Events logged by the start and by opening the menu are counted first. Filler events then bring
 * the total to 249, and the 250th triggers one upload and deletes all rows.
 */
package com.fentelio.findmate.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentelio.findmate.AppDriver;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The events screens and buttons log are kept until there are 250, then sent as one stash and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsStoreTest {
	static int rows(Database db) {
		// Counts the rows of table 10000 through DatabaseTest.column, which returns text, hence
		// the parseInt.
		return Integer.parseInt(DatabaseTest.column(db, "SELECT COUNT(*) FROM `10000`").get(0));
	}

	@Test
	public void the250thEventSendsOneStashOfAllRowsAndTheRowsAreDeleted() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.tapAt(90, 1845); // the menu icon: the button and the opening menu log events
			Database db = app.game.serviceLocator.database.analyticsStore;
			int logged = rows(db);
			assertTrue("the start and the menu logged nothing", logged > 1);
			// Tops up from the rows already logged to 249; with 5 logged, 244 are added, so the
			// event below is the 250th.
			for (int i = logged; i < 249; i++) db.statDao.logEvent(7, 1000 + i, 2, i);
			app.idle(1000);
			// The quiet call lets the server's stash list be checked with nothing still under way,
			// so the count of 0 at 249 rows can be trusted.
			app.quiet();
			assertEquals("sent before 250 rows", 0, app.server.stashes().size());
			db.statDao.logEvent(7, 2000, 2, 249);
			app.until(() -> rows(db) == 0, 10000);
			List<Map<String, Object>> stashes = app.server.stashes();
			assertEquals(1, stashes.size());
			String stash = (String) stashes.get(0).get("stash");
			// Each row gives four space-separated values, so 250 rows give 1000 tokens. The last
			// row shows their order: logEvent(7, 2000, 2, 249) appears as 7 2 2000 249.
			assertEquals("statement level time counter, for each of 250 rows", 250 * 4, stash.split(" ").length);
			assertTrue(stash.contains("7 2 2000 249"));
		} finally {
			app.stop();
		}
	}
}
