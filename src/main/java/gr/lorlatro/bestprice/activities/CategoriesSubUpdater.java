/*
 * Applies a subcategories response on the UI thread. Success appends the returned items to the
 * activity's categories and refreshes its adapter. Failure records the error text in the
 * application and runs showErrorTask. Both paths end by hiding the progress header.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.CategoriesSubResponse;

class CategoriesSubUpdater implements Runnable {
	final CategoriesSubRunnable loader;

	private final Pair<CategoriesSubResponse, ResponseError> result;

	CategoriesSubUpdater(CategoriesSubRunnable loader, Pair<CategoriesSubResponse, ResponseError> result) {
		this.loader = loader;
		this.result = result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (result.first != null) {
			// addAll appends rather than replaces, so each successful load adds to the existing
			// list.
			loader.activity.categories
					.addAll(result.first.data);
			loader.activity.adapter.notifyDataSetChanged();
		} else {
			if (result.first == null) {
				// Only timeout and authentication errors turn the application's loading state off.
				// second is used without a null check, so a failure pair must carry an error.
				if (result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT
						|| result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED) {
					BestpriceApplication.getInstance().onLoadingChanged(
							false);
				}
				// The error text is stored before showErrorTask runs.
				BestpriceApplication.getInstance().setLastError(
						result.second.toString());
				loader.activity.showErrorTask.run();
			}
		}
		loader.activity.progressHeader.setVisibility(View.GONE);
	}
}
