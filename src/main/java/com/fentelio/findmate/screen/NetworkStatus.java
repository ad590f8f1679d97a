/*
 * Two int connectivity codes; ChatConnection checks the API client's syncState against CONNECTED
 * before it syncs at start.
 */
package com.fentelio.findmate.screen;

/**
 * Connectivity states, as ConnectivityChecker reports them and the API client's syncState keeps
 * them.
 */
public final class NetworkStatus
{
	/**
	 * Zero means not connected, so an int field left at its default reads as NOT_CONNECTED.
	 */
	public static final int NOT_CONNECTED = 0;
	public static final int CONNECTED = 1;

	private NetworkStatus()
	{
	}
}
