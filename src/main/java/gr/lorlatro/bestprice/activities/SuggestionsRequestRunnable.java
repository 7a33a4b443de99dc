/*
 * Fetches autocomplete suggestions for the activity's current query and session id on a worker
 * thread, then posts them to SuggestionsLoadedRunnable on the UI thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.AutocompleteRequest;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class SuggestionsRequestRunnable implements Runnable {
	final CategoryProductsActivity activity;
	
	SuggestionsRequestRunnable (CategoryProductsActivity activity) {
		this.activity = activity;
	}
	
	public void run () {
		this.activity.pendingTask = this;
		// If the request throws UnsupportedEncodingException, nothing is posted and the search
		// view keeps its current suggestions.
		try {
			AutocompleteRequest request = new AutocompleteRequest(
					this.activity.query, BestpriceApplication.getInstance().getSessionId());

			Pair<ArrayList<Suggestion>, ResponseError> pair = request.call();
			this.activity.runOnUiThread(new SuggestionsLoadedRunnable(this, pair));
		} catch (UnsupportedEncodingException e) {
		}
	}
}
