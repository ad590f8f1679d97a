/*
 * Hosts the game screen in an Android activity and connects it to platform services. onCreate
 * builds each platform helper and bundles them into a LauncherDependencies passed to GameScreen.
 * It then stacks the rendering view and the text editor view in a root layout that stays hidden
 * until onAppInitialized reveals it and broadcasts the action that closes the splash screen. A
 * connectivity receiver is registered in onStart and removed in onStop, and activity results go to
 * the photo loader first, then to the phone auth launcher.
 */
package com.fentelio.findmate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.b;
import com.badlogic.gdx.n;
import com.fentelio.findmate.auth.PhoneAuthLauncher;
import com.fentelio.findmate.net.http.NetHandler;
import com.fentelio.findmate.picker.PhotoLoader;
import com.fentelio.findmate.platform.interfaces.LauncherCallbacks;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.NetworkStatus;
import com.fentelio.text.wrap.input.TextWrapper;

public class AndroidLauncher extends AndroidApplication implements LauncherCallbacks {
	GameScreen mapPresenter;
	private RelativeLayout rootLayout;
	NetworkChangeReceiver networkReceiver;
	PhotoLoader imagePicker;
	public PermissionChecker permissionHelper;
	LocationTracker locationTracker;
	AndroidSmsHandler smsHandler;
	PushBridge notificationHandler;
	AndroidAccountStore accountStore;
	PhoneAuthLauncher accountKitManager;
	n gameContext;

	/**
	 * Runs on each connectivity or Wi-Fi state broadcast. It acts only when the new status differs
	 * from the loader's syncState, so repeated broadcasts with the same status do nothing. Any
	 * status other than CONNECTED interrupts the sync.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			int networkStatus = ConnectivityChecker.getNetworkStatus(context);
			if(mapPresenter == null) {
				return;
			}
			if(mapPresenter.profileLoader != null && networkStatus != mapPresenter.profileLoader.syncState) {
				if(networkStatus == NetworkStatus.CONNECTED) {
					mapPresenter.profileLoader.requestSyncUsers();
				} else {
					mapPresenter.profileLoader.interruptSync();
				}
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public boolean isFinishing() {
		return super.isFinishing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final boolean portraitOnlyQualifier = getResources().getBoolean(R.bool.portrait_only);
		permissionHelper = new PermissionChecker(this);

		notificationHandler = new PushBridge(this);
		gameContext = new NetHandler(this);
		imagePicker = new PhotoLoader(this);
		locationTracker = new LocationTracker(this);
		accountKitManager = new PhoneAuthLauncher(this);
		rootLayout = new RelativeLayout(this);
		// Configuration handed to the view creation call below, so its fields must be set before
		// that call.
		b config = new b();
		config.g = 4;
		config.n = false;
		config.o = false;
		config.h = false;
		config.j = false;
		// Asks for storage and both location permissions at startup; the answers return through
		// onRequestPermissionsResult to permissionHelper.checkResults.
		permissionHelper.launchRequiredPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION});
		TextWrapper textWrapper = new TextWrapper(this);
		// Captures the helpers built above in final fields, so they are created before this line.
		// The network status is read once here as the starting value.
		LauncherDependencies launcherDependencies = new LauncherDependencies(locationTracker, imagePicker,
				ConnectivityChecker.getNetworkStatus(this), gameContext, textWrapper, notificationHandler, smsHandler, accountStore, accountKitManager, new DeviceInfoProvider());
		mapPresenter = new GameScreen(launcherDependencies, this);
		// The wrapper gets its game reference only after GameScreen exists, because the screen is
		// built from dependencies that already hold the wrapper.
		textWrapper.game = mapPresenter;
		// The rendering view is added before the editor view, so the RelativeLayout draws the
		// editor on top of it.
		SurfaceView gdxView = (SurfaceView) a(mapPresenter, config);
		rootLayout.addView(gdxView);
		rootLayout.addView(textWrapper.editor.view);
		// Stays hidden until onAppInitialized reports that the app is ready.
		rootLayout.setVisibility(View.INVISIBLE);
		setContentView(rootLayout);
		// Extra setup runs only for one device manufacturer, matched without regard to case.
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			com.c.a.a xiaomiHelper = new com.c.a.a(this);
			xiaomiHelper.c = true;
			if (xiaomiHelper.a_4) {
				xiaomiHelper.e.setVisibility(View.VISIBLE);
			}
			xiaomiHelper.d = true;
			if (xiaomiHelper.b) {
				xiaomiHelper.f.setVisibility(View.VISIBLE);
			}
			// View.setAlpha needs API level 11 or newer, hence the version checks.
			if (xiaomiHelper.a_4 && Build.VERSION.SDK_INT >= 11) {
				xiaomiHelper.e.setAlpha(0.6f);
			}
			if (xiaomiHelper.b && Build.VERSION.SDK_INT >= 11) {
				xiaomiHelper.f.setAlpha(0.6f);
			}
		}
	}

	@Override
	public final void onAppInitialized() {
		// Android views may only be changed on the UI thread, so the work is posted there rather
		// than run on whatever thread calls this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				System.out.println("pineAppInitialized in AndroidLauncher");
				rootLayout.setVisibility(View.VISIBLE);
				// SplashActivity listens for this action and finishes itself when it arrives.
				sendBroadcast(new Intent("finishSplashAction"));
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the outcome to the checker that issued the request in onCreate.
		permissionHelper.checkResults(requestCode, permissions, grantResults);
	}

	@Override
	protected void onStart() {
		super.onStart();
		/*
		* Register broadcast receiver for connectivity changes
		*/
		networkReceiver = new NetworkChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		registerReceiver(networkReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		if(smsHandler != null) {
			smsHandler.unregister();
		}
		if(notificationHandler != null) {
			// Clears any group suppression when the activity stops, so that group's notifications
			// show again.
			OneSignalNotificationExtenderService.setSuppress(false, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handlers are tried in order, and the first one that claims the result ends the search.
		// Results no handler claims are dropped.
		boolean handled = false;
		if(imagePicker != null) {
			handled = imagePicker.handleResult(requestCode, resultCode, data);
			if(handled) {
				return;
			}
		}
		if(accountKitManager != null) {
			handled = accountKitManager.handleResult(requestCode, resultCode, data);
			if(handled) {
				return;
			}
		}
	}
}
