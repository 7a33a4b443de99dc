/*
 * Keeps a map in step with the activity's growing merchant list. addMerchantMarkers sets up a
 * ClusterManager once and places or moves the device marker. It then adds cluster items only for
 * merchants past addedMerchants, so it can be called again after each page loads.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import gr.lorlatro.bestprice.client.responses.ClusterMerchant;
import gr.lorlatro.bestprice.client.responses.MerchantLocation;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

/**
 * Map page of MerchantsActivity: clustered markers at the locations of the loaded merchants and a
 * marker at the device location. Tapping a merchant marker opens that merchant.
 */
public class MerchantsMapFragment extends SupportMapFragment
		implements ClusterManager.OnClusterItemClickListener<ClusterMerchant> {

	MerchantsActivity activity;
	ClusterManager<ClusterMerchant> clusterManager;

	private Marker userMarker;
	/**
	 * Number of merchants of activity.merchants already on the map; later pages only add theirs.
	 */
	private int addedMerchants;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (MerchantsActivity) getActivity();
		addMerchantMarkers();
	}

	void addMerchantMarkers() {
		// getMap() is null until the map is ready; returning leaves addedMerchants alone, so a
		// later call adds every merchant.
		if (activity == null || getMap() == null)
			return;

		if (clusterManager == null) {
			clusterManager = new ClusterManager<ClusterMerchant>(activity, getMap());
			clusterManager.setRenderer(new DefaultClusterRenderer<ClusterMerchant>(activity, getMap(), clusterManager));
			// The manager takes the map's camera, marker and info-window events, so clusters
			// regroup on zoom and item taps reach onClusterItemClick.
			getMap().setOnCameraChangeListener(clusterManager);
			getMap().setOnMarkerClickListener(clusterManager);
			getMap().setOnInfoWindowClickListener(clusterManager);
			clusterManager.setOnClusterItemClickListener(this);
		}

		Location location = activity.lastLocation;
		if (location != null) {
			LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
			if (userMarker == null) {
				userMarker = getMap().addMarker(new MarkerOptions().position(position));
				// The camera moves only when the device marker is first placed; later fixes move
				// the marker, not the view.
				getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10));
			} else
				userMarker.setPosition(position);
		}

		// For example, with 20 already added and 35 loaded, items 20 to 34 are added and the
		// counter ends at 35; merchants without locations are still counted.
		for (; addedMerchants < activity.merchants.size(); addedMerchants++) {
			ShortMerchant merchant = activity.merchants.get(addedMerchants);
			if (merchant.getMerchantLocation() == null)
				continue;
			// One item per location, so a merchant with three shops gets three markers that all
			// open the same merchant.
			for (MerchantLocation loc : merchant.getMerchantLocation()) {
				clusterManager.addItem(new ClusterMerchant(merchant.getId(), loc.getAddress(), merchant.getLogo(),
						merchant.getUrl(), new LatLng(loc.getLatitudeDouble(), loc.getLongitudeDouble()), merchant.getItemId()));
			}
		}
		clusterManager.cluster();
	}

	@Override
	public boolean onClusterItemClick(ClusterMerchant item) {
		Intent intent = new Intent(activity, MerchantActivity.class);
		intent.putExtra("id", item.id);
		startActivity(intent);
		return true;
	}
}
