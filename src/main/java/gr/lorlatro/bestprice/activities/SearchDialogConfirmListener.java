/*
 * Dialog button handler that flags a pending search, queues the filters task and then dismisses
 * the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class SearchDialogConfirmListener implements DialogInterface.OnClickListener {

    final SearchProductsActivity activity;

    SearchDialogConfirmListener(SearchProductsActivity searchProductsActivity) {
        activity = searchProductsActivity;
    }

    public void onClick(final DialogInterface dialog,
                          final int id) {
          
        // The flag is set before the task is queued, so its result handler shows the filter dialog
        // once the filters arrive.
        activity.searchPending = true;
        
        if (activity.executor.isShutdown()==false)
  			activity.executor.execute (activity.loadFiltersTask);     
		
    	dialog.dismiss();
    }
}
