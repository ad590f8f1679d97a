/*
 * A plain mutable pair of doubles, both 0 until they are set.
 */
package com.fentelio.findmate.platform;

/**
 * A position in degrees, as the platform's location service reports it.
 */
public final class GeoLocation {
	public double latitude;
	public double longitude;
}
