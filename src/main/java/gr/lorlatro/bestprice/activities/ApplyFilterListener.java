/*
 * Dialog button handler that marks the activity as loading, queues its loadFiltersTask on the
 * executor unless the executor is shut down, and then dismisses the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class ApplyFilterListener implements DialogInterface.OnClickListener {
	
	final CategoryProductsActivity activity;
	
	ApplyFilterListener(CategoryProductsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loading = true;
		if (!activity.executor.isShutdown())
			activity.executor.execute(activity.loadFiltersTask);
		dialog.dismiss();	
	}
}
