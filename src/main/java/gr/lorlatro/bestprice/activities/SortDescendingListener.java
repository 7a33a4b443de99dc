package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.view.View;

/**
 * @category click listeners
 * This listener sets the sort order to 2 and triggers the suggestions task.
 */
class SortDescendingListener implements View.OnClickListener {
	
	final CategoryProductsActivity activity;
	private final AlertDialog dialog;
	
	/**
	 * constructor
	 * @param parent the caller
	 * @param dialog
	 * the dialog to dismiss
	 */
	SortDescendingListener(CategoryProductsActivity parent, AlertDialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The results are marked stale before the suggestions task is queued, and the task is
		// skipped once the executor is shut down.
		activity.sorting = 2;
		activity.loading = true;
		if (!activity.executor.isShutdown())
			activity.executor.execute(activity.loadFiltersTask);
		// dismiss() rather than cancel(), so a cancel listener restoring the previous sort order
		// cannot undo the new value.
		dialog.dismiss();
		
	}
}
