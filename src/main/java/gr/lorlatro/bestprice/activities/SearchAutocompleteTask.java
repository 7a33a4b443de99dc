/*
 * Runs an AutocompleteRequest for the activity's query and the current session id, and its thread
 * blocks until the reply comes. It then hands the result pair to AutocompleteResultHandler on the
 * UI thread.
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
 * Background fetch of suggestions for suggestionQuery. The result is passed to the UI thread.
 */
class SearchAutocompleteTask implements Runnable {

    final SearchProductsActivity activity;

    SearchAutocompleteTask(SearchProductsActivity searchProductsActivity) {
        activity = searchProductsActivity;
    }
 
    @Override
    public void run() {
       
       // Set before the request starts, so the field names this task for the whole time its
       // request is in flight.
       activity.scheduledTask=this;

        // An encoding failure is dropped silently: no handler runs and the current suggestions
        // stay as they were.
        try {
         
         Pair<ArrayList<Suggestion>,ResponseError> resultPair = 
     			   (new AutocompleteRequest(activity.query,BestpriceApplication.getInstance().getSessionId())).call();
               
        // The handler receives this task along with the pair of suggestion list and error.
        activity.runOnUiThread(new AutocompleteResultHandler(this,resultPair));   
    
        } catch (UnsupportedEncodingException e) {
   	    } 
    }
}
