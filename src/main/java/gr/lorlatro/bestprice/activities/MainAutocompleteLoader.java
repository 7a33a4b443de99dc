/*
 * Runs one suggestion request synchronously on whatever thread executes it, then hands the result
 * pair to AutocompleteResultPoster on MainActivity's UI thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.AutocompleteRequest;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Fetches suggestions for the activity's query off the UI thread and posts the result back.
 */
class MainAutocompleteLoader implements Runnable {

    final MainActivity activity;

    MainAutocompleteLoader(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Stored first so a retry can re-run this loader.
        activity.pendingTask = this;
        try {
            // activity.query is read now, not at construction, so a rerun of this loader asks for
            // the current query.
            Pair<ArrayList<Suggestion>, ResponseError> result = (new AutocompleteRequest(activity.query, BestpriceApplication.getInstance().getSessionId())).call();
            // The whole pair, list and error, is passed on without checking either half.
            activity.runOnUiThread(new AutocompleteResultPoster(this, result));
            return;
        }
        catch (UnsupportedEncodingException e) {
            // On an encoding failure, nothing is posted.
            return;
        }
    }
}
