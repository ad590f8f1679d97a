/*
 * Starts the app once through AppDriver.start and prints its visible screen. It has no assertions,
 * so it fails only if starting throws.
 */
package com.fentelio.findmate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README "Start the app"): {@code mvn -q test -Dtest=StartApp}, with
 * {@code -Dfindmate.api.base=http://127.0.0.1:8080/} for a server started by hand. Robolectric is the host: SplashActivity,
 * then AndroidLauncher until the app is initialized, then the visible screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		System.out.println(AppDriver.start().screen());
	}
}
