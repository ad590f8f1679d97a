/*
 * Exercises the log-in popup against the test server. The first test logs a seeded user in and
 * checks the session flag, account id, token and own profile. The second test replaces Gdx.f with
 * a forwarding n that records each login endpoint requested, in order, so it can prove which
 * requests the form sent. Every call is passed on to the original, so the server still answers.
 */
package com.fentelio.findmate.chat.dialog.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.n;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.settings.model.UserAccountSettings.AccountKey;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;
import com.fentelio.text.api.TextSource;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log-in popup's form, and its rules: empty fields, a refused password, "@" picks emailLogin. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	@Test
	public void aSeededUserLogsInWithTheFormAndGetsTheSignedInMenu() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.tap("Username | Email | Phone Number");
			logIn(app, "ann", "ann-pass");
			// Waits up to 10 s for the search screen, then idles 2 s so the popup can finish
			// closing before it is checked.
			app.until(() -> app.game.navigator.currentScreen == Screen.SEARCH, 10000);
			app.idle(2000);
			assertFalse("the popup is still open", app.game.cardsView.getAboutDialog().shown);
			PrivateAccountSettings account = app.game.serviceLocator.preferences.settings.userAccount;
			assertTrue(app.game.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN));
			// The seeded user has id 1 on the test server.
			assertEquals(1, account.getInt(PrivateAccountSettings.AccountIntKey.USER_ID));
			assertFalse(account.getString(PrivateAccountSettings.AccountStringKey.FMA_AUTH_TOKEN).isEmpty());
			assertEquals("Ann", app.game.serviceLocator.messageCache.ownProfile.firstName);
			// A left-edge swipe opens the side menu; My Profile is found only in the signed-in
			// variant.
			app.swipe(5, 960, 800, 960);
			app.get("My Profile");
		} finally {
			app.stop();
		}
	}

	@Test
	public void emptyFieldsKeepLogInDisabledARefusalShowsThenTheFormAndAtPicksEmailLogin() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		List<Integer> logins = new ArrayList<>();
		// The original is kept so every call can be forwarded; only the two login endpoints are
		// added to logins.
		n net = Gdx.f;
		Gdx.f = new n() {
			public void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener) {
				int endpoint = ((ApiRequest) request).endpoint;
				if (endpoint == ApiEndpoint.emailLogin || endpoint == ApiEndpoint.usernameLogin) logins.add(endpoint);
				net.sendHttpRequest(request, listener);
			}
			public void cancelHttpRequest(Net.HttpRequest request) { net.cancelHttpRequest(request); }
			public boolean openURI(String uri) { return net.openURI(uri); }
		};
		try {
			app.tap("Username | Email | Phone Number");
			app.tap("Enter email or username here");
			app.type("ann");
			assertTrue("Log In is enabled with no password", app.get("Log In").b_3.r());
			app.tap("Log In");
			app.get("Log in to Findmate");
			// Tapping Log In with no password sent no login request.
			assertTrue(logins.isEmpty());

			// A null identifier keeps the earlier text, which has no "@"; the wrong password makes
			// usernameLogin the first recorded endpoint.
			logIn(app, null, "wrong");
			app.waitFor("The login details you entered are incorrect.");
			// The refusal notice must go away before the form can be reached again.
			app.until(() -> app.find("The login details you entered are incorrect.") == null, 10000);
			app.idle(1000);
			app.tap("Username | Email | Phone Number"); // the popup's view for its mode came back: it leads to the form
			// The password field comes back empty.
			assertEquals("", ((TextSource) app.get("Enter password here")).getTitle());

			logIn(app, "ann@example.com", "ann-pass");
			app.until(() -> app.game.navigator.currentScreen == Screen.SEARCH, 10000);
			// The text without "@" went to usernameLogin and the text with "@" went to emailLogin.
			// The earlier tap with an empty password added nothing.
			assertEquals(List.of(ApiEndpoint.usernameLogin, ApiEndpoint.emailLogin), logins);
		} finally {
			app.stop();
		}
	}

	/** Fills the open form (a null identifier keeps the typed one) and taps "Log In". */
	private static void logIn(AppDriver app, String identifier, String password) {
		// Null means the identifier field already holds the wanted text.
		if (identifier != null) {
			app.tap("Enter email or username here");
			app.type(identifier);
		}
		app.tap("Enter password here");
		app.type(password);
		app.tap("Log In");
	}
}
