/*
 * Receives each location fix that the tracker forwards to its registered callbacks.
 */
package com.zenberix.scanditsdk.location;

import android.location.Location;

public interface LocationCallback {
	public void onLocationUpdate(Location location);
}
