/*
 * Retry button listener for the main screen's error dialog. It reruns the activity's stored
 * pendingTask on its executor, then cancels the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class RetryLoadDialogListener implements android.content.DialogInterface.OnClickListener {

    final MainActivity activity;

    RetryLoadDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The task is skipped when the application is not ready or the executor is shut down; the
        // dialog closes in both cases.
        if (BestpriceApplication.getInstance().isReady() && !activity.executor.isShutdown())
            activity.executor.execute(activity.pendingTask);
        dialog.cancel();
    }
}
