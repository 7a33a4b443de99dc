/*
 * Loads one marker bitmap on a background thread and caches a marker icon made from it. Back on
 * the main thread, it adds every location of the current pending merchant to the cluster manager
 * and moves the camera. The shared state is in static fields of MapActivity: pendingMerchants and
 * pendingIndex pick the merchant, and minLat, maxLat, minLng and maxLng, read after updateBounds
 * runs for each location, give the camera target.
 */
package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Pair;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.client.responses.ClusterMerchant;
import gr.lorlatro.bestprice.client.responses.MerchantLocation;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import java.util.concurrent.Callable;

class MarkerIconTask extends AsyncTask<String, Void, Bitmap> {

    private LruCache<String, Bitmap> bitmapCache;
    private final Callable<Pair<Bitmap, ResponseError>> bitmapLoader;
    private String cacheKey;
    private final ClusterManager<ClusterMerchant> clusterManager;
    private final GoogleMap googleMap;

    /**
     * Only keys[0] is read. The Callable gets no key, so the caller must pair each key with a
     * loader that fetches the matching bitmap. A thrown exception is printed and then handled like
     * a null result.
     */
    protected Bitmap loadMarkerIcon(String keys[]) {
        cacheKey = keys[0];
        Pair<Bitmap, ResponseError> pair = null;
        try {
            pair = bitmapLoader.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null pair returns null, and addMerchantMarkers then adds no markers.
        if (pair == null)
            return null;
        // The cache stores the icon built by createMarkerIcon, not the raw bitmap that is
        // returned. An error-only response caches nothing and returns null.
        if (pair.first != null)
            bitmapCache.put(cacheKey, MapActivity.createMarkerIcon(pair.first));
        return pair.first;
    }

    protected void addMerchantMarkers(Bitmap bitmap) {
        // Returns early when the load failed or pendingIndex has run past the list, e.g. index 3
        // with three pending merchants.
        if (bitmap == null || MapActivity.pendingIndex >= MapActivity.pendingMerchants.size())
            return;
        ShortMerchant merchant = MapActivity.pendingMerchants.get(MapActivity.pendingIndex);
        // Each location becomes its own cluster item, sharing the merchant's id, logo, url and
        // item id but with that location's address and coordinates.
        for (MerchantLocation location : merchant.getMerchantLocation()) {
            clusterManager.addItem(new ClusterMerchant(merchant.getId(), location.getAddress(), merchant
                    .getLogo(), merchant.getUrl(), new LatLng(location.getLatitudeDouble(), location
                    .getLongitudeDouble()), merchant.getItemId()));
            MapActivity.updateBounds(location);
        }
        // cluster() regroups all items so the new markers appear.
        clusterManager.cluster();
        // A single point has no area to fit, so zoom in on it instead
        if (MapActivity.minLat == MapActivity.maxLat && MapActivity.minLng == MapActivity.maxLng) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MapActivity.minLat, MapActivity.minLng), 11F));
            return;
        }
        // Padding 0 fits the bounds edge to edge. For example, minLat 37.9, minLng 22.9, maxLat
        // 40.6 and maxLng 23.7 give a box from (37.9, 22.9) to (40.6, 23.7).
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(MapActivity.minLat, MapActivity.minLng),
                new LatLng(MapActivity.maxLat, MapActivity.maxLng)), 0));
    }

    /**
     * AsyncTask runs this off the main thread, and its return value is passed to onPostExecute on
     * the main thread, where the map is changed.
     */
    protected Bitmap doInBackground(String... keys) {
        return loadMarkerIcon(keys);
    }

    protected void onPostExecute(Bitmap bitmap) {
        addMerchantMarkers(bitmap);
    }

    /**
     * cacheKey is not set here; it comes from the first execute argument when the task runs.
     */
    public MarkerIconTask(LruCache<String, Bitmap> bitmapCache, Callable<Pair<Bitmap, ResponseError>> bitmapLoader,
            ClusterManager<ClusterMerchant> clusterManager, GoogleMap map) {
        this.bitmapCache = bitmapCache;
        this.bitmapLoader = bitmapLoader;
        this.clusterManager = clusterManager;
        googleMap = map;
    }
}
