package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.view.View;

/**
 * @category click listeners
 * This listener clears the sort order (0) and triggers the suggestions task.
 */
class SortNoneListener implements View.OnClickListener {
	
	final CategoryProductsActivity activity;
	private final AlertDialog dialog;
	
	/**
	 * constructor
	 * @param parent the caller
	 * @param dialog
	 * the dialog to dismiss
	 */
	SortNoneListener(CategoryProductsActivity parent, AlertDialog dialog) {
		activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 0 means no sort order. The results are marked stale before the suggestions task is
		// queued.
		activity.sorting = 0;
		activity.loading = true;
		if (!activity.executor.isShutdown())
			activity.executor.execute(activity.loadFiltersTask);
		// dismiss() rather than cancel(), so a cancel listener restoring the previous sort order
		// cannot undo the new value.
		dialog.dismiss();
		
	}
}
