/*
 * Immutable merchant entry for Google Maps marker clustering. It implements ClusterItem, so the
 * clustering library reads its location through getPosition. Name, logo, url and itemId ride along
 * for use when a marker is shown or tapped.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class ClusterMerchant implements ClusterItem {
    public final int id;
    public final String name;
    public final String logo;
    public final String url;
    private final LatLng mPosition;
    public final String itemId;


    public ClusterMerchant(int id, String name, String logo, String url, LatLng position, String itemId) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.mPosition = position;
        this.itemId = itemId;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Derives a marker key from the numeric id; id 12 gives marker12.
     */
    public String getMarkerId() {
        return "marker" + String.valueOf(id);
    }
}
