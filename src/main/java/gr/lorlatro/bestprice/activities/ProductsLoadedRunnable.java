/*
 * Applies a page of product results on the UI thread. On success it appends the products, shows
 * the load-more footer only after a full page, refreshes the adapter and then queues the
 * filter-loading task. On failure it hides the footer for NO_CONTENT, or records and shows the
 * error. The header progress view is hidden at the end in either case.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

class ProductsLoadedRunnable implements Runnable {
	final LoadProductsTask task;

	private final Pair<ProductsResponse, ResponseError> result;
	
	ProductsLoadedRunnable (LoadProductsTask task, Pair<ProductsResponse, ResponseError> result) {
		this.task = task;
		this.result = result;
	}
	
	public void run () {
		if (this.result.first != null) {
			// Appends rather than replaces, so pages accumulate in the list the adapter shows.
			this.task.activity.products.addAll(this.result.first.data);
			// A short page is the last one: with pageSize 20, 13 results remove the button and 20
			// results show it.
			if (this.result.first.data.size() < this.task.activity.pageSize) {
				this.task.activity.showFooter = false;
				this.task.activity.footerLayout.removeAllViews();
			} else {
				this.task.activity.showFooter = true;
				// Views are removed before the button is added, so the button is never attached
				// twice.
				this.task.activity.footerLayout.removeAllViews();
				this.task.activity.footerLayout.addView(this.task.activity.loadMoreButton);
			}
			this.task.activity.productsAdapter.notifyDataSetChanged();
			if (!this.task.activity.executor.isShutdown()) {
				// Filters load only after products arrive, and not once the executor is shut down.
				this.task.activity.executor.execute(this.task.activity.loadFiltersTask);
			}
		} else if (this.result.first == null) {
			// NO_CONTENT only removes the footer; no error is shown.
			if (this.result.second != null && this.result.second.getError() == ResponseError.Error.NO_CONTENT) {
				this.task.activity.showFooter = false;
				this.task.activity.footerLayout.removeAllViews();
			} else if (this.result.second != null) {
				// Timeouts and authentication failures also clear the application's loading state.
				if (this.result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT || this.result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED) {
					BestpriceApplication.getInstance().onLoadingChanged(false);
				}
				BestpriceApplication.getInstance().setLastError(this.result.second.toString());
				this.task.activity.showErrorTask.run();
			}
		}
		this.task.activity.headerProgressLayout.setVisibility(View.GONE);
	}
}
