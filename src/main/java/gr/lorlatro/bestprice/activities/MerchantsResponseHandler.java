/*
 * Runs on the UI thread with a merchant-list response. On success it refills activity.merchants,
 * sorts it cheapest first and asks the merchants fragment at pager position 0 to redraw. When a
 * location is known it queues the nearby-merchants load, which builds its id list from these
 * merchants. A null response shows the network error. Either way ready returns to true, undoing
 * the false set by the loader.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.MerchantsResponse;

import java.util.Collections;

class MerchantsResponseHandler implements Runnable {
    final MerchantsLoadRunnable loader;
    private final Pair<MerchantsResponse, ResponseError> result;

    MerchantsResponseHandler(MerchantsLoadRunnable loader, Pair<MerchantsResponse, ResponseError> result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result.first != null) {
            // Replaces a list restored after recreation, which the response repeats.
            loader.activity.merchants.clear();
            // A response without data leaves the list empty.
            if (this.result.first.data != null)
                loader.activity.merchants.addAll(this.result.first.data);
            // Sorted before the fragment reads the list, so rows appear by ascending price.
            Collections.sort(loader.activity.merchants, new MerchantPriceComparator(this));
            ProductMerchantsFragment productMerchantsFragment = (ProductMerchantsFragment) loader.activity.getSupportFragmentManager().findFragmentByTag(loader.activity.makeFragmentTag(loader.activity.viewPager.getId(), 0));
            // The fragment is null when the pager has not created that page yet.
            if (productMerchantsFragment != null) {
                productMerchantsFragment.addMerchants();
            }
            // The nearby lookup needs coordinates, so without lastLocation only the main list is
            // shown.
            if (loader.activity.lastLocation != null) {
                loader.activity.executor.execute(loader.activity.loadNearbyMerchantsTask);
            }
        } else if (this.result.first == null) {
            // Only timeouts and authentication failures also clear loading and record the last
            // error. Every failure runs showNetworkErrorTask.
            if (this.result.second != null && (this.result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT || this.result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED)) {
                BestpriceApplication.getInstance().onLoadingChanged(false);
                BestpriceApplication.getInstance().setLastError(this.result.second.toString());
                loader.activity.showNetworkErrorTask.run();
            } else {
                loader.activity.showNetworkErrorTask.run();
            }
        }
        loader.activity.ready = true;
    }

}
