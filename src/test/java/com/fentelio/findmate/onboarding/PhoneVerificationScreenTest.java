/*
 * Drives the onboarding phone step end to end against an in-process API server. The server runs
 * from a copy of the seed with the user's phone number removed, so after sign-in the app lands on
 * onboarding and launches Account Kit. Each test answers that started activity through accountKit,
 * which runs the real Account Kit activity under Robolectric, fills in or abandons its form, and
 * feeds the result back to the launcher. The base-URL system property points the app's client at
 * this server; it is set before the driver starts and cleared afterwards so later tests don't
 * inherit it.
 */
package com.fentelio.findmate.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import apiserver.ApiServer;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.settings.model.UserProfileSettings.ProfileFlagKey;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The onboarding phone step verifies a number through Account Kit; a cancel, and a number the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationScreenTest {
	private ApiServer server;
	private AppDriver app;

	/** The server's seed, but ann has no phone number yet: onboarding asks for that alone. */
	@Before
	public void start() throws Exception {
		// The seed is copied to a temporary directory, so the shared seed file is never changed.
		Path seed = Files.createTempDirectory("seed"), given = Paths.get("stubs/apiserver");
		String json = new String(Files.readAllBytes(given.resolve("seed.json")), StandardCharsets.UTF_8);
		// A plain text replace removes the field only when the seed holds exactly this text,
		// trailing comma and space included. Otherwise the seed is written unchanged and the user
		// still has a number.
		Files.write(seed.resolve("seed.json"), json.replace("\"phoneNumber\": 4400000001, ", "").getBytes(StandardCharsets.UTF_8));
		// The photos are linked rather than copied, which needs a file system that allows symbolic
		// links.
		Files.createSymbolicLink(seed.resolve("photos"), given.resolve("photos").toAbsolutePath());
		// Port 0 lets the system pick a free port, which baseUrl then reports.
		server = ApiServer.start(0, seed);
		System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
		app = AppDriver.start().signIn("ann");
		app.until(() -> app.game.navigator.currentScreen == Screen.ONBOARDING, 10000);
		app.waitFor("Get Started");
		app.idle(3000);
		app.tap("Get Started");
		app.waitFor("Launching phone verification service....");
	}

	@After
	public void stop() {
		app.stop();
		server.stop();
		System.clearProperty(ApiClient.BASE_URL_PROPERTY);
	}

	@Test
	public void aVerifiedNumberCompletesOnboarding() {
		accountKit("+44 7700 900123");
		app.waitFor("Your phone number has been verified.");
		app.until(() -> app.game.navigator.currentScreen == Screen.SEARCH, 10000);
		// The session's verified flag is polled separately, since it may be saved after the screen
		// has already changed.
		app.until(() -> app.game.serviceLocator.preferences.session.userProfile.getBoolean(ProfileFlagKey.PHONE_NUMBER_VERIFIED), 10000);
	}

	@Test
	public void aCancelRestartsTheStepAndARefusedNumberShowsTheServersText() {
		// The second accountKit call waits for a fresh start of the Account Kit activity, made by
		// the restarted step.
		accountKit(null);
		app.waitFor("Verification cancelled. Your phone number is required to complete your Findmate account.");
		app.idle(3000);
		accountKit("123");
		app.waitFor("Your phone number could not be verified.");
		assertEquals(Screen.ONBOARDING, app.game.navigator.currentScreen);
	}

	/** Answers the Account Kit activity the step started, as the user does: types the number and taps Next, or (null) leaves. */
	private void accountKit(String number) {
		// A one-element array lets the lambda store what it found, because a lambda can only
		// capture effectively final locals.
		IntentForResult[] next = new IntentForResult[1];
		// Each poll pops one started activity, so starts with another request code are dropped
		// until one with 99875 arrives.
		app.until(() -> (next[0] = shadowOf(app.launcher.get()).getNextStartedActivityForResult()) != null && next[0].requestCode == 99875, 10000);
		IntentForResult started = next[0];
		// setup() takes the activity through create, start and resume, so its content view exists
		// before the form is looked up.
		ActivityController<AccountKitActivity> accountKit = Robolectric.buildActivity(AccountKitActivity.class, started.intent).setup();
		// The form is found by position: first child of the content root, with the number field at
		// index 0 and Next at index 1. A layout change in the activity breaks these lookups.
		ViewGroup form = (ViewGroup) ((ViewGroup) accountKit.get().findViewById(android.R.id.content)).getChildAt(0);
		if (number == null) {
			// Finishing without setting a result leaves the shadow's result code at its default,
			// RESULT_CANCELED.
			accountKit.get().finish();
		} else {
			((EditText) form.getChildAt(0)).setText(number);
			form.getChildAt(1).performClick();
		}
		// Returns the result to the launcher as the system would, passing the started intent so
		// the launcher can match it to its request.
		shadowOf(app.launcher.get()).receiveResult(started.intent, shadowOf(accountKit.get()).getResultCode(), shadowOf(accountKit.get()).getResultIntent());
		app.idle(500);
	}
}
