package gr.lorlatro.bestprice.activities;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import gr.lorlatro.bestprice.client.responses.ClusterMerchant;

import java.util.Iterator;

/**
 * Draws merchants and clusters with icons already in markerCache; without a cached icon the
 * default marker look is kept.
 */
class MerchantClusterRenderer extends DefaultClusterRenderer<ClusterMerchant> {

    final MapActivity activity;

    protected void onBeforeClusterItemRendered(ClusterMerchant clustermerchant, MarkerOptions markeroptions) {
        renderMerchant(clustermerchant, markeroptions);
    }

    public MerchantClusterRenderer(MapActivity mapactivity) {
        super(mapactivity, mapactivity.map, mapactivity.clusterManager);
        activity = mapactivity;
    }

    protected void renderMerchant(ClusterMerchant clustermerchant, MarkerOptions markeroptions) {
        Bitmap bitmap = activity.imageCache.get(clustermerchant.getMarkerId());
        if (bitmap != null)
            activity.configureMarker(clustermerchant, markeroptions, bitmap);
    }

    /**
     * A cluster takes the icon of its first item; an empty cluster keeps the default look.
     */
    protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markeroptions) {
        Iterator iterator = cluster.getItems().iterator();
        if (iterator.hasNext()) {
            ClusterMerchant clustermerchant = (ClusterMerchant) iterator.next();
            Bitmap bitmap = activity.imageCache.get(clustermerchant.getMarkerId());
            if (bitmap != null)
                activity.configureMarker(clustermerchant, markeroptions, bitmap);
        }
    }

    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Two or more items form a cluster; a single item is drawn as its own marker.
        return cluster.getSize() > 1;
    }
}
