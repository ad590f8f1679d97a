/*
 * Asks the system connectivity service for the active network and reduces the answer to
 * NetworkStatus.CONNECTED or NOT_CONNECTED.
 */
package com.fentelio.findmate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentelio.findmate.screen.NetworkStatus;

/**
 * Reads the device's connectivity as a NetworkStatus value.
 */
final class ConnectivityChecker {
	static int getNetworkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If the service is missing or there is no active network, the result is NOT_CONNECTED, as
		// it is for a network that is present but not connected.
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected() ? NetworkStatus.CONNECTED : NetworkStatus.NOT_CONNECTED;
	}
}
