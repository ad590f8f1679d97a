/*
 * Starts the app under Robolectric the way a launch does, then gives tests a user's controls over
 * it. The constructor runs SplashActivity, follows the intent it starts into AndroidLauncher, and
 * spins the main looper until the game reports ready. Every later action (touches, typing, back,
 * activity results) is dispatched to real Android views and followed by idle(), so frames and
 * actions advance. until() mixes simulated looper time with short real sleeps because server
 * answers arrive on other threads. Static app state and the base-URL system property outlive a
 * test in the same JVM, so start(), startWithServer() and stop() reset or clear them.
 */
package com.fentelio.findmate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import apiserver.ApiServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ScreenState;
import com.fentelio.text.api.TextSource;
import com.fentelio.text.widget.TextField;
import com.fentelio.text.wrap.input.TextWrapper;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The test harness: starts the app as a phone does (SplashActivity, the intent it starts, AndroidLauncher, the main looper
 * until the app reports itself initialized) and drives it as a user does: touches to the libGDX view at an actor's
 * screen position, typing through the keyboard overlay's EditText, the back key through the Activity. Positions are
 * stage coordinates (y up).
 */
public final class AppDriver {
	public final ActivityController<SplashActivity> splash;
	/**
	 * Every touch, key, result and restart of this driver goes through this launcher; follow()
	 * leaves it stopped but not destroyed.
	 */
	public final ActivityController<AndroidLauncher> launcher;
	/**
	 * Read once in the constructor; a restart or follow builds a new driver that holds the new
	 * launcher's presenter.
	 */
	public final GameScreen game;
	/** The replacement API server, when started with one. */
	public final ApiServer server;

	private AppDriver(ApiServer server, Intent launch) {
		this.server = server;
		// Without an intent the splash gets Robolectric's default launch intent; with one it gets
		// that intent, as when a notification is tapped.
		splash = (launch == null ? Robolectric.buildActivity(SplashActivity.class) : Robolectric.buildActivity(SplashActivity.class, launch)).setup();
		// Robolectric only records the activities an activity starts, so the next one has to be
		// built from the recorded intent here.
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertNotNull("SplashActivity starts no activity", next);
		launcher = Robolectric.buildActivity(AndroidLauncher.class, next).setup();
		game = launcher.get().mapPresenter;
		// All three must hold before a test acts: the game is ready, the root layout is shown, and
		// the splash is finishing. Otherwise early touches could reach a hidden view. The wait
		// fails after 10 s of real time.
		until(() -> game.ready && rootLayout().getVisibility() == View.VISIBLE && splash.get().isFinishing(), 10000);
		// A further simulated second lets the first screen's entry animations end.
		idle(1000);
	}

	/** Starts the app with no server (the API base URL as the system property gives it). */
	public static AppDriver start() {
		// Reset before the activities are built, so the launch sees fresh static state.
		newProcess();
		return new AppDriver(null, null);
	}

	/** Starts the replacement server in-process, points the app at it, then starts the app. */
	public static AppDriver startWithServer() throws Exception {
		newProcess();
		// Port 0 lets the server choose a free port; baseUrl() reports the one it took.
		ApiServer server = ApiServer.start(0);
		// Set before any activity exists, so the app's ApiClient is created with this base URL;
		// stop() clears it again.
		System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
		return new AppDriver(server, null);
	}

	/** A test's app starts as in a new process: the static state that an app of an earlier test left in this JVM is reset. */
	private static void newProcess() {
		// Without these resets, a later test in the same JVM would start with the screen state and
		// pending launch request that the earlier test left.
		GameScreen.screenState = ScreenState.WAITING_LOGIN;
		GameScreen.launchRequest = null;
		OneSignalNotificationExtenderService.clearNotifications();
		OneSignalNotificationExtenderService.clearBadge();
	}

	/** Closes the app (its activity ends) and starts it again from SplashActivity, on the same server. */
	public AppDriver restart() {
		// The old launcher is destroyed first; from here on the returned driver must be used and
		// stopped, not this one.
		launcher.pause().stop().destroy();
		return new AppDriver(server, null);
	}

	/**
	 * Follows an intent that starts the launcher activity (e.g. the one a tapped push starts) as Android does: a new
	 * SplashActivity and AndroidLauncher over this one, which stops; on the same server.
	 */
	public AppDriver follow(Intent launch) {
		// Stopped but not destroyed, as Android keeps an activity under a new one; stop() on the
		// returned driver destroys only the new launcher.
		launcher.pause().stop();
		return new AppDriver(server, launch);
	}

	/** Signs in as a seeded user (password {@code <user>-pass}) by the request the login form sends, through the app's ApiClient. */
	public AppDriver signIn(String user) {
		// A one-slot array lets the listener callbacks report back to the waiting test; null means
		// no answer yet.
		final String[] outcome = new String[1];
		Gdx.app.a(() -> game.profileLoader.request(ApiEndpoint.usernameLogin, user, user + "-pass", new UploadListener() {
			// Each callback writes a distinct prefix, so the failure message tells a refusal, an
			// error and a timeout apart.
			public void onStatusChange(int status, String message) { outcome[0] = "refused: " + message; }
			public void onResponse(ApiRequest request, n response) { outcome[0] = "ok"; }
			public void onError(ApiRequest request, String message) { outcome[0] = "error: " + message; }
			public void onTimeout(ApiRequest request, String message) { outcome[0] = "timeout: " + message; }
		}));
		until(() -> outcome[0] != null, 10000);
		// Any answer other than a response fails the test at once, with the server's message.
		if (!"ok".equals(outcome[0])) fail("sign-in as " + user + ": " + outcome[0]);
		idle(1000);
		// Waits for the sync the sign-in starts, so tests begin from a settled state.
		quiet();
		// With a server, also waits until it reports a listener for the signed-in profile's id, so
		// events posted afterwards reach the app. Without a server the condition holds at once.
		until(() -> server == null || server.events.listening(game.serviceLocator.messageCache.ownProfile.id), 10000);
		return this;
	}

	/** The network the app had before hold(). */
	private com.badlogic.gdx.n network;

	/**
	 * Holds back the answers to the app's HTTP requests whose URL passes the test, as a slow network would, until
	 * release; returns one entry per answer held (the server has had its request).
	 */
	public List<Runnable> hold(Predicate<String> url) {
		// Copy-on-write, because HTTP threads add and remove entries while the test iterates over
		// the list and checks whether it is empty.
		List<Runnable> held = new java.util.concurrent.CopyOnWriteArrayList<>();
		// The previous value is kept in the field for release() and in a local for the wrapper to
		// capture.
		com.badlogic.gdx.n net = network = Gdx.f;
		Gdx.f = new com.badlogic.gdx.n() {
			public void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener) {
				// Requests for which url.test fails keep their own listener and pass straight
				// through; only matching ones get the holding wrapper.
				net.sendHttpRequest(request, !url.test(request.b) ? listener : new Net.HttpResponseListener() {
					// The answering thread blocks in await() before delivering. Its entry is
					// removed only after the app's listener has run, so an empty list means every
					// released answer was handled.
					public void handleHttpResponse(Net.HttpResponse response) { Runnable entry = await(); listener.handleHttpResponse(response); held.remove(entry); }
					public void failed(Throwable t) { Runnable entry = await(); listener.failed(t); held.remove(entry); }
					// Cancellation is passed on at once and is never held.
					public void cancelled() { listener.cancelled(); }
					private Runnable await() {
						// Each answer gets a fresh latch and uses its countDown as the list entry,
						// so each held answer is freed by its own entry.
						java.util.concurrent.CountDownLatch go = new java.util.concurrent.CountDownLatch(1);
						Runnable entry = go::countDown;
						held.add(entry);
						try {
							go.await();
						} catch (InterruptedException ex) {
							throw new IllegalStateException(ex);
						}
						return entry;
					}
				});
			}
			// Cancels and URI opens go to the saved value unchanged.
			public void cancelHttpRequest(Net.HttpRequest request) { net.cancelHttpRequest(request); }
			public boolean openURI(String uri) { return net.openURI(uri); }
		};
		return held;
	}

	/** Gives the app its network back and lets the held answers through, until the app has had them. */
	public void release(List<Runnable> held) {
		// Restored before the entries run, so requests the app sends while handling the released
		// answers are not held again.
		Gdx.f = network;
		// Running an entry counts its latch down, which wakes the HTTP thread waiting in await().
		held.forEach(Runnable::run);
		// Waits until every woken thread has delivered its answer and removed its entry.
		until(held::isEmpty, 10000);
		// One frame lets the app draw what it received.
		idle(16);
	}

	/** Waits until the API client has no request in flight (the sync that a sign-in starts has been answered). */
	public void quiet() {
		until(() -> {
			try {
				// The private field pending of ApiClient is read by reflection from
				// game.profileLoader. The wait ends when the count the code compares with 0
				// reaches it.
				Field pending = ApiClient.class.getDeclaredField("pending");
				pending.setAccessible(true);
				return ((com.badlogic.gdx.utils.Array<?>) pending.get(game.profileLoader)).b == 0;
			} catch (ReflectiveOperationException ex) {
				// A missing field fails the test through an unchecked exception instead of waiting
				// for the timeout.
				throw new IllegalStateException(ex);
			}
		}, 10000);
	}

	/** Waits until the app starts an activity for a result whose intent passes the test; intents started before it are passed over. */
	public ShadowActivity.IntentForResult startedForResult(Predicate<Intent> which) {
		ShadowActivity shadow = shadowOf(launcher.get());
		final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		until(() -> {
			// Each call to getNextStartedActivityForResult consumes one recorded intent.
			// Non-matching intents are therefore dropped for good, and the loop stops at the first
			// match, leaving later ones for the next call.
			for (ShadowActivity.IntentForResult next; found[0] == null && (next = shadow.getNextStartedActivityForResult()) != null; ) {
				if (which.test(next.intent)) found[0] = next;
			}
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	/** Waits until the app starts this activity for a result, runs it while the user acts on it, then hands its result back to the app. */
	public <A extends Activity> void finish(Class<A> type, Consumer<A> user) {
		// Matches on the component's class name, so implicit intents, which have no component, are
		// skipped.
		ShadowActivity.IntentForResult started = startedForResult(intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
		// Robolectric does not launch the started activity itself; it is built and set up here
		// from the recorded intent.
		A activity = Robolectric.buildActivity(type, started.intent).setup().get();
		user.accept(activity);
		// Whatever code and intent the activity set as its result are read from its shadow and
		// delivered back to the launcher.
		reply(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
	}

	/** Hands a result back to the app for the started intent, as Android delivers it (onActivityResult). */
	public void reply(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
		// Robolectric matches the intent to the request it recorded and calls the launcher's
		// onActivityResult with that request code.
		shadowOf(launcher.get()).receiveResult(started.intent, resultCode, data);
		idle(1000);
	}

	/**
	 * Calls the server's API as another user, as that user's app would: path under the base URL (e.g. "api/message/send"
	 * or "realtime/send"), a JSON body; returns the answer's text.
	 */
	public String post(int asUser, String path, String json) throws java.io.IOException {
		// The JSON is sent as UTF-8 bytes.
		return post(asUser, path, json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** The same with a raw body (e.g. the image bytes of "api/profile/photoUpload"). */
	public String post(int asUser, String path, byte[] body) throws java.io.IOException {
		// path is appended to the base URL as it stands, so it carries no leading slash, as in the
		// examples above.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// Whatever server.actAs returns for that id is sent as the bearer token, so the call is
		// made as that user without a login.
		c.setRequestProperty("Authorization", "Bearer " + server.actAs(asUser));
		c.getOutputStream().write(body);
		// HttpURLConnection throws IOException from getInputStream on an error status, so a
		// refused call fails the test instead of returning an error body.
		return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
	}

	/** Stops the server and closes the app. */
	public void stop() {
		// Destroys only this driver's launcher.
		launcher.pause().stop().destroy();
		if (server != null) {
			server.stop();
			// Cleared so a later start() without a server does not keep pointing at the stopped
			// one.
			System.clearProperty(ApiClient.BASE_URL_PROPERTY);
		}
	}

	/** Lets the main looper run for this much (simulated) time: frames, actions, timers. */
	public void idle(long millis) {
		// Advances Robolectric's simulated clock and runs whatever the main looper has due by
		// then; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs frames until the condition holds, waiting (real time) for server answers too; fails after timeoutMillis. */
	public void until(BooleanSupplier condition, long timeoutMillis) {
		// The timeout uses wall-clock time because server answers come from real threads. Each
		// round sleeps at least 2 ms, so a 10000 ms timeout allows at most about 5000 rounds, or
		// 80 s of simulated frames.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			// The failure message includes the screen dump, to show what was shown instead.
			if (System.currentTimeMillis() > end) fail("timed out; screen:\n" + screen());
			idle(16);
			try {
				Thread.sleep(2);
			} catch (InterruptedException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}

	/** Waits until a visible actor shows this text, and returns it. */
	public b_2 waitFor(String text) {
		// find runs once more because until() returns nothing. No frame runs between the two
		// calls, so the second call sees the state in which the condition held.
		until(() -> find(text) != null, 10000);
		return find(text);
	}

	/** Waits until a visible actor shows this text and its fade-in is over (1 s), as a user waits before tapping it. */
	public b_2 settle(String text) {
		waitFor(text);
		idle(1000);
		// get rather than find, so an actor that vanished during the second fails with a screen
		// dump.
		return get(text);
	}

	/** The topmost visible actor on screen whose text (Label, TextButton's label, text field, or a field's placeholder) is this text, or null. */
	public b_2 find(String text) {
		// Starts from game.stage.d, as screen() does. The text is trimmed once here, and each
		// candidate's text is trimmed when compared.
		return find(game.stage.d, text.trim());
	}

	private b_2 find(b_2 actor, String text) {
		// A hidden or transparent actor hides its whole subtree, so its descendants are not
		// searched.
		if (!shown(actor)) return null;
		if (actor instanceof e) {
			e group = (e) actor;
			// Indices run from last to first, and the search recurses before checking the actor's
			// own text. So a match later in the list, or deeper in the tree, is returned before an
			// earlier one.
			for (int i = group.t.b - 1; i >= 0; i--) {
				b_2 found = find(group.t.a(i), text);
				if (found != null) return found;
			}
		}
		String own = text(actor), hint = hint(actor);
		// Either the actor's own text or its placeholder may match. An actor whose bounds lie
		// wholly outside the stage does not count, even when visible.
		return (own != null && own.trim().equals(text) || hint != null && hint.trim().equals(text)) && onScreen(bounds(actor)) ? actor : null;
	}

	/** The actor with this text (or a text field with this placeholder); fails, printing the screen, when none is shown. */
	public b_2 get(String text) {
		b_2 actor = find(text);
		if (actor == null) fail("no \"" + text + "\" on screen:\n" + screen());
		return actor;
	}

	public void tap(String text) {
		tap(get(text));
	}

	public void tap(b_2 actor) {
		// Taps the centre of the stage bounds: bounds {100, 200, 50, 20} put the touch at (125,
		// 210).
		float[] b = bounds(actor);
		tapAt(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	public void tapAt(float x, float y) {
		// The up reuses the down's down time, so Android sees one gesture.
		long down = touch(MotionEvent.ACTION_DOWN, 0, x, y);
		touch(MotionEvent.ACTION_UP, down, x, y);
		// A simulated second after the release lets transitions started by the tap finish.
		idle(1000);
	}

	/** Two quick taps on the actor's centre (a double tap). */
	public void doubleTap(b_2 actor) {
		float[] b = bounds(actor);
		float x = b[0] + b[2] / 2, y = b[1] + b[3] / 2;
		// The first tap gets only the 16 ms frame each touch idles. The second down therefore
		// comes 32 ms of simulated time after the first, and tapAt then idles a full second.
		touch(MotionEvent.ACTION_UP, touch(MotionEvent.ACTION_DOWN, 0, x, y), x, y);
		tapAt(x, y);
	}

	/** Holds a touch on the actor for 1.5 s. */
	public void longPress(String text) {
		longPress(text, 1500);
	}

	/** Holds a touch on the actor for that long (a menu that opens while held may close on a late release). */
	public void longPress(String text, long holdMillis) {
		float[] b = bounds(get(text));
		float x = b[0] + b[2] / 2, y = b[1] + b[3] / 2;
		long down = touch(MotionEvent.ACTION_DOWN, 0, x, y);
		// Simulated time advances while the finger is down, so timers the app starts on the press
		// can fire before the up.
		idle(holdMillis);
		touch(MotionEvent.ACTION_UP, down, x, y);
		idle(500);
	}

	/** A quick swipe (a fling) from one stage point to another: 10 moves a frame (16 ms) apart, 1000 units take 160 ms. */
	public void swipe(float x1, float y1, float x2, float y2) {
		long down = touch(MotionEvent.ACTION_DOWN, 0, x1, y1);
		// Ten evenly spaced moves, one frame apart, reach the end point exactly at i = 10. From
		// (100, 500) to (600, 500), each move advances 50 units.
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		idle(1000);
	}

	/** A slow drag from one actor's centre to another's, held still at the end so it is no fling. */
	public void drag(String from, String to) {
		float[] a = bounds(get(from)), b = bounds(get(to));
		// No action runs before the release.
		drag(a[0] + a[2] / 2, a[1] + a[3] / 2, b[0] + b[2] / 2, b[1] + b[3] / 2, null);
	}

	/** A slow drag between stage points; beforeRelease (may be null) runs while the finger still rests at the end. */
	public void drag(float x1, float y1, float x2, float y2, Runnable beforeRelease) {
		long down = touch(MotionEvent.ACTION_DOWN, 0, x1, y1);
		// Twenty moves, each after 50 ms and followed by the 16 ms frame of touch(), make the drag
		// last about 1.3 s of simulated time.
		for (int i = 1; i <= 20; i++) {
			idle(50);
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20);
		}
		// The 300 ms rest at the end point lets the app see the finger still before the up.
		idle(300);
		// Runs with the finger still down, so a test can check the state while the drag is held.
		if (beforeRelease != null) beforeRelease.run();
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		idle(1000);
	}

	/** Presses the actor with this text and moves the finger by (dx, dy) a step at a time until the condition holds (as a user watches a slider's value), then lifts it. */
	public void dragUntil(String text, float dx, float dy, BooleanSupplier done) {
		float[] b = bounds(get(text));
		float x = b[0] + b[2] / 2, y = b[1] + b[3] / 2;
		long down = touch(MotionEvent.ACTION_DOWN, 0, x, y);
		// done is checked before every step, so a condition that already holds gives no move at
		// all. After 200 steps the finger lifts whether done held or not, with no failure, so
		// callers check the outcome themselves.
		for (int step = 0; step < 200 && !done.getAsBoolean(); step++) {
			idle(50);
			// x and y keep the advanced position, so the final up lands where the finger stopped.
			touch(MotionEvent.ACTION_MOVE, down, x += dx, y += dy);
		}
		touch(MotionEvent.ACTION_UP, down, x, y);
		idle(1000);
	}

	/** Sends one MotionEvent to the libGDX view at a stage point; returns its down time. */
	private long touch(int action, long downTime, float x, float y) {
		View view = gdxView();
		// Stage units become view pixels by scaling with the view size over
		// getWorldWidth/getWorldHeight. y is flipped because the view's origin is top-left and the
		// stage's bottom-left. On a 1080x1920 view with a 1080x1920 world, stage (540, 300)
		// becomes pixel (540, 1620).
		float sx = x * view.getWidth() / game.stage.b.getWorldWidth();
		float sy = view.getHeight() - y * view.getHeight() / game.stage.b.getWorldHeight();
		long now = SystemClock.uptimeMillis();
		// A downTime of 0 starts a new gesture whose down time is now; later events of the gesture
		// pass that value back in.
		MotionEvent event = MotionEvent.obtain(downTime == 0 ? now : downTime, now, action, sx, sy, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to its pool once dispatched.
		event.recycle();
		// One frame, so the app handles the event before the next one.
		idle(16);
		return downTime == 0 ? now : downTime;
	}

	/** The launcher's root layout: the libGDX view, then the keyboard overlay. */
	public ViewGroup rootLayout() {
		// The first child of the activity's content view, which holds the libGDX view and the
		// keyboard overlay.
		return (ViewGroup) ((ViewGroup) launcher.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private View gdxView() {
		return rootLayout().getChildAt(0);
	}

	/** Types text as the keyboard does: committed to the overlay's EditText (the focused field gets it). */
	public void type(String text) {
		// Commits as an input method would; a new cursor position of 1 places the cursor after the
		// inserted text.
		input().commitText(text, 1);
		idle(300);
	}

	/** The keyboard's action key (done / send). */
	public void enter() {
		// Always sends IME_ACTION_DONE, whatever action the focused field declares.
		input().performEditorAction(EditorInfo.IME_ACTION_DONE);
		idle(300);
	}

	private InputConnection input() {
		// game.listener is cast to TextWrapper, so this works only while that listener is
		// installed. Each call creates a new input connection on the overlay's EditText.
		EditText editText = ((TextWrapper) game.listener).editor.view;
		return editText.onCreateInputConnection(new EditorInfo());
	}

	/** The back key, through the Activity's key dispatch. */
	public void back() {
		// Both down and up are sent, since an Activity acts on the back key when it is released.
		launcher.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		launcher.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1000);
	}

	/** The visible screen: the current screen's name, then each visible actor on screen (stage bounds x,y w x h) and its text. */
	public String screen() {
		// Starts with the current screen's string form, so a failure shows which screen was open.
		StringBuilder out = new StringBuilder(String.valueOf(game.navigator.currentScreen)).append('\n');
		print(game.stage.d, "", out);
		return out.toString();
	}

	private void print(b_2 actor, String indent, StringBuilder out) {
		if (!shown(actor)) return;
		float[] b = bounds(actor);
		String text = text(actor);
		// An actor is listed if it has text, or if it has area and overlaps the stage. Textless
		// actors that are empty or off stage are skipped, but their descendants are still visited.
		boolean show = text != null || b[2] * b[3] != 0 && onScreen(b);
		if (show) {
			// Keeps only what follows the last dot, so a nested class still shows its outer name
			// and a $.
			String name = actor.getClass().getName();
			out.append(indent).append(name.substring(name.lastIndexOf('.') + 1))
					.append(String.format(" %.0f,%.0f %.0fx%.0f", b[0], b[1], b[2], b[3]))
					.append(text == null ? "" : " \"" + text + "\"").append(hint(actor) == null ? "" : " [" + hint(actor) + "]").append(onScreen(b) ? "" : " (off screen)").append('\n');
		}
		if (actor instanceof e) {
			e group = (e) actor;
			// Children of a skipped actor keep its indent, so indentation steps only between
			// printed actors.
			for (int i = 0; i < group.t.b; i++) print(group.t.a(i), show ? indent + "  " : indent, out);
		}
	}

	/** Visible and not fully transparent. */
	private static boolean shown(b_2 actor) {
		return actor.f_3 && actor.q.L > 0;
	}

	private static String text(b_2 actor) {
		if (actor instanceof com.badlogic.gdx.f.a.b.j) return ((com.badlogic.gdx.f.a.b.j) actor).t.toString();
		// Actors that implement TextSource report their title as their text.
		if (actor instanceof TextSource) return ((TextSource) actor).getTitle();
		return null;
	}

	/** A text field's placeholder (TextField.messageText, which it keeps to itself). */
	private static String hint(b_2 actor) {
		// Only a TextField has a placeholder. The field is looked up by reflection on every call,
		// and a missing field fails the test through an unchecked exception.
		if (!(actor instanceof TextField)) return null;
		try {
			Field field = TextField.class.getDeclaredField("messageText");
			field.setAccessible(true);
			return (String) field.get(actor);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Stage bounds {x, y, width, height} of the actor. */
	public static float[] bounds(b_2 actor) {
		// Starts from an inverted extent, so the first point sets all four values.
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int corner = 0; corner < 4; corner++) {
			// corner % 2 and corner / 2 pick 0 or 1 for each axis, giving the four combinations
			// (0,0), (1,0), (0,1) and (1,1). The result is the min-max box over the four points c
			// returns.
			l point = actor.c(new l(corner % 2 * actor.j_2, corner / 2 * actor.k_2));
			minX = Math.min(minX, point.d);
			minY = Math.min(minY, point.e);
			maxX = Math.max(maxX, point.d);
			maxY = Math.max(maxY, point.e);
		}
		// Width and height come from the extent: x values ranging over 10..60 give width 50.
		return new float[] {minX, minY, maxX - minX, maxY - minY};
	}

	private boolean onScreen(float[] b) {
		// Overlap with the stage's world rectangle: an actor that is partly outside, or only
		// touches an edge, counts as on screen. Only one lying entirely left of, below, right of
		// or above the stage is off screen.
		return b[0] + b[2] >= 0 && b[1] + b[3] >= 0 && b[0] <= game.stage.b.getWorldWidth() && b[1] <= game.stage.b.getWorldHeight();
	}
}
