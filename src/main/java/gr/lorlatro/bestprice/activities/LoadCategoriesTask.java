package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetCategoriesRequest;
import gr.lorlatro.bestprice.client.responses.CategoriesResponse;

class LoadCategoriesTask implements Runnable {

    final MainActivity activity;

    LoadCategoriesTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Recorded as pendingTask before the request, then fetches categories for the current
        // session and posts the result to the UI thread.
        activity.pendingTask = this;
        Pair<CategoriesResponse, ResponseError> result = (new GetCategoriesRequest(BestpriceApplication.getInstance().getSessionId())).call();
        activity.runOnUiThread(new LoadCategoriesResultHandler(this, result));
    }
}
