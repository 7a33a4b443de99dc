package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.GoToMerchantResponse;

/**
 * A {@link Runnable} which is used to handle the load results, from the backend, on the
 * UI thread.
 */
class GoToMerchantResultHandler implements Runnable {
    private final Pair<GoToMerchantResponse, ResponseError> result;
    final GoToMerchantTask owner;

    GoToMerchantResultHandler(GoToMerchantTask goToMerchantTask, Pair<GoToMerchantResponse, ResponseError> result) {
        owner = goToMerchantTask;
        this.result = result;
    }

    /**
     * This is where all UI work happens after the call to the server is complete. It needs to be
     * on the main thread because it is responsible for Android UI work.
     */
    @Override
    public void run() {
    	if (result.first != null) {
    		// The returned URL is kept on the activity as well as loaded into the WebView.
    		owner.activity.url = result.first.data.url;
    		
    		if (owner.activity.url.startsWith("http://") || owner.activity.url.startsWith("https://")) {
    			owner.activity.webView.loadUrl(owner.activity.url);
    		}
    		else {
    			owner.activity.webView.loadUrl("http://" + owner.activity.url);
    		}
    	}
        else if(result.first == null && result.second != null && result.second.getError() == ResponseError.Error.NO_CONTENT){

        }else if(result.first == null) {
            //The request to the server failed
            if (result.second != null) {
                // Only timeouts and authentication failures reset the app-wide loading state.
                // Other errors leave it as it is.
                if(result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT || result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED){
                    BestpriceApplication.getInstance().onLoadingChanged(false);
                }
                //show error
                BestpriceApplication.getInstance().setLastError(result.second.toString());
            }
            // The error dialog is shown even when no error detail came back.
            owner.activity.showErrorTask.run();
        }
    }
}
