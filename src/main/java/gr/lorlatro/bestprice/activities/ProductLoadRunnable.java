package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetProductRequest;
import gr.lorlatro.bestprice.client.responses.ProductResponse;

class ProductLoadRunnable implements Runnable {

    final ProductActivity activity;

    ProductLoadRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the executor. It clears ready, records itself as pendingTask for retry, fetches the
     * product and hands the result over.
     */
    @Override
    public void run() {
        activity.ready = false;
        activity.pendingTask = this;
        Pair<ProductResponse, ResponseError> result = new GetProductRequest(BestpriceApplication.getInstance().getSessionId(), activity.productId).call();
        // View updates must run on the UI thread, so the result is posted there.
        activity.runOnUiThread(new ProductResponseHandler(this, result));
    }
}
