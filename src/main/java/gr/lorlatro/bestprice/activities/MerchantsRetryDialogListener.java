/*
 * Retry button handler for the merchants screen that queues activity.reloadTask on the activity's
 * executor. It is guarded so that a shut-down executor, which would throw
 * RejectedExecutionException, is never asked to run it.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class MerchantsRetryDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantsActivity activity;

    MerchantsRetryDialogListener(MerchantsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Re-runs the last request when the app is ready and the executor still runs; the dialog
        // always closes.
        if (BestpriceApplication.getInstance().isReady() && !activity.executor.isShutdown())
            activity.executor.execute(activity.reloadTask);
        dialog.cancel();
    }
}
