/*
 * Stand-in for the Google Maps Android API's SupportMapFragment (com.google.android.gms.maps),
 * which cannot be had here: a support fragment with a plain view that hands out its one
 * stand-in GoogleMap.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A blank view in this stub, where the real fragment shows the map.
        return new FrameLayout(inflater.getContext());
    }

    public GoogleMap getMap() {
        return map;
    }
}
