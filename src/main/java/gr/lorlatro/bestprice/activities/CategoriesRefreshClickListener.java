/*
 * Dialog button handler that reruns the categories activity's load task on its executor, then
 * closes the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class CategoriesRefreshClickListener implements DialogInterface.OnClickListener {

    final CategoriesActivity activity;

    CategoriesRefreshClickListener(CategoriesActivity categoriesActivity) {
        activity = categoriesActivity;    }

    public void onClick(final DialogInterface dialog,
            final int id) {
    	
    	// The task is skipped when the application reports it is not ready or the executor is shut
    	// down, since a shut-down executor rejects new tasks.
    	if (BestpriceApplication.getInstance().isReady() && activity.executor.isShutdown()==false) 							  		  
 			activity.executor.execute (activity.loadTask);
									   										
       dialog.cancel();
    }
}
