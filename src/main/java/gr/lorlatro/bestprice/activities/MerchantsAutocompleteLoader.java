/*
 * Fetches autocomplete suggestions for the activity's queryText with the application's session id
 * and posts the result to the UI thread as a SuggestionsStoreTask.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.AutocompleteRequest;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class MerchantsAutocompleteLoader implements Runnable {

    final MerchantsActivity activity;

    MerchantsAutocompleteLoader(MerchantsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // reloadTask is the same slot MerchantsFetchRunnable fills, so it holds whichever of the
        // two ran last.
        activity.reloadTask = this;
        try {
            Pair<ArrayList<Suggestion>, ResponseError> result = (new AutocompleteRequest(activity.queryText, BestpriceApplication.getInstance()
                    .getSessionId())).call();
            activity.runOnUiThread(new SuggestionsStoreTask(this, result));
            return;
        }
        catch (UnsupportedEncodingException e) {
            return;
        }
    }
}
