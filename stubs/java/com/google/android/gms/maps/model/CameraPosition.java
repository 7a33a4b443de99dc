/*
 * Stand-in for the Google Maps Android API's CameraPosition (com.google.android.gms.maps.model),
 * which cannot be had here: where the stand-in map looks and at which zoom.
 */
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
