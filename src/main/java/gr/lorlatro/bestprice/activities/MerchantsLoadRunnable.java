package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetMerchantsByProductRequest;
import gr.lorlatro.bestprice.client.responses.MerchantsResponse;

/**
 * Fetches the product's merchants on the executor and posts the pair to the UI thread. It records
 * itself as pendingTask so a retry reruns it.
 */
class MerchantsLoadRunnable implements Runnable {
    final ProductActivity activity;

    MerchantsLoadRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // ready stays false until MerchantsResponseHandler finishes.
        activity.ready = false;
        activity.pendingTask = this;
        Pair<MerchantsResponse, ResponseError> result = new GetMerchantsByProductRequest(activity.productId, BestpriceApplication.getInstance().getSessionId()).call();
        activity.runOnUiThread(new MerchantsResponseHandler(this, result));
    }
}
