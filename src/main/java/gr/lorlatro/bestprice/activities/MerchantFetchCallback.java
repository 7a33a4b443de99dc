/*
 * Applies the result of a single-merchant request to the activity. On success it stores the data,
 * fills the views and marks the activity loaded. A no-content error runs the empty-search task.
 * Any other error is recorded on the application before the error task runs.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.MerchantResponse;

class MerchantFetchCallback implements Runnable {

    final MerchantFetchRunnable fetchRunnable;
    private final Pair<MerchantResponse, ResponseError> result;

    MerchantFetchCallback(MerchantFetchRunnable fetchRunnable, Pair<MerchantResponse, ResponseError> result) {
        this.fetchRunnable = fetchRunnable;
        this.result = result;
    }

    public void run() {
        if (result.first != null) {
            fetchRunnable.activity.merchant = result.first.data;
            fetchRunnable.activity.populateViews();
            // loaded is set only after populateViews returns.
            fetchRunnable.activity.loaded = true;
            return;
        }
        // When first is null, second is read without a check, so a failed result must carry a
        // ResponseError.
        if (result.second.getError() == eu.gedapps.client.response.ResponseError.Error.NO_CONTENT) {
            fetchRunnable.activity.showEmptySearchTask.run();
            return;
        }
        // A timeout also clears the application's loading state first; other errors go straight to
        // recording the error text.
        if (result.second.getError() == eu.gedapps.client.response.ResponseError.Error.REQUEST_TIMEOUT)
            BestpriceApplication.getInstance().onLoadingChanged(false);
        BestpriceApplication.getInstance().setLastError(result.second.toString());
        fetchRunnable.activity.showErrorTask.run();
    }
}
