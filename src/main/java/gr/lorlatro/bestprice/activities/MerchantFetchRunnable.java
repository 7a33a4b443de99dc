/*
 * Requests one merchant by the activity's merchantId and the application's session id, then passes
 * the result to MerchantFetchCallback on the UI thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetMerchantRequest;
import gr.lorlatro.bestprice.client.responses.MerchantResponse;

class MerchantFetchRunnable implements Runnable {

    final MerchantActivity activity;

    MerchantFetchRunnable(MerchantActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Registering as fetchTask lets the retry dialog run this same request again.
        activity.fetchTask = this;
        Pair<MerchantResponse, ResponseError> pair = (new GetMerchantRequest(BestpriceApplication.getInstance().getSessionId(), activity.merchantId))
                .call();
        // call() has already returned, so the whole result is handed over at once.
        activity.runOnUiThread(new MerchantFetchCallback(this, pair));
    }
}
