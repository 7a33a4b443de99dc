/*
 * Stand-in for the Google Maps Android API's CameraUpdate (com.google.android.gms.maps), which
 * cannot be had here: a move that the stand-in GoogleMap applies to its camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition camera);
}
