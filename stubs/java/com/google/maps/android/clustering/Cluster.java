/*
 * Stand-in for the Google Maps Android utility library's Cluster
 * (com.google.maps.android.clustering), which cannot be had here: the items grouped under one
 * marker.
 */
package com.google.maps.android.clustering;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    Collection<T> getItems();

    int getSize();
}
