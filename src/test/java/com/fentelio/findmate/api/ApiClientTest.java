/*
 * Runs the app's API client end to end. Against the bundled server it checks answers, a refused
 * log-in, cancellation and a stopped server. Against a scripted local HttpServer it checks
 * resends, the Authorization header and timeouts. Every test builds its own AppDriver. The After
 * method stops it and, when the scripted server was used, also stops that server and clears the
 * base URL property. Heard turns each callback into a string, so assertions compare whole event
 * sequences while await only polls the list's size.
 */
package com.fentelio.findmate.api;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's API client against the replacement server, and its rules (retry, error and timeout, refusal, token, cancel). */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	/** What a caller's listener hears. */
	static final class Heard implements UploadListener {
		/**
		 * Each callback adds one string, so a list such as answer then error shows both the order
		 * and the kind of the outcomes.
		 */
		final List<String> events = new ArrayList<>();
		/**
		 * The body of the most recent answer, kept so fields can be checked after await returns.
		 */
		n answer;
		public void onStatusChange(int endpoint, String message) { events.add("refused " + endpoint + ": " + message); }
		public void onResponse(ApiRequest request, n response) { events.add("answer " + request.endpoint); answer = response; }
		public void onError(ApiRequest request, String message) { events.add("error " + request.endpoint); }
		public void onTimeout(ApiRequest request, String message) { events.add("timeout " + request.endpoint); }
	}

	private AppDriver app;
	private HttpServer scripted;

	@After
	public void stop() {
		app.stop();
		if (scripted != null) {
			scripted.stop(0);
			// The property is cleared only when this test set it, so it cannot carry into a later
			// test that expects the default server.
			System.clearProperty(ApiClient.BASE_URL_PROPERTY);
		}
	}

	private void await(Heard heard, int count) {
		// Polls for up to 15 seconds until at least count events are in. Callers pass a running
		// total, for example 2 after a second request on the same listener.
		app.until(() -> heard.events.size() >= count, 15000);
	}

	@Test
	public void signedInAppGetsItsOwnProfile() throws Exception {
		app = AppDriver.startWithServer().signIn("bea");
		Heard heard = new Heard();
		app.game.profileLoader.reloadProfile(heard);
		await(heard, 1);
		assertEquals(List.of("answer " + ApiEndpoint.myProfile), heard.events);
		assertEquals("2", heard.answer.get("user").getString("userId"));
		assertEquals("Bea", app.game.serviceLocator.messageCache.ownProfile.firstName);
	}

	@Test
	public void refusedCancelledAndUnreachableRequests() throws Exception {
		app = AppDriver.startWithServer();
		ApiClient client = app.game.profileLoader;
		PrivateAccountSettings account = app.game.serviceLocator.preferences.settings.userAccount;
		Heard heard = new Heard();
		client.request(ApiEndpoint.emailLogin, "bea@example.com", "wrong", heard);
		await(heard, 1);
		assertEquals(List.of("refused " + ApiEndpoint.emailLogin + ": The login details you entered are incorrect."), heard.events);
		// A refused log-in leaves the stored auth token empty.
		assertEquals("", account.getString(PrivateAccountSettings.AccountStringKey.FMA_AUTH_TOKEN));

		Heard cancelled = new Heard(), other = new Heard();
		// request returns a handle that cancel takes. cancelAll(cancelled) then drops the profile
		// request made for that same listener, and the test asserts the listener heard nothing.
		client.cancel(client.request(ApiEndpoint.searchCityGlobal, "Ly", cancelled));
		client.requestProfile(1, false, true, cancelled);
		client.cancelAll(cancelled);
		client.request(ApiEndpoint.searchCityGlobal, "Ly", other);
		await(other, 1);
		// After the other listener's answer, one more second passes so that a late callback to the
		// cancelled listener would show in its list.
		app.idle(1000);
		assertEquals(List.of("answer " + ApiEndpoint.searchCityGlobal), other.events);
		assertEquals(List.of(), cancelled.events);

		// With the bundled server stopped, the profile request ends in an error callback, the
		// second event on heard.
		app.server.stop();
		client.requestProfile(1, false, false, heard);
		await(heard, 2);
		assertEquals("error " + ApiEndpoint.profileById, heard.events.get(1));
	}

	@Test
	public void failedTriesAreResentAndTheTokenGoesWithEach() throws Exception {
		// A server that answers searchCityGlobal with these statuses in turn (0: never answers) and notes each try's token.
		int[] statuses = {500, 500, 500, 200, 500, 500, 500, 500, 500, 0, 0, 0};
		List<String> tries = new CopyOnWriteArrayList<>();
		AtomicInteger next = new AtomicInteger();
		scripted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		scripted.createContext("/api/onboarding/searchCityGlobal", exchange -> {
			// String.valueOf turns a missing header into the text null, which the first assertion
			// expects for a client with no token.
			tries.add(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
			// Each try takes the next status, and 0 leaves the exchange unanswered. The array
			// holds exactly 12 tries: three 500s then a 200, then four 500s, then one 500 and
			// three silent tries.
			int status = statuses[next.getAndIncrement()];
			if (status != 0) {
				exchange.sendResponseHeaders(status, 2);
				exchange.getResponseBody().write("{}".getBytes());
				exchange.close();
			}
		});
		scripted.setExecutor(Executors.newCachedThreadPool());
		scripted.start();
		// The base URL is set before AppDriver.start, so the client the start builds sends its
		// requests to the scripted server.
		System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + scripted.getAddress().getPort());
		app = AppDriver.start();
		ApiClient client = app.game.profileLoader;
		Heard heard = new Heard();

		client.request(ApiEndpoint.searchCityGlobal, "Ly", heard);
		await(heard, 1);
		// Four tries give one answer: three 500s are resent, and the 200 on the fourth ends it. No
		// token is stored yet, so no header is sent.
		assertEquals(List.of("null", "null", "null", "null"), tries);
		app.game.serviceLocator.preferences.settings.userAccount.setAuthToken("t1");
		client.request(ApiEndpoint.searchCityGlobal, "Ly", heard);
		await(heard, 2);
		// Four 500s in a row use up the tries and give one error, after the earlier answer.
		assertEquals(List.of("answer " + ApiEndpoint.searchCityGlobal, "error " + ApiEndpoint.searchCityGlobal), heard.events);
		// Tries 5 to 8 each carry Bearer t1, so the token goes with every resend, not only the
		// first.
		assertEquals(List.of("Bearer t1", "Bearer t1", "Bearer t1", "Bearer t1"), tries.subList(4, 8));

		// The first try fails at once, the others run out of a short timeout.
		client.request(ApiEndpoint.searchCityGlobal, "Ly", heard).d = 300;
		await(heard, 3);
		assertEquals("timeout " + ApiEndpoint.searchCityGlobal, heard.events.get(2));
		// Tries 9 to 12 belong to the third request, one 500 and three unanswered, so again four
		// tries end, this time in a timeout.
		assertEquals(12, tries.size());
	}
}
