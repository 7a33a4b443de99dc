package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetNearbyMerchantsRequest;
import gr.lorlatro.bestprice.client.responses.MerchantsResponse;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

/**
 * Asks for nearby branches of the loaded merchants at the activity location. Any exception,
 * including a null location, posts showNetworkErrorTask.
 */
class NearbyMerchantsRunnable implements Runnable {
    final ProductActivity activity;

    NearbyMerchantsRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ready = false;
        activity.pendingTask = this;
        // Merchant ids joined with "|"
        String merchantsString = "";
        for (ShortMerchant merchant : activity.merchants) {
            // No separator goes before the first id, so ids 3, 8, 12 give "3|8|12".
            if (merchantsString.equals("")) {
                merchantsString = merchantsString + merchant.getId();
            } else {
                merchantsString = merchantsString + "|" + merchant.getId();
            }
        }
        try {
            Pair<MerchantsResponse, ResponseError> result = new GetNearbyMerchantsRequest(String.valueOf(activity.lastLocation.getLatitude()), String.valueOf(activity.lastLocation.getLongitude()), merchantsString, BestpriceApplication.getInstance().getSessionId()).call();
            activity.runOnUiThread(new NearbyMerchantsResponseHandler(this, result));
        } catch (Exception e) {
            // showNetworkErrorTask is posted because this runs on the executor thread. ready stays false on
            // this path.
            activity.runOnUiThread(activity.showNetworkErrorTask);
        }
    }
}
