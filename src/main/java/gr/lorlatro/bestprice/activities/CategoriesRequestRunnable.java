/*
 * Fetches the category list on a worker thread. It records itself as the activity's pending task,
 * calls GetCategoriesRequest with the session id, and passes the response/error pair to
 * CategoriesRefreshTask on the UI thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetCategoriesRequest;
import gr.lorlatro.bestprice.client.responses.CategoriesResponse;

class CategoriesRequestRunnable implements Runnable {
	final HomeActivity activity;
	
	CategoriesRequestRunnable(HomeActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		// Set first, so pendingTask already points at this task while the blocking call below
		// runs.
		this.activity.pendingTask = this;
		GetCategoriesRequest request = new GetCategoriesRequest(BestpriceApplication.getInstance().getSessionId());
		Pair<CategoriesResponse, ResponseError> pair = request.call();
		this.activity.runOnUiThread(new CategoriesRefreshTask(this, pair));
	}
}
