/*
 * Fetches search suggestions for CategoriesActivity.query off the UI thread and hands the
 * suggestion list and error pair to SuggestionsUpdateRunnable, which applies them on the UI
 * thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.AutocompleteRequest;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class AutocompleteTask implements Runnable {

    final CategoriesActivity activity;

    AutocompleteTask(CategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Recorded as pendingTask. Requests suggestions for the current query and
        // session, then posts them to the UI thread via SuggestionsUpdateRunnable.
        activity.pendingTask = this;
        try {
            // The query is read when the task runs, not when it was queued, so a query that
            // changed while the task waited is the one sent.
            Pair<ArrayList<Suggestion>, ResponseError> pair = new AutocompleteRequest(activity.query, BestpriceApplication.getInstance().getSessionId()).call();
            activity.runOnUiThread(new SuggestionsUpdateRunnable(this, pair));
        } catch (UnsupportedEncodingException e) {
        }
    }
}
