/*
 * Runs the search screen against the seeded server, signed in as jack. Each test waits for the
 * list to reach a given state, read through names or ids from search.users, and acts through
 * press, openFilters and chooseSort, which all tap clear of the drawer edge strips. goPrivate
 * changes a user on the server side over HTTP, and biggerSeed writes an enlarged seed for the
 * paging test.
 */
package com.fentelio.findmate.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import apiserver.ApiServer;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.model.UserProfile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signed in as jack (a man seeking women aged 20 to 30), against the replacement server's 18 seeded users:
 * filters and the city field, sort, endless scroll and pull to refresh, and a city typed without choosing a suggestion.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
	/** Seeking, age, country and a chosen city narrow the list to the matching users; a result opens that user's card. */
	@Test
	public void filtersNarrowTheListToTheMatchingUsers() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("jack");
		try {
			SearchScreen search = app.game.navigator.searchScreen;
			// jack's default search returns seven women, the most recently active first.
			app.until(() -> names(search).equals("Hana Ann Eva Bea Gia Cleo Dana"), 10000);
			openFilters(app);
			press(app, "Guys");
			float[] upper = AppDriver.bounds(app.get("30"));
			// The upper knob from 30 down to 24: the knob moves 622 units over the 47 steps from 18 to 65.
			app.drag(upper[0] + upper[2] / 2, upper[1] + upper[3] / 2, upper[0] + upper[2] / 2 - 6 * 622f / 47, upper[1] + upper[3] / 2, null);
			app.get("24");
			press(app, "Apply");
			// The six guys aged 20 to 24.
			app.until(() -> names(search).equals("Quinn Nico Karl Leo Oli Max"), 10000);
			openFilters(app);
			chooseCountryAndType(app, "France", "Mar", "Marseille");
			press(app, "Marseille");
			press(app, "Apply");
			app.until(() -> names(search).equals("Nico"), 10000);
			app.get("Showing guys aged 20 to 24 in Marseille, France.\nSorted by last active.");
			// The Marseille label's b_3 is the SearchCard, whose userCard gets the tap.
			app.tap(((SearchCard) app.get("Marseille").b_3).userCard);
			app.waitFor("Nico");
		} finally {
			app.stop();
		}
	}

	/** Another sort reorders the list; choosing the sort in force sends nothing (the list keeps a user hidden meanwhile). */
	@Test
	public void aSortReordersTheListAndTheSameSortIsIgnored() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("jack");
		try {
			SearchScreen search = app.game.navigator.searchScreen;
			app.until(() -> names(search).equals("Hana Ann Eva Bea Gia Cleo Dana"), 10000);
			chooseSort(app, "Youngest");
			app.until(() -> names(search).equals("Gia Cleo Bea Dana Ann Hana Eva"), 10000);
			// User 7 goes private. Repeating the same sort sends no request, so she stays listed
			// until Last Active is chosen, and then Gia is gone.
			goPrivate(app.server, 7);
			chooseSort(app, "Youngest");
			app.quiet();
			assertEquals("Gia Cleo Bea Dana Ann Hana Eva", names(search));
			chooseSort(app, "Last Active");
			app.until(() -> names(search).equals("Hana Ann Eva Bea Cleo Dana"), 10000);
		} finally {
			app.stop();
		}
	}

	/** Scrolling to the end fetches the next page of 24 users; a fling down at the top searches afresh from page 0. */
	@Test
	public void scrollingFetchesPagesAndAPullRefreshes() throws Exception {
		ApiServer server = ApiServer.start(0, biggerSeed(8));
		// Set before AppDriver.start, so that the app's client talks to this server.
		System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
		AppDriver app = AppDriver.start().signIn("jack");
		try {
			SearchScreen search = app.game.navigator.searchScreen;
			// 8 copies of the 7 women jack looks for: 56 users, pages of 24, 24 and 8.
			// The first page leaves less than 2000 units below the screen, so the second follows at once.
			app.until(() -> search.users.b == 48, 10000);
			// Upward swipes scroll towards the end of the list until the third page arrives, with
			// at most 10 of them.
			for (int i = 0; i < 10 && search.users.b < 56; i++) app.swipe(540, 300, 540, 1500);
			app.until(() -> search.users.b == 56, 10000);
			// 56 distinct ids means no user came back twice across the pages.
			assertEquals(56, ids(search).size());
			// Hana (id 8) goes private; flings down (below the summary bar) scroll back up, and one at the top refreshes.
			goPrivate(server, 8);
			for (int i = 0; i < 10 && ids(search).contains(8); i++) app.swipe(540, 1350, 540, 250);
			// After the refresh 55 users remain, so two pages of 24 load again, for 48 in all.
			app.until(() -> search.users.b == 48, 10000);
			assertFalse(ids(search).contains(8));
		} finally {
			app.stop();
			server.stop();
			// Cleared so that the property does not outlast this test.
			System.clearProperty(ApiClient.BASE_URL_PROPERTY);
		}
	}

	/** A city typed but not chosen from the suggestions is not sent, and drops the city chosen before: the search keeps to the country. */
	@Test
	public void aCityTypedWithoutChoosingASuggestionIsNotApplied() throws Exception {
		AppDriver app = AppDriver.startWithServer().signIn("jack");
		try {
			SearchScreen search = app.game.navigator.searchScreen;
			app.until(() -> names(search).equals("Hana Ann Eva Bea Gia Cleo Dana"), 10000);
			openFilters(app);
			chooseCountryAndType(app, "France", "Mar", "Marseille");
			press(app, "Marseille");
			press(app, "Apply");
			// Of jack's seven women, only Cleo is in Marseille.
			app.until(() -> names(search).equals("Cleo"), 10000);
			openFilters(app);
			press(app, "Marseille");
			app.type("Par");
			// No suggestion gets chosen, so Apply sends no city at all.
			app.waitFor("No cities found for your search");
			press(app, "Apply");
			// The results now keep to France only: the four women there.
			app.until(() -> names(search).equals("Hana Ann Bea Cleo"), 10000);
			app.get("Showing girls aged 20 to 30 in France.\nSorted by last active.");
		} finally {
			app.stop();
		}
	}

	private static String names(SearchScreen search) {
		StringBuilder names = new StringBuilder();
		// Names are separated by single spaces with no trailing space, so they can be compared to
		// literal strings.
		for (UserProfile user : search.users) names.append(names.length() == 0 ? "" : " ").append(user.firstName);
		return names.toString();
	}

	private static Set<Integer> ids(SearchScreen search) {
		Set<Integer> ids = new HashSet<>();
		// A set, so a user who appears on more than one page counts once.
		for (UserProfile user : search.users) ids.add(user.id);
		return ids;
	}

	/** Taps an actor clear of the drawers' edge strips (0.3 inch = 144 units at each side take a touch as a drawer swipe). */
	private static void press(AppDriver app, String text) {
		float[] b = AppDriver.bounds(app.get(text));
		// x is clamped to the range 160 to 920, so a label centred at x 60 is tapped at x 160,
		// outside the 144-unit strip.
		app.tapAt(Math.max(160, Math.min(920, b[0] + b[2] / 2)), b[1] + b[3] / 2);
	}

	/** The settings icon at the bottom right, left of the right drawer's edge strip. */
	private static void openFilters(AppDriver app) {
		app.tapAt(920, 135);
		// Confirms that the filter panel, with its Apply button, is showing.
		app.get("Apply");
	}

	/** The sort icon at the bottom left, right of the left drawer's edge strip. */
	private static void chooseSort(AppDriver app, String sort) {
		app.tapAt(160, 135);
		press(app, sort);
	}

	/** Picks the country, then types into the city field until the suggestion shows (a plain Label; a result card's city label is a subclass). */
	private static void chooseCountryAndType(AppDriver app, String country, String typed, String suggestion) {
		press(app, "Any Country...");
		press(app, country);
		press(app, "Type City Name...");
		app.type(typed);
		// The exact-class check skips a result card's city label with the same text, because that
		// label is a subclass.
		app.until(() -> app.find(suggestion) != null && app.find(suggestion).getClass() == com.badlogic.gdx.f.a.b.j.class, 10000);
	}

	/** As the user, through the server's HTTP API: the profile goes private and leaves search results. */
	private static void goPrivate(ApiServer server, int userId) throws Exception {
		HttpURLConnection request = (HttpURLConnection) new URL(server.baseUrl() + "mobile-api/settings/setPrivate").openConnection();
		// The token that actAs issues for the user lets the request act as that user.
		request.setRequestProperty("Authorization", "Bearer " + server.actAs(userId));
		// getInputStream sends the request and throws an IOException on an error status; closing
		// the stream releases the connection.
		request.getInputStream().close();
	}

	/** The seed with its users copied (copies - 1) more times under new ids and names, photos read from stubs/apiserver. */
	private static Path biggerSeed(int copies) throws Exception {
		Path seedDir = Paths.get("stubs/apiserver").toAbsolutePath();
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedDir.resolve("seed.json")), "UTF-8"));
		JSONArray users = seed.getJSONArray("users");
		// count is read before the loop starts, so the twins appended to users are not copied
		// again.
		for (int i = 0, count = users.length(); i < count; i++) {
			JSONObject user = users.getJSONObject(i);
			// Photo paths are made absolute because the seed is rewritten into a temporary
			// directory, where relative paths would not resolve.
			user.put("photo", seedDir.resolve(user.getString("photo")).toString());
			for (int copy = 1; copy < copies; copy++) {
				JSONObject twin = new JSONObject(user.toString());
				// A twin's id is copy * 100 plus the original id, so copy 3 of user 8 gets 308.
				// Its username, slug and email also carry the copy number, and its phoneNumber is
				// set to 0.
				twin.put("userId", copy * 100 + user.getInt("userId")).put("username", user.getString("username") + copy)
						.put("slug", user.getString("slug") + copy).put("email", copy + user.getString("email")).put("phoneNumber", 0);
				users.put(twin);
			}
		}
		Path dir = Files.createTempDirectory("seed");
		Files.write(dir.resolve("seed.json"), seed.toString().getBytes("UTF-8"));
		return dir;
	}
}
