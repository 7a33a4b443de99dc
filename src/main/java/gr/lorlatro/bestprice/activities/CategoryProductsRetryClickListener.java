/*
 * Retry button handler that resubmits the products activity's pendingTask to its executor and then
 * cancels the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class CategoryProductsRetryClickListener implements DialogInterface.OnClickListener {
    final CategoryProductsActivity activity;

    CategoryProductsRetryClickListener(CategoryProductsActivity categoryProductsActivity) {
        activity = categoryProductsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // When the application is not ready or the executor is shut down, the dialog is only
        // dismissed, since a shut-down executor rejects new tasks.
        if ((!BestpriceApplication.getInstance().isReady()) || (activity.executor.isShutdown())) {
            dialog.cancel();
            return;
        }
        // Reruns pendingTask, the last request this activity started.
        activity.executor.execute(activity.pendingTask);
        dialog.cancel();
    }
}
