/*
 * Loads one pending merchant's logo in the background and, if a bitmap comes back, adds that
 * merchant's locations to the cluster manager, then starts the same task for the next merchant.
 * The list, its cursor pendingIndex, the running task and the lowMemory flag are static fields of
 * ProductMapFragment, so tasks run as a chain. Each success advances the cursor and launches a
 * successor until the list ends, the task is cancelled or memory runs low. A null bitmap stops the
 * chain without advancing the cursor.
 */
package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.client.requests.GetImageRequest;
import gr.lorlatro.bestprice.client.responses.ClusterMerchant;
import gr.lorlatro.bestprice.client.responses.MerchantLocation;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import java.util.concurrent.Callable;

class MarkerImageTask extends AsyncTask<String, Void, Bitmap> {
	private String markerId;

	private LruCache<String, Bitmap> imageCache;
	private final Callable<Pair<Bitmap, ResponseError>> imageRequest;
	private final ClusterManager<ClusterMerchant> clusterManager;
	private final GoogleMap map;
	private final String merchantId;

	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		onBitmapLoaded(result);
	}

	public MarkerImageTask(LruCache<String, Bitmap> cache,
			Callable<Pair<Bitmap, ResponseError>> imageRequest,
			ClusterManager<ClusterMerchant> clusterManager,
			GoogleMap map, String merchantId) {
		this.imageCache = cache;
		this.imageRequest = imageRequest;
		this.clusterManager = clusterManager;
		this.map = map;
		this.merchantId = merchantId;
	}

	protected Bitmap loadBitmap(String... params) {
		Bitmap result = null;
		// markerId comes from the first execute argument and keys the built marker icon, while the
		// raw logo is looked up by merchantId, so the two keys hold different bitmaps in the
		// shared cache.
		markerId = params[0];
		// Retrieve image from cache
		result = imageCache.get(merchantId);

		// If bitmap was found in cache
		if (result != null) {
			// Turn the cached logo into a marker icon
			Log.v(ProductMapFragment.TAG, "get logo from cache");
			// Under low memory the icon is not cached, but the logo is still returned, so this
			// step still counts as loaded.
			if (ProductMapFragment.lowMemory == false)
				imageCache.put(markerId, ProductMapFragment.createMarkerIcon(result));
		}
		// If bitmap wasnt found in cache
		else {
			Log.v(ProductMapFragment.TAG, "get logo from net");
			Pair<Bitmap, ResponseError> image = null;
			// Perform the network image retrieve
			try {
				image = imageRequest.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Request threw before returning a result
			if (image == null)
				return null;
			// If an image was retrieved
			if (image.first != null)
				if (ProductMapFragment.lowMemory == false)
					imageCache.put(markerId, ProductMapFragment.createMarkerIcon(image.first));
			// A response whose bitmap is null yields null here, which ends the chain in
			// onBitmapLoaded.
			result = image.first;
		}
		return result;
	}

	/**
	 * Runs on the UI thread. The merchant added is whichever one pendingIndex points at; only
	 * whether the bitmap is null is used.
	 */
	protected void onBitmapLoaded(Bitmap result) {
		// If the logo was loaded
		if (result != null) {
			if (ProductMapFragment.pendingIndex < ProductMapFragment.pendingMerchants.size()) {
				ShortMerchant merchant = ProductMapFragment.pendingMerchants.get(ProductMapFragment.pendingIndex);
				for (MerchantLocation loc : merchant.getMerchantLocation()) {
					ClusterMerchant merchantItem = new ClusterMerchant(
							merchant.getId(), loc.getAddress(),
							merchant.getLogo(), merchant.getUrl(),
							new LatLng(loc.getLatitudeDouble(), loc
									.getLongitudeDouble()),
							merchant.getItemId());
					clusterManager.addItem(merchantItem);
				}
				clusterManager.cluster();
				Log.v(ProductMapFragment.TAG, "set Bitmap : " + merchant.getName());
				ProductMapFragment.pendingIndex++;
				// Checking isCancelled lets onPause stop the chain; onResume later restarts it at
				// the same pendingIndex.
				if (isCancelled() == false && ProductMapFragment.lowMemory == false
						&& ProductMapFragment.pendingIndex < ProductMapFragment.pendingMerchants.size()) {
					ProductMapFragment.markerTask = new MarkerImageTask(
							imageCache,
							new GetImageRequest(ProductMapFragment.pendingMerchants.get(
									ProductMapFragment.pendingIndex).getLogo()),
							clusterManager, map, String
									.valueOf(ProductMapFragment.pendingMerchants.get(ProductMapFragment.pendingIndex)
											.getId()));
					ProductMapFragment.markerTask.execute(new String[] { ProductMapFragment.pendingMerchants.get(ProductMapFragment.pendingIndex)
							.getMarkerId() });
				}
			}
		}
	}

}
