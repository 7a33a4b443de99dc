/*
 * Sends the request that removes the product from the user's wishlist. It runs on the activity's
 * executor and posts the result to the UI thread for RemoveFavoriteResultHandler.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.DeleteFavoriteRequest;

class RemoveFavoriteTask implements Runnable {

    final ProductActivity activity;

    RemoveFavoriteTask(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ready = false;
        // The activity keeps this task as its pending one while the request is in flight.
        activity.pendingTask = this;

        // A blocking call made with the current session id and product id. Running it on the
        // executor keeps it off the UI thread.
        Pair<String, ResponseError> result = new DeleteFavoriteRequest(BestpriceApplication.getInstance().getSessionId(), this.activity.product.getId()).call();

        // The handler updates views and shows a toast, so it must run on the UI thread.
        activity.runOnUiThread(new RemoveFavoriteResultHandler(this, result));
    }
}
