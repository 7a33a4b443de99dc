package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GoToMerchantRequest;
import gr.lorlatro.bestprice.client.responses.GoToMerchantResponse;

/**
 * Background request for the merchant link of merchantId.
 */
class GoToMerchantTask implements Runnable {

    final WebActivity activity;

    GoToMerchantTask(WebActivity webActivity) {
        activity = webActivity;
    }

    @Override
    public void run() {
	  
	 activity.reloadTask=this;
	
	 Pair<GoToMerchantResponse,ResponseError> resultPair = 
			   (new GoToMerchantRequest(BestpriceApplication.getInstance().getSessionId(),activity.itemId)).call();
	    
     // The result goes to the UI thread because its handler works with the activity.
     activity.runOnUiThread(new GoToMerchantResultHandler(this,resultPair));   
	    
    }
}
