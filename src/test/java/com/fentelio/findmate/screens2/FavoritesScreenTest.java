/*
 * Signs in, marks the first result as a favorite from its card, finds it under Favorites,
 * unfavorites it from there and checks that the list ends up empty.
 */
package com.fentelio.findmate.screens2;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.photo.viewer.Card;
import com.fentelio.findmate.screen.ui.userlist.Cards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favorites list. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesScreenTest {
	@Test
	public void aFavoriteMadeOnTheCardIsListedAndUnfavoritingItThereTakesTheRowAway() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("jack");
		try {
			float[] label = AppDriver.bounds(app.waitFor("Villeurbanne"));
			// A tap 150 units past the top edge of the city label lands on the card that opens
			// Hana's profile.
			app.tapAt(label[0] + label[2] / 2, label[1] + label[3] + 150);
			Card.await(app, "Hana");
			Card.react(app, 0, 2000);
			app.until(() -> Card.user(app).favorite, 10000);
			app.back();
			Cards.open(app, "Favorites");
			Cards.await(app, "Hana");
			app.tap("Hana");
			Card.await(app, "Hana");
			Card.react(app, 0, 2000);
			app.until(() -> !Card.user(app).favorite, 10000);
			app.back();
			// With no names given, this waits for the list to empty.
			Cards.await(app);
		} finally {
			app.stop();
		}
	}
}
