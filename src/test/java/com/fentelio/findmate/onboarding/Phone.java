/*
 * Sets up the simulated phone around the app under Robolectric: permissions granted to the
 * application, a last GPS fix, JPEG files served through a media store provider, activities that
 * answer camera and browser intents, and a read of the view intent the app launched. Every helper
 * acts on the one application that RuntimeEnvironment hands out. They must therefore run once that
 * application exists and before the screen that reads them asks. serverCall talks to the API
 * server over plain HttpURLConnection, apart from the app's own client, so tests can seed or check
 * server state directly. serverProfile builds on it with a token for the cached own profile's id.
 */
package com.fentelio.findmate.onboarding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import com.fentelio.findmate.AppDriver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * What the phone around the app holds, set as the system sets it: granted permissions, a location fix, the gallery's
 * images (the media store), a camera app; and the own profile as the replacement server holds it.
 */
public final class Phone {
	private Phone() {
	}

	/**
	 * Every helper goes through this application, so they all change the same shadows.
	 */
	public static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The grants are added to the shadow application, so a permission check the app makes after
	 * this call finds them held.
	 */
	public static void grant(String... permissions) {
		shadowOf(context()).grantPermissions(permissions);
	}

	/** The location manager's last fix, as GPS leaves it. */
	public static void locatedAt(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Stamped with the current time, so the fix is only moments old when the app reads it.
		fix.setTime(System.currentTimeMillis());
		// Only the GPS provider gets the fix; a lookup on any other provider finds nothing set
		// here.
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** A JPEG image of one colour. */
	public static void writeImage(OutputStream out, int width, int height, int color) throws IOException {
		// The stream is closed at the end, so callers pass a fresh stream and must not write to it
		// afterwards.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** Puts these images (JPEG files of these colours) in the phone's gallery. */
	public static void galleryHolds(int... colors) throws IOException {
		// Each call builds its own provider, holding only the files that this call writes.
		MediaStoreProvider media = new MediaStoreProvider();
		for (int i = 0; i < colors.length; i++) {
			File file = new File(context().getExternalFilesDir(null), "gallery-" + i + ".jpg");
			// Image i is 600 + 100*i wide by 800 high, so every gallery image has its own size:
			// the third (i = 2) is 800 x 800.
			writeImage(new FileOutputStream(file), 600 + 100 * i, 800, colors[i]);
			media.paths.add(file.getAbsolutePath());
		}
		// Registered only after every file is written, so a query never returns a path whose file
		// is not yet on disk.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	/** Installs a camera app that takes ACTION_IMAGE_CAPTURE. */
	public static void hasCamera() {
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
		// addActivityIfNotPresent keeps a repeated call from adding the activity twice.
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		// Implicit activity starts only match filters that declare CATEGORY_DEFAULT, so without it
		// the capture intent finds no camera.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(camera, filter);
	}

	/** Installs a browser that takes ACTION_VIEW of web addresses. */
	public static void hasBrowser() {
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Only https data matches, so an http link resolves to no browser.
		filter.addDataScheme("https");
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(browser, filter);
	}

	/** The address that the next activity the app started opened, if it is a view intent (null if not). */
	public static String browsed(AppDriver app) {
		// Pops the next started activity from the launcher shadow's queue, so a second call sees
		// the one after it. An intent that is not ACTION_VIEW is consumed as well and yields null.
		Intent started = shadowOf(app.launcher.get()).getNextStartedActivity();
		return started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started.getDataString() : null;
	}

	/** The signed-in user's own profile as the server holds it (profile/get/me as that user). */
	public static JSONObject serverProfile(AppDriver app) throws IOException, JSONException {
		// The token comes from the server's actAs for the id of the profile that the app has
		// cached as its own, so the user must already be signed in and that cache filled.
		return serverCall(app, app.server.actAs(app.game.serviceLocator.messageCache.ownProfile.id), "profile/get/me", null);
	}

	/** A request to the server's API as the user of this token (none: signed out); the body is JSON text or image bytes. */
	public static JSONObject serverCall(AppDriver app, String token, String path, Object body) throws IOException, JSONException {
		// Paths are relative to the API root: "profile/get/me" becomes baseUrl +
		// "mobile-api/profile/get/me".
		HttpURLConnection connection = (HttpURLConnection) new URL(app.server.baseUrl() + "mobile-api/" + path).openConnection();
		// With a null token no Authorization header is sent, and the server sees a signed-out
		// caller.
		if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
		if (body != null) {
			// Turning on output makes HttpURLConnection send a POST; with no body the request
			// stays a GET.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				// A byte[] is sent as it is; anything else is sent as its toString in UTF-8, so a
				// String or a JSONObject both work.
				out.write(body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		// getInputStream throws IOException on an error status, so a refused call fails the test
		// instead of returning a body. The \A delimiter makes next() return the whole response,
		// and an empty body makes it throw NoSuchElementException.
		try (InputStream in = connection.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return new JSONObject(text.next());
		}
	}

	/** The media store as the gallery queries it: the images put on the phone. */
	static final class MediaStoreProvider extends ContentProvider {
		/**
		 * Absolute file paths in the order galleryHolds wrote them.
		 */
		final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri, selection and sort order are ignored, so every query returns all images in
			// insertion order. addRow needs the projection to have exactly two columns, filled as
			// path then MIME type.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) cursor.addRow(new Object[] {path, "image/jpeg"});
			return cursor;
		}

		/**
		 * Only queries are served; type lookups, inserts, deletes and updates all report nothing.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
