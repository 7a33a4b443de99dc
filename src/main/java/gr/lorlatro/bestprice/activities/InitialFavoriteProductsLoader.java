package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetFavoriteProductsRequest;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

/**
 * Reloads every favorites page seen so far in a single request.
 */
class InitialFavoriteProductsLoader implements Runnable {
	final HomeActivity activity;

	InitialFavoriteProductsLoader(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// firstLoad lets only one favorites load run at a time. The UI updater sets it back
		// to true.
		if (activity.firstLoad) {
			activity.firstLoad = false;
			// Retry mechanism
			activity.pendingTask = this;

			// Requests page 1 with size page * pageSize. For example, page 3 with pageSize 20
			// fetches the first 60 items.
			GetFavoriteProductsRequest request = new GetFavoriteProductsRequest(
					BestpriceApplication.getInstance().getSessionId(), 1,
					activity.currentPage * activity.pageSize);
			@SuppressWarnings("unchecked")
			Pair<ProductsResponse, ResponseError> result = request.call();

			activity.runOnUiThread(new FavoriteProductsInitialUiUpdater(this,
					result));
		}
	}

}
