/*
 * Loads one page of favorite products on a worker thread: page currentPage, with pageSize items.
 * The result goes to FavoriteProductsUiUpdater on the UI thread. It runs only while firstLoad is
 * true and clears the flag first, so a run before the updater resets it does nothing.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetFavoriteProductsRequest;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

class FavoriteProductsLoader implements Runnable {
	final HomeActivity activity;

	FavoriteProductsLoader(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.firstLoad) {
			activity.firstLoad = false;
			// Retry mechanism
			activity.pendingTask = this;

			// InitialFavoriteProductsLoader asks for page 1 with currentPage * pageSize items.
			// This loader asks only for the current page.
			GetFavoriteProductsRequest request = new GetFavoriteProductsRequest(
					BestpriceApplication.getInstance().getSessionId(),
					activity.currentPage, activity.pageSize);
			@SuppressWarnings("unchecked")
			Pair<ProductsResponse, ResponseError> result = request.call();

			activity.runOnUiThread(new FavoriteProductsUiUpdater(this, result));
		}
	}
}
