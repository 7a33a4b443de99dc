/*
 * Fetches the sub-categories of the activity's category on a worker thread and passes the
 * response/error pair to CategoriesSubUpdater on the UI thread, after recording itself as pending.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetCategoriesSubRequest;
import gr.lorlatro.bestprice.client.responses.CategoriesSubResponse;

class CategoriesSubRunnable implements Runnable {
	final CategoriesActivity activity;
	
	CategoriesSubRunnable(CategoriesActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.pendingTask = this;
		// categoryId is read from the activity when run() executes, not when this runnable was
		// built.
		GetCategoriesSubRequest request = new GetCategoriesSubRequest(BestpriceApplication.getInstance().getSessionId(), this.activity.categoryId);
		Pair<CategoriesSubResponse, ResponseError> pair = request.call();
		this.activity.runOnUiThread(new CategoriesSubUpdater(this, pair));
	}
}
