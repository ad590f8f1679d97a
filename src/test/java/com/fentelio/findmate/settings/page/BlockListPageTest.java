/*
 * Blocks a user from their card, finds them under Blocked Users, unblocks them through the card
 * opened from that list and checks that the list ends up empty.
 */
package com.fentelio.findmate.settings.page;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.photo.viewer.Card;
import com.fentelio.findmate.screen.ui.userlist.Cards;
import com.fentelio.findmate.screens2.SettingsScreenTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The block list, from Settings "Blocked Users". */
@RunWith(RobolectricTestRunner.class)
public class BlockListPageTest {
	@Test
	public void aUserBlockedOnTheCardIsListedAndUnblockingThroughTheCardEmptiesTheList() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("jack");
		try {
			float[] label = AppDriver.bounds(app.waitFor("Villeurbanne"));
			// A tap 150 units past the top edge of the city label lands on the card that opens
			// Hana's profile.
			app.tapAt(label[0] + label[2] / 2, label[1] + label[3] + 150);
			Card.await(app, "Hana");
			Card.react(app, 1000, 0);
			app.until(() -> Card.user(app).blocked, 10000);
			app.back();
			SettingsScreenTest.openSettings(app);
			app.tap("Blocked Users");
			Cards.await(app, "Hana");
			app.tap("Hana");
			Card.await(app, "Hana");
			Card.react(app, 1000, 0);
			app.until(() -> !Card.user(app).blocked, 10000);
			app.back();
			// With no names given, this waits until the list is empty.
			Cards.await(app);
		} finally {
			app.stop();
		}
	}
}
