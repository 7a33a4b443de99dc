/*
 * Draws merchant markers on a product map with the Google Maps Android utility library's
 * clustering. Single items and clusters both look up a bitmap in the activity's bitmap cache by
 * marker id and pass it, with the marker options, to the fragment's applyMarkerIcon; a missing
 * bitmap leaves the library's default marker. The fragment supplies the context, map, cluster
 * manager and cache.
 */
package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import gr.lorlatro.bestprice.client.responses.ClusterMerchant;

	/**
	 * Draws merchants with their cached marker icon. A cluster with a single merchant is drawn as
	 * that merchant's own marker.
	 */
	class ProductMapClusterRenderer extends
			DefaultClusterRenderer<ClusterMerchant> {
		/**
		 * Source of the map, cluster manager, bitmap cache and the applyMarkerIcon method that
		 * every render step goes through.
		 */
		final ProductMapFragment fragment;

		public ProductMapClusterRenderer(ProductMapFragment fragment) {
			// Reads fragment.clusterManager, so the fragment must assign it before building this
			// renderer.
			super(fragment.activity,
					fragment.getMap(), fragment.clusterManager);
			this.fragment = fragment;
		}

		/**
		 * Looks up the key that MarkerImageTask stores built icons under. Without an entry, the
		 * marker keeps the default icon.
		 */
		protected void setItemIcon(ClusterMerchant item, MarkerOptions options) {
			Bitmap bitmap = fragment.activity.bitmapCache.get(item.getMarkerId());
			// If no image is yet loaded, keep the default icon
			if (bitmap != null) {
				fragment.applyMarkerIcon(item, options, bitmap);
			}

		}

		@Override
		protected void onBeforeClusterItemRendered(ClusterMerchant item,
				MarkerOptions markerOptions) {
			setItemIcon(item, markerOptions);
		}

		@Override
		protected void onBeforeClusterRendered(
				Cluster<ClusterMerchant> cluster,
				MarkerOptions markerOptions) {
			// Only the first merchant of the cluster provides the icon
			for (ClusterMerchant merchant : cluster.getItems()) {
				// Same cache lookup as setItemIcon, but the icon goes into the cluster's own
				// marker options, so the whole cluster shows its first merchant's image.
				Bitmap bitmap = fragment.activity.bitmapCache.get(merchant.getMarkerId());

				if (bitmap != null) {
					// After merchant image is loaded, apply image to merchant
					// icon with thumbnail image
					fragment.applyMarkerIcon(merchant, markerOptions, bitmap);
				}
				// Only the first item is inspected. If its icon is not cached, the cluster keeps
				// its default look even when other items have icons.
				break;

			}
		}

		/**
		 * Example: a cluster of size 2 returns true and is drawn through onBeforeClusterRendered;
		 * size 1 returns false and its item goes through onBeforeClusterItemRendered.
		 */
		@Override
		protected boolean shouldRenderAsCluster(
				Cluster cluster) {
			// Render as cluster only when it holds more than one merchant
			return cluster.getSize() > 1;
		}
	}
