package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.AutocompleteRequest;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Fetches search suggestions for activity.searchQuery on the executor and posts them to the UI thread.
 * It records itself as currentTask but never changes ready.
 */
class AutocompleteRunnable implements Runnable {
    final ProductActivity activity;

    AutocompleteRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingTask = this;
        // If the query can't be encoded, the request is dropped and nothing reaches the UI thread.
        try {
            Pair<ArrayList<Suggestion>, ResponseError> result = new AutocompleteRequest(activity.searchQuery, BestpriceApplication.getInstance().getSessionId()).call();
            activity.runOnUiThread(new AutocompleteResponseHandler(this, result));
        } catch (UnsupportedEncodingException e) {
        }
    }
}
