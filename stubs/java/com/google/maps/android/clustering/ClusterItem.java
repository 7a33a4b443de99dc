/*
 * Stand-in for the Google Maps Android utility library's ClusterItem
 * (com.google.maps.android.clustering), which cannot be had here: an item with a map position.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
