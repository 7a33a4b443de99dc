package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

/**
 * @category click listeners
 * This listener resets the page, clears the list of products, schedules the
 * products task, and closes the dialog.
 */
class ResetAndReloadListener implements DialogInterface.OnClickListener {
	final CategoryProductsActivity activity;
	
	/**
	 * constructor
	 * @param activity the caller
	 */
	ResetAndReloadListener(CategoryProductsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Paging restarts at 1 with an empty list, so reloaded products are not appended to the
		// old ones.
		activity.page = 1;
		activity.products.clear();
		// Skipped once the executor is shut down, since execute() would throw
		// RejectedExecutionException. The dialog closes either way.
		if (!activity.executor.isShutdown())
			activity.executor.execute(activity.loadProductsTask);
		dialog.dismiss();			
	}
}
