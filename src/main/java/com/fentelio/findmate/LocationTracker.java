/*
 * Supplies the device location to the game through LocationService. requestLocation answers at
 * once from the last known fix of the GPS, then network, then passive provider, and reports
 * through the stored callback, so setLocationCallback must be called first. requestUpdates asks
 * for one fresh fix and moves to the next provider each time a listener hears that its provider is
 * disabled. All three listeners and requestLocation write into the shared locationState.
 */
package com.fentelio.findmate;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.a;

import com.fentelio.findmate.platform.GeoLocation;
import com.fentelio.findmate.platform.interfaces.LocationCallback;
import com.fentelio.findmate.platform.interfaces.LocationService;

final class LocationTracker implements LocationService {
	private final AndroidLauncher launcher;
	private final LocationManager locationManager;
	/**
	 * Stays null until setLocationCallback; requestLocation calls it on every path.
	 */
	private LocationCallback callback = null;

	/**
	 * Updated in place by every listener and by requestLocation, and passed to the callback by
	 * reference, so anyone holding it sees later fixes.
	 */
	final GeoLocation locationState = new GeoLocation();
	private LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			locationState.latitude = location.getLatitude();
			locationState.longitude = location.getLongitude();
		}
		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		}
		@Override
		public void onProviderEnabled(final String provider) {
		}
		@Override
		public void onProviderDisabled(final String provider) {
			// Disabling GPS moves on to a single request from the network provider.
			requestUpdates(provider);
		}
	};
	private LocationListener networkListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			locationState.latitude = location.getLatitude();
			locationState.longitude = location.getLongitude();
		}
		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		}
		@Override
		public void onProviderEnabled(final String provider) {
		}
		@Override
		public void onProviderDisabled(final String provider) {
			// Disabling the network provider moves on to the passive provider.
			requestUpdates(provider);
		}
	};
	//and here we listen to any locations we come across
	private LocationListener passiveListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			locationState.latitude = location.getLatitude();
			locationState.longitude = location.getLongitude();
		}
		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		}
		@Override
		public void onProviderEnabled(final String provider) {
		}
		@Override
		public void onProviderDisabled(final String provider) {
			// The passive provider has no successor, so requestUpdates does nothing for it.
			requestUpdates(provider);
		}
	};
	LocationTracker(final AndroidLauncher launcher) {
		this.launcher = launcher;
		this.locationManager = ((LocationManager) launcher.getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
	}
	@Override
	public final void setLocationCallback(LocationCallback callback) {
		this.callback = callback;
	}
	/**
	 * Requests a single update from the provider that follows the given one
	 * (gps when null, then network, then passive).
	 * @param provider - the provider that was disabled, or null to start with gps
	 */
	final void requestUpdates(final String provider) {
		final boolean fineLocation = a.a(launcher,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
		final boolean coarseLocation = a.a(launcher,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
		// Stops only when both permissions are denied; one granted permission is enough to try.
		if(fineLocation && coarseLocation) {
			return;
		}
		// A null looper makes the update arrive on the calling thread's looper.
		if(provider == null) {
			locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, gpsListener, null);
		} else if(provider.equals(LocationManager.GPS_PROVIDER)) {
			locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, networkListener, null);
		} else if(provider.equals(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestSingleUpdate(LocationManager.PASSIVE_PROVIDER, passiveListener, null);
		}
	}
	@Override
	public final void requestLocation() {
		final boolean fineLocation = a.a(launcher,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
		final boolean coarseLocation = a.a(launcher,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
		// Goes ahead when at least one of the two permissions is granted.
		if(!fineLocation || !coarseLocation) {
			// Coordinates of exactly 0.0 mean no fix here, and the next provider is tried only
			// while both are still 0.0. For example, if GPS has no last fix, the values stay
			// 0.0/0.0 and the network fix is used instead.
			double longitude, latitude = longitude = 0.0;
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(location != null) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
			}
			if(longitude == 0.0 && latitude == 0.0) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if(location != null) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
				}
			}
			if(longitude == 0.0 && latitude == 0.0) {
				location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				if(location != null) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
				}
			}
			// Each coordinate is copied only if it is nonzero. A fix with latitude 0.0 and
			// longitude 5.0 updates the longitude, keeps the old latitude and is still reported as
			// unavailable below.
			if(longitude != 0.0) {
				locationState.longitude = longitude;
			}
			if(latitude != 0.0) {
				locationState.latitude = latitude;
			}
			if(latitude != 0.0 && longitude != 0.0) { //if we get here, we had a good location call so we have non-null attributes to pass on
				callback.onLocationReceived(locationState);
			} else {
				callback.onLocationUnavailable();
			}
		} else {
			callback.onLocationUnavailable();
		}
	}
}
