/*
 * Stand-in for the Google Maps Android API's CameraUpdateFactory (com.google.android.gms.maps),
 * which cannot be had here. The stand-in map has no pixels, so a scroll keeps the target and a
 * bounds fit centres on the box at the zoom whose world width (360 degrees at zoom 0, halved at
 * each level) still spans the box.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera) {
                return new CameraPosition(latLng, zoom);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera) {
                // The padding is ignored here; the real map keeps that many pixels between the box
                // and the map's edge.
                double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                        bounds.northeast.longitude - bounds.southwest.longitude);
                float zoom = span <= 0 ? 21f
                        : (float) Math.min(21, Math.floor(Math.log(360 / span) / Math.log(2)));
                return new CameraPosition(bounds.getCenter(), zoom);
            }
        };
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera) {
                // The camera stays put here, unlike the real map, which scrolls by the given
                // pixels.
                return camera;
            }
        };
    }
}
