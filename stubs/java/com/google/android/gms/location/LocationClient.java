/*
 * Stand-in for Google Play services' LocationClient (com.google.android.gms.location), which
 * cannot be had here. It hands on to the platform LocationManager: connect() reports onConnected
 * on the main thread, getLastLocation() is the newest last known fix of the enabled providers, and
 * requestLocationUpdates() delivers the providers' fixes to the listener until disconnect().
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;

public class LocationClient {
    private final LocationManager manager;
    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private final ArrayList<android.location.LocationListener> updates =
            new ArrayList<android.location.LocationListener>();
    private boolean connected;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                          GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The failure listener is dropped in this stub, so onConnectionFailed is never called; the
        // real client reports a failed connection to it.
        this.callbacks = callbacks;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected)
                    callbacks.onConnected((Bundle) null);
            }
        });
    }

    public void disconnect() {
        connected = false;
        for (android.location.LocationListener listener : updates)
            manager.removeUpdates(listener);
        updates.clear();
    }

    public Location getLastLocation() {
        Location last = null;
        // This stub reads the platform's last known fixes, while the real client gives the fused
        // provider's last location.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime()))
                last = location;
        }
        return last;
    }

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        if (!connected)
            throw new IllegalStateException("Not connected");
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        updates.add(forward);
        // Only the request's interval reaches the platform here, with no minimum distance.
        for (String provider : manager.getProviders(true))
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
                    manager.requestLocationUpdates(provider, request.interval, 0, forward,
                        Looper.getMainLooper());
    }
}
