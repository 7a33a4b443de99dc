/*
 * Requests the merchants page given by the activity's page and pageSize, then passes the result to
 * MerchantsFetchCallback on the UI thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetMerchantsRequest;
import gr.lorlatro.bestprice.client.responses.MerchantsResponse;

class MerchantsFetchRunnable implements Runnable {

    final MerchantsActivity activity;

    MerchantsFetchRunnable(MerchantsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Becomes reloadTask so the activity can run this fetch again; MerchantsAutocompleteLoader
        // uses the same slot.
        activity.reloadTask = this;
        // page and pageSize are read each time run starts, so changing page before a rerun fetches
        // a different page.
        Pair<MerchantsResponse, ResponseError> pair = (new GetMerchantsRequest(activity.page, activity.pageSize, BestpriceApplication.getInstance()
                .getSessionId())).call();
        activity.runOnUiThread(new MerchantsFetchCallback(this, pair));
    }
}
