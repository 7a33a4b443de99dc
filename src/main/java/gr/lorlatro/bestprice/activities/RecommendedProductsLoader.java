/*
 * Fetches recommended products for the current session on a worker thread, then posts the result
 * to RecommendedProductsUiUpdater on the UI thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetRecommendedProductsRequest;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

class RecommendedProductsLoader implements Runnable {
	final HomeActivity activity;

	RecommendedProductsLoader(HomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sets itself as pendingTask before the request, so the retry dialog re-runs this loader.
	 */
	@Override
	public void run() {
		// Retry mechanism
		activity.pendingTask = this;

		// The session id is read on each run, so a retry from the dialog sends the session current
		// at that moment.
		GetRecommendedProductsRequest request = new GetRecommendedProductsRequest(
				BestpriceApplication.getInstance().getSessionId());
		@SuppressWarnings("unchecked")
		Pair<ProductsResponse, ResponseError> result = request.call();

		// runOnUiThread hands the finished pair to the UI thread, where the updater can touch
		// views.
		activity.runOnUiThread(new RecommendedProductsUiUpdater(this, result));
	}
}
