/*
 * Stand-in for Google Play services' LocationRequest (com.google.android.gms.location), which
 * cannot be had here: the update interval LocationClient asks the platform for.
 */
package com.google.android.gms.location;

public class LocationRequest {
    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }
}
