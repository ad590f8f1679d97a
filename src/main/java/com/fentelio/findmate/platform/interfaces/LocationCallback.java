/*
 * The two outcomes of a location request: a position received, or no position available.
 */
package com.fentelio.findmate.platform.interfaces;

import com.fentelio.findmate.platform.GeoLocation;

/**
 * Receives the answer of LocationService.requestLocation.
 */
public interface LocationCallback {
	void onLocationReceived(GeoLocation location);

	void onLocationUnavailable();
}
