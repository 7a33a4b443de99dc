/*
 * Stand-in for the Google Maps Android API's Marker (com.google.android.gms.maps.model), which
 * cannot be had here: a marker the stand-in GoogleMap keeps in its list until it is removed.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public class Marker {
    private final Collection<Marker> map;
    private final String title;
    private LatLng position;

    /** Made by the stand-in GoogleMap, which passes the list it keeps its markers in. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        this.title = options.getTitle();
        // The options' icon is not kept here, while a real marker shows it.
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        map.remove(this);
    }
}
