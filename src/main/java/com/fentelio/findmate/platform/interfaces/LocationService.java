/*
 * Used in two steps: register a LocationCallback, then ask; the answer comes back as a
 * GeoLocation.
 */
package com.fentelio.findmate.platform.interfaces;

/**
 * The device's location; the answer to requestLocation goes to the callback set before it.
 */
public interface LocationService {
	void setLocationCallback(LocationCallback callback);

	void requestLocation();
}
