/*
 * Stand-in for the Google Maps Android API's BitmapDescriptorFactory
 * (com.google.android.gms.maps.model), which cannot be had here.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
