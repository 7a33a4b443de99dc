/*
 * Runs on the executor to add the product to the wishlist. It clears ready and records itself as
 * pendingTask so the retry button can rerun it. It then sends the product id and selectedPrice in
 * a SetFavoriteRequest and posts the result to AddWishlistResultHandler on the UI thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.SetFavoriteRequest;

class SetFavoriteRunnable implements Runnable {
    final ProductActivity activity;

    SetFavoriteRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedPrice = activity.product.getMinPrice();
        activity.ready = false;
        activity.pendingTask = this;
        Pair<String, ResponseError> result = new SetFavoriteRequest(BestpriceApplication.getInstance().getSessionId(), activity.product.getId(), String.valueOf(activity.selectedPrice)).call();
        activity.runOnUiThread(new AddWishlistResultHandler(this, result));
    }
}
