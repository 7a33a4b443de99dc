/*
 * Fetches autocomplete suggestions for the activity's current query on a worker thread, then
 * passes the response pair to SuggestionsUiUpdater on the UI thread.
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
 * Background job that fetches suggestions for activity.query.
 */
class AutocompleteLoader implements Runnable {
	final HomeActivity activity;

	AutocompleteLoader(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Retry mechanism
		activity.pendingTask = this;

		// If the request throws UnsupportedEncodingException, the empty catch swallows it: no
		// updater is posted and pendingTask still points here.
		try {
			// The query is read when run starts, so a later change to it needs another run.
			AutocompleteRequest request = new AutocompleteRequest(
					activity.query, BestpriceApplication.getInstance()
							.getSessionId());
			@SuppressWarnings("unchecked")
			Pair<ArrayList<Suggestion>, ResponseError> result = request.call();

			activity.runOnUiThread(new SuggestionsUiUpdater(this, result));
		} catch (UnsupportedEncodingException e) {
		}
	}
}
