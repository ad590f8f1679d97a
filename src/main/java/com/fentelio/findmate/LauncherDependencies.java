/*
 * Immutable bundle of the platform services the game screen needs, built once by AndroidLauncher
 * and handed to GameScreen. Each constructor argument is stored unchanged in the public final
 * field of the same name, so the argument order must match the call site.
 */
package com.fentelio.findmate;

import com.badlogic.gdx.n;
import com.fentelio.findmate.auth.AuthLauncher;
import com.fentelio.findmate.platform.interfaces.AccountStore;
import com.fentelio.findmate.platform.interfaces.DeviceInfo;
import com.fentelio.findmate.platform.interfaces.ImageSelector;
import com.fentelio.findmate.platform.interfaces.LocationService;
import com.fentelio.findmate.platform.interfaces.PushNotifications;
import com.fentelio.findmate.platform.interfaces.SmsService;
import com.fentelio.text.wrap.input.TextInput;

/**
 * Dependencies wrapper class
 */
public final class LauncherDependencies {
	public final LocationService locationService;
	/**
	 * Holds the photo loader that AndroidLauncher passes in.
	 */
	public final ImageSelector locationProvider;
	/**
	 * AndroidLauncher fills this with the network status read at startup.
	 */
	public final int requestCode;
	public final n gameContext;
	/**
	 * Holds the text wrapper that AndroidLauncher creates.
	 */
	public final TextInput cameraTool;
	/**
	 * Holds the push bridge that AndroidLauncher creates.
	 */
	public final PushNotifications galleryTool;
	public final SmsService smsCallback;
	public final AccountStore dataHandler;
	/**
	 * Holds the phone auth launcher that AndroidLauncher creates.
	 */
	public final AuthLauncher accountKitHelper;
	public final DeviceInfo deviceInfo;

	public LauncherDependencies(LocationService locationService, ImageSelector locationProvider, int requestCode, n gameContext, TextInput cameraTool, PushNotifications galleryTool, SmsService smsCallback, AccountStore dataHandler, AuthLauncher accountKitHelper, DeviceInfo deviceInfo) {
		this.locationService = locationService;
		this.locationProvider = locationProvider;
		this.requestCode = requestCode;
		this.gameContext = gameContext;
		this.cameraTool = cameraTool;
		this.galleryTool = galleryTool;
		this.smsCallback = smsCallback;
		this.dataHandler = dataHandler;
		this.accountKitHelper = accountKitHelper;
		this.deviceInfo = deviceInfo;
	}
}
