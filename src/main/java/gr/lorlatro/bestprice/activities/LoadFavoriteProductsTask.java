/*
 * Requests one page of the user's favourite products off the UI thread, using the activity's
 * currentPage and pageSize, and passes the response pair to LoadFavoriteProductsResultHandler.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetFavoriteProductsRequest;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

class LoadFavoriteProductsTask implements Runnable {

    final MainActivity activity;

    LoadFavoriteProductsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingTask = this;
        // Recorded as pendingTask. Sends the current page and page size along with the
        // session id.
        Pair<ProductsResponse, ResponseError> result = (new GetFavoriteProductsRequest(BestpriceApplication.getInstance().getSessionId(), activity.currentPage, activity.pageSize)).call();
        // The request call has returned before this post, so the handler receives the finished
        // result.
        activity.runOnUiThread(new LoadFavoriteProductsResultHandler(this, result));
    }
}
