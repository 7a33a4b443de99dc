/*
 * Runs on the UI thread with the response posted by NearbyMerchantsRunnable. Success refills
 * activity.nearbyMerchants, copies item ids from the main merchant list where a nearby entry lacks
 * one, and locates the map fragment, whose pager position depends on whether the product has a
 * features tab. ready is set to true at the end on both branches.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.MerchantsResponse;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

/**
 * Puts the answer's nearby merchants in place of the activity's. The map markers are refreshed
 * after success and failure alike.
 */
class NearbyMerchantsResponseHandler implements Runnable {
    final NearbyMerchantsRunnable loader;
    private final Pair<MerchantsResponse, ResponseError> result;

    NearbyMerchantsResponseHandler(NearbyMerchantsRunnable loader, Pair<MerchantsResponse, ResponseError> result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result.first != null) {
            // A response without data keeps the previous nearby list but still refreshes the map.
            if (this.result.first.data != null) {
                loader.activity.nearbyMerchants.clear();
                loader.activity.nearbyMerchants.addAll(this.result.first.data);
                // Nearby entries may come without an item id. Each such entry takes the item id of
                // the merchant in activity.merchants with the same merchant id, so merchant 42
                // with no item id gets the item id of merchant 42 in the main list; if several
                // match, the last one wins.
                for (ShortMerchant merchant : loader.activity.nearbyMerchants) {
                    if (merchant.getItemId() == null) {
                        for (ShortMerchant singleMerchant : loader.activity.merchants) {
                            if (singleMerchant.getId() == merchant.getId()) {
                                merchant.setItemId(singleMerchant.getItemId());
                            }
                        }
                    }
                }
            }
            ProductMapFragment productMapFragment;
            FragmentManager fm = loader.activity.getSupportFragmentManager();
            // With features the tabs are merchants 0, features 1 and map 2; without them the
            // features tab is absent and the map sits at 1.
            if (loader.activity.product.getFeatures() != null && !loader.activity.product.getFeatures().isEmpty()) {
                productMapFragment = (ProductMapFragment) fm.findFragmentByTag(loader.activity.makeFragmentTag(loader.activity.viewPager.getId(), 2));
            } else {
                productMapFragment = (ProductMapFragment) fm.findFragmentByTag(loader.activity.makeFragmentTag(loader.activity.viewPager.getId(), 1));
            }
            // The map page may not exist yet, in which case no refresh happens.
            if (productMapFragment != null) {
                productMapFragment.refreshMarkers();
            }
        } else if (this.result.first == null) {
            // Timeouts and authentication failures also clear loading and record the error. Any
            // failure runs showNetworkErrorTask before the markers refresh.
            if (this.result.second != null && (this.result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT || this.result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED)) {
                BestpriceApplication.getInstance().onLoadingChanged(false);
                BestpriceApplication.getInstance().setLastError(this.result.second.toString());
                loader.activity.showNetworkErrorTask.run();
            } else {
                loader.activity.showNetworkErrorTask.run();
            }
            // Same lookup as the success branch, so markers drawn from the unchanged nearby list
            // are refreshed.
            ProductMapFragment productMapFragment;
            FragmentManager fm = loader.activity.getSupportFragmentManager();
            if (loader.activity.product.getFeatures() != null && !loader.activity.product.getFeatures().isEmpty()) {
                productMapFragment = (ProductMapFragment) fm.findFragmentByTag(loader.activity.makeFragmentTag(loader.activity.viewPager.getId(), 2));
            } else {
                productMapFragment = (ProductMapFragment) fm.findFragmentByTag(loader.activity.makeFragmentTag(loader.activity.viewPager.getId(), 1));
            }
            if (productMapFragment != null) {
                productMapFragment.refreshMarkers();
            }
        }
        loader.activity.ready = true;
    }
}
