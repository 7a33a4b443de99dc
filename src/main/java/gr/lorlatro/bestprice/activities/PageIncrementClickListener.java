/*
 * Load-more handler for category products: it advances the page and queues the product-loading
 * task unless the executor has been shut down.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;

class PageIncrementClickListener implements View.OnClickListener {
	final CategoryProductsActivity activity;
	
	PageIncrementClickListener(CategoryProductsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.page += 1;
		// After shutdown the page number still advances, but nothing loads.
		if (!this.activity.executor.isShutdown())
			this.activity.executor.execute(this.activity.loadProductsTask);		
	}
}
