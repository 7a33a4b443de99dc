/*
 * Draws merchant markers on the map. Single items and whole clusters get the icon cached in the
 * activity's imageCache under the merchant's marker id. While no icon is cached, the marker
 * options are left unchanged.
 */
package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import gr.lorlatro.bestprice.client.responses.ClusterMerchant;

import java.util.Iterator;

class MerchantClusterRenderer extends DefaultClusterRenderer<ClusterMerchant> {

    final MapActivity activity;

    protected void onBeforeClusterItemRendered(ClusterMerchant merchant, MarkerOptions markerOptions) {
        renderMerchant(merchant, markerOptions);
    }

    public MerchantClusterRenderer(MapActivity activity) {
        // The activity's map and clusterManager must already be set, because the super constructor
        // receives them here.
        super(activity, activity.map, activity.clusterManager);
        this.activity = activity;
    }

    protected void renderMerchant(ClusterMerchant merchant, MarkerOptions markerOptions) {
        // A cache miss keeps the default options; the icon only appears once it has been loaded
        // into imageCache.
        Bitmap bitmap = activity.imageCache.get(merchant.getMarkerId());
        if (bitmap != null)
            activity.configureMarker(merchant, markerOptions, bitmap);
    }

    protected void onBeforeClusterRendered(Cluster<ClusterMerchant> cluster, MarkerOptions markerOptions) {
        // A cluster uses the icon of whichever item its iterator returns first. An empty cluster
        // keeps its options unchanged.
        Iterator<ClusterMerchant> iterator = cluster.getItems().iterator();
        if (iterator.hasNext()) {
            ClusterMerchant merchant = iterator.next();
            Bitmap bitmap = activity.imageCache.get(merchant.getMarkerId());
            if (bitmap != null)
                activity.configureMarker(merchant, markerOptions, bitmap);
        }
    }

    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Two or more items draw as one cluster marker. A single item is drawn alone through
        // onBeforeClusterItemRendered.
        return cluster.getSize() > 1;
    }
}
