package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

/**
 * Applies one products page: result.first holds a ProductsResponse on success, otherwise
 * result.second may hold a ResponseError.
 */
class ProductsLoadedRunnable implements Runnable {
	final LoadProductsTask outer;

	private final Pair result;
	
	ProductsLoadedRunnable (LoadProductsTask outer, Pair result) {
		this.outer = outer;
		this.result = result;
	}
	
	public void run () {
		if (this.result.first != null) {
			this.outer.activity.products.addAll(((ProductsResponse) this.result.first).data);
			// A page shorter than pageSize is the last one, so the load-more footer is removed.
			// For example, pageSize 20 with 12 items received ends paging.
			if (((ProductsResponse) this.result.first).data.size() < this.outer.activity.pageSize) {
				this.outer.activity.showFooter = false;
				this.outer.activity.footerLayout.removeAllViews();
			} else {
				this.outer.activity.showFooter = true;
				this.outer.activity.footerLayout.removeAllViews();
				this.outer.activity.footerLayout.addView(this.outer.activity.loadMoreButton);
			}
			this.outer.activity.productsAdapter.notifyDataSetChanged();
			if (!this.outer.activity.executor.isShutdown()) {
				// Queued only after the adapter is notified, and only while the executor still
				// accepts work.
				this.outer.activity.executor.execute(this.outer.activity.loadFiltersTask);
			}
		} else if (this.result.first == null) {
			// NO_CONTENT means there is nothing more to load, so paging ends without reporting an
			// error.
			if (this.result.second != null && ((ResponseError) this.result.second).getError() == ResponseError.Error.NO_CONTENT) {
				this.outer.activity.showFooter = false;
				this.outer.activity.footerLayout.removeAllViews();
			} else if (this.result.second != null) {
				if (((ResponseError) this.result.second).getError() == ResponseError.Error.REQUEST_TIMEOUT || ((ResponseError) this.result.second).getError() == ResponseError.Error.AUTHENTICATION_REQUIRED) {
					BestpriceApplication.getInstance().onLoadingChanged(false);
				}
				BestpriceApplication.getInstance().setLastError(((ResponseError) this.result.second).toString());
				this.outer.activity.showErrorTask.run();
			}
		}
		// Runs on every path, including errors and a null second.
		this.outer.activity.headerProgressLayout.setVisibility(View.GONE);
	}
}
