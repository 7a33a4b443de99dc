package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetRecommendedProductsRequest;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

class LoadRecommendedProductsTask implements Runnable {

    final MainActivity activity;

    LoadRecommendedProductsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Recorded as pendingTask, then fetches recommended products for the current session and
        // hands the result to the UI thread.
        activity.pendingTask = this;
        Pair<ProductsResponse, ResponseError> result = (new GetRecommendedProductsRequest(BestpriceApplication.getInstance().getSessionId())).call();
        activity.runOnUiThread(new LoadRecommendedProductsResultHandler(this, result));
    }
}
