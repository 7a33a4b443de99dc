/*
 * Lazily created single tracker that picks the best cached fix across enabled providers. As a
 * LocationListener, it stores each incoming fix and passes it to its callbacks. It removes itself
 * from the LocationManager once a fix is accurate enough or 30 s have passed since the last
 * request. Only getBestLocation assigns the manager, so it must run before stopUpdates.
 */
package com.zenberix.scanditsdk.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LocationTracker implements LocationListener {

	private LocationManager locationManager;
	private long lastRequestTime = 0;
	private long lastUpdateTime = 0;
	private Location lastLocation;
	private boolean listening = false;
	private boolean keepAlive = false;
	/**
	 * Accuracy cutoff in meters, used both to stop updates and to treat two fixes' accuracies as
	 * equal.
	 */
	private static int accuracyThreshold = 50;
	private ArrayList<LocationCallback> listeners = new ArrayList<LocationCallback>();

	private static LocationTracker instance = null;

	private LocationTracker() {
	}

	/**
	 * Does nothing while keepAlive is set; reset also drops the stored fix.
	 */
	public void stopUpdates(boolean reset) {
		if (listening && !keepAlive) {
			listening = false;
			locationManager.removeUpdates(this);
			if (reset) {
				lastLocation = null;
			}
		}
	}

	public static LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}
		return instance;
	}

	/**
	 * A later or equally recent fix replaces the current one unless it is worse by 50 or more:
	 * with accuracies 30 and 60 the newer wins, with 10 and 70 the older stays.
	 */
	public Location getBestLocation(Context context) {  
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(
					Context.LOCATION_SERVICE);      
		}
		Location location = null;

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		List<String> providers = locationManager.getProviders(true);
		for (String provider: providers) {
			Location next = locationManager.getLastKnownLocation(provider);
			if (next == null) {
				continue;
			}

			if (location == null) {
				location = next;
			} else {
				float accuracyDelta = 0;
				if (location.hasAccuracy() && next.hasAccuracy()) {
					accuracyDelta = location.getAccuracy() - next.getAccuracy();
					if (Math.abs(accuracyDelta) < accuracyThreshold) {
						accuracyDelta = 0;
					}
				}
				long timeDelta = next.getTime() - location.getTime();
				if (timeDelta >= 0 && accuracyDelta >= 0) {
					location = next;
				}
			}
		}
		return location;
	}

	@Override
	public void onLocationChanged(Location location) {
		long now = System.currentTimeMillis();
		if(listening || keepAlive) {
			lastLocation = location;
			notifyListeners();
		}

		// A lastRequestTime of 0 makes this true at once, since now minus 0 far exceeds 30000 ms.
		boolean timeElapsed = now - lastRequestTime > (30 * 1000);
		if ((location.hasAccuracy() && location.getAccuracy() < accuracyThreshold) || timeElapsed) {
			lastUpdateTime = now;
			lastRequestTime = 0;
			stopUpdates(false);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private void notifyListeners() {
		for (LocationCallback callback: listeners) {
			callback.onLocationUpdate(lastLocation);
		}
	}


}
