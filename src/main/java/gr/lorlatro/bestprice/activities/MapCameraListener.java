/*
 * Fits the map camera to the merchant and user bounds that ProductMapFragment gathers in its
 * static fields. It runs on the first camera change after refreshMarkers installs this listener.
 * When the box's corners coincide (nothing gathered, or a single point), it centers on the user at
 * zoom 10, or on a fixed point at zoom 6 when there is no location; otherwise it fits the whole
 * box.
 */
package gr.lorlatro.bestprice.activities;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

	class MapCameraListener implements
			GoogleMap.OnCameraChangeListener {
		final ProductMapFragment fragment;
		private final Location userLocation;

		MapCameraListener(ProductMapFragment fragment, Location userLocation) {
			this.fragment = fragment;
			this.userLocation = userLocation;
		}

		@Override
		public void onCameraChange(CameraPosition position) {
			if (fragment.getMap() != null) {
				// If no merchants or location was retrieved, show Greece
				if ((ProductMapFragment.minLatitude == ProductMapFragment.maxLatitude)
						&& (ProductMapFragment.minLongitude == ProductMapFragment.maxLongitude)) {
					if (userLocation == null) {
						fragment.getMap()
								.moveCamera(CameraUpdateFactory
										.newLatLngZoom(
												new LatLng(
														Double.valueOf("38.645921"),
														Double.valueOf("24.254697")),
												6));
					} else
						fragment.getMap().moveCamera(
								CameraUpdateFactory
										.newLatLngZoom(new LatLng(userLocation
														.getLatitude(),
														userLocation
																.getLongitude()),
												10));
				} else {
					// Min values form the southwest corner and max values the northeast corner;
					// the 10 is pixel padding around the box.
					LatLngBounds bounds = new LatLngBounds(new LatLng(
							ProductMapFragment.minLatitude, ProductMapFragment.minLongitude), new LatLng(
							ProductMapFragment.maxLatitude, ProductMapFragment.maxLongitude));
					try {
						fragment.getMap().moveCamera(
								CameraUpdateFactory.newLatLngBounds(bounds, 10));
					} catch (Exception e) {
					}
				}
				// Handing camera events back to the cluster manager makes this fit one-shot, so
				// later pans and zooms re-cluster instead of snapping the camera back.
				fragment.getMap().setOnCameraChangeListener(
						fragment.clusterManager);
			}
		}
	}
