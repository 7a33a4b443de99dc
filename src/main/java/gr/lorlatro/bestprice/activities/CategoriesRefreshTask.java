/*
 * Applies a categories response on the UI thread, as the follow-up of CategoriesRequestRunnable.
 * Success stores the categories in the application. Failure may clear the stored user and show the
 * error. Both paths then queue the activity's loadProductsTask, but only while the executor is not
 * shut down.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.CategoriesResponse;
import gr.lorlatro.bestprice.client.responses.ShortUser;

class CategoriesRefreshTask implements Runnable {
	final CategoriesRequestRunnable parent;

	private final Pair<CategoriesResponse, ResponseError> result;

	CategoriesRefreshTask(CategoriesRequestRunnable parent, Pair<CategoriesResponse, ResponseError> result) {
		this.parent = parent;
		this.result = result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// The branch depends only on first; second is read only when first is null.
		if (result.first != null) {
			BestpriceApplication.getInstance().setCategories(
					result.first.data);
			// The isShutdown check guards execute, which a standard executor rejects after
			// shutdown.
			if (!parent.activity.executor.isShutdown()) {
				parent.activity.executor.execute(parent.activity.loadProductsTask);
			}
		} else {
			if (result.first == null) {
				if (result.second != null) {
					// If the error data or its text is missing, showErrorTask is skipped and only
					// the products load below follows.
					if (result.second.getErrorData() != null
							&& result.second.getErrorData()
									.getText() != null) {
						// A no_content error keeps the stored user, but showErrorTask still runs.
						if (!result.second
								.getErrorData()
								.getText()
								.equals(parent.activity
										.getString(R.string.no_content))) {
							// invalid_session saves a null user before showErrorTask runs, so the
							// stored user is already gone when the error shows.
							if (result.second
									.getErrorData()
									.getText()
									.equals(parent.activity
											.getString(R.string.invalid_session))) {
								BestpriceApplication.getInstance().saveUser(
										(ShortUser) null);
							}
						}
						parent.activity.showErrorTask.run();
					}
				}
				// loadProductsTask is queued after a failure too, so a failed categories load
				// does not stop the next step.
				if (!parent.activity.executor.isShutdown()) {
					parent.activity.executor.execute(parent.activity.loadProductsTask);
				}
			}
		}
	}
}
