package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.AutocompleteRequest;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * A {@link Runnable} which is used to load data from the backend service.
 */
class SuggestionLoadTask implements Runnable {

    final CategoryActivity activity;

    SuggestionLoadTask(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }

    /**
     * This is the main load logic that happens on a background thread. It attempts to load the suggestion data from the
     * backend and then executes a <Code>Runnable</Code> on the main thread to process the results.
     */
    public void run() {
        // Stored as pendingTask so that a retry reruns this suggestion request for the same query.
        activity.pendingTask = this;
        // If the query cannot be encoded, nothing is posted to the UI thread and the shown
        // suggestions stay as they were.
        try {
            Pair<ArrayList<Suggestion>, ResponseError> pair = new AutocompleteRequest(activity.query, BestpriceApplication.getInstance().getSessionId()).call();
            activity.runOnUiThread(new SuggestionResultHandler(this, pair));
        } catch (UnsupportedEncodingException e) {
        }
    }
}
