/*
 * Retry button handler that reruns pendingTask, the last load or suggestion task, on the category
 * activity's executor.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class CategoryRetryClickListener implements DialogInterface.OnClickListener {
    final CategoryActivity activity;

    CategoryRetryClickListener(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }

    public void onClick(DialogInterface dialog, int which){

        // Not ready or shut down: only dismiss, since a shut-down executor rejects new tasks.
        if ((!BestpriceApplication.getInstance().isReady()) || (activity.executor.isShutdown())) {
            dialog.cancel();
            return;
        }
        activity.executor.execute(activity.pendingTask);
        dialog.cancel();
    }
}
